package io.nordeza.assist

import org.junit.rules.ExternalResource

/** Starts the API stand-in of stubs/ on a free loopback port and points the app at it. */
class AssistStandIn : ExternalResource() {
    private lateinit var process: Process

    override fun before() {
        process = ProcessBuilder("node", "stubs/assist-api.js", "--port", "0", "--job-ms", "300").redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader()
        val started = output.readLine() ?: error("The stand-in did not start")
        Thread { output.forEachLine(::println) }.apply { isDaemon = true }.start()
        System.setProperty("nordeza.assist.api", started.substringAfter("listening on ").trim())
    }

    override fun after() {
        System.clearProperty("nordeza.assist.api")
        process.destroy()
        process.waitFor()
    }
}
