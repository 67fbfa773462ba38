package io.nordeza.assist

import java.io.File
import java.util.Collections
import org.junit.rules.ExternalResource

/** Starts the API stand-in of stubs/ on a free loopback port and points the app at it. */
class AssistStandIn : ExternalResource() {
    private lateinit var process: Process
    private val incoming = File.createTempFile("incoming-sms", ".json").apply { delete() }
    private val output = Collections.synchronizedList(mutableListOf<String>())

    override fun before() {
        process = ProcessBuilder("node", "stubs/assist-api.js", "--port", "0", "--job-ms", "300", "--incoming", incoming.path)
            .redirectErrorStream(true).start()
        val lines = process.inputStream.bufferedReader()
        val started = lines.readLine() ?: error("The stand-in did not start")
        Thread { lines.forEachLine { output += it } }.apply { isDaemon = true }.start()
        System.setProperty("nordeza.assist.api", started.substringAfter("listening on ").trim())
    }

    override fun after() {
        System.clearProperty("nordeza.assist.api")
        process.destroy()
        process.waitFor()
        incoming.delete()
    }

    /** Waits until the stand-in has printed a line that contains the text. */
    fun awaitOutput(text: String) {
        val end = System.currentTimeMillis() + 10_000
        while (output.none { text in it }) {
            check(System.currentTimeMillis() < end) { "The stand-in never printed \"$text\": $output" }
            Thread.sleep(20)
        }
    }

    /** An SMS that reaches the server, as a phone forwards it. */
    fun receiveSms(vararg messages: String) = incoming.writeText(messages.joinToString(",", "[", "]"))
}
