/*
 * Runs AssistApi against a local MockWebServer under Robolectric. Each test queues responses,
 * makes calls, then checks the requests received and the AssistApiException raised. The tests
 * cover retries on 503, idempotency-key headers, and how error codes and messages are taken from
 * JSON or non-JSON bodies.
 */
package io.nordeza.assist

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistApiCallTest {
    private val server = MockWebServer()
    private lateinit var api: AssistApi

    @Before
    fun start() {
        server.start()
        // The property points the API at the mock server and is set before api is built. The
        // trailing slash is trimmed, so paths are requested as "/v1/…".
        System.setProperty("nordeza.assist.api", server.url("/").toString().trimEnd('/'))
        api = AssistApi(ApplicationProvider.getApplicationContext())
    }

    @After
    fun stop() {
        // Clearing the property keeps one test's server address from reaching the next test.
        System.clearProperty("nordeza.assist.api")
        server.shutdown()
    }

    /**
     * Runs the suspend block to completion and returns the expected exception, so its status, code
     * and message can be checked.
     */
    private fun failure(block: suspend () -> Unit): AssistApiException =
        assertThrows(AssistApiException::class.java) { runBlocking { block() } }

    @Test
    fun getIsRetriedOnceOn503WithTheSameIdempotencyKeyButNotOn404() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(503))
        server.enqueue(MockResponse().setBody("""{"ok":true}"""))
        // This call succeeds only because the 503 was retried: two requests are consumed for one
        // call.
        assertTrue(api.call("GET", "v1/queue", idempotency = true).getBoolean("ok"))
        val first = server.takeRequest()
        val second = server.takeRequest()
        assertEquals("/v1/queue", first.path)
        assertTrue(first.getHeader("idempotency-key")!!.startsWith("android-"))
        assertEquals(first.getHeader("idempotency-key"), second.getHeader("idempotency-key"))

        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"error":"not_found","message":"Introuvable"}"""))
        // This queued body is never used: the count of 3 (two for the GET above, one here) shows
        // the 404 was not retried.
        server.enqueue(MockResponse().setBody("{}"))
        val missing = failure { api.get("/v1/missing") }
        assertEquals(404, missing.status)
        assertEquals("not_found", missing.code)
        assertEquals("Introuvable", missing.message)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun postIsNeverRetriedAndSendsTheGivenKey() {
        server.enqueue(MockResponse().setResponseCode(503).setBody("""{"code":"busy"}"""))
        server.enqueue(MockResponse().setBody("{}"))
        // A POST that gets a 503 fails at once even with idempotency set, and it sends the
        // caller's key unchanged instead of an "android-" one.
        val busy = failure { api.post("/v1/validate", idempotency = true, idempotencyKey = "bulk-1") }
        assertEquals(503, busy.status)
        assertEquals("busy", busy.code)
        // The body gives a "code" but no message, so the message falls back to "Erreur" plus the
        // status.
        assertEquals("Erreur 503", busy.message)
        assertEquals(1, server.requestCount)
        assertEquals("bulk-1", server.takeRequest().getHeader("idempotency-key"))
    }

    @Test
    fun errorTextFallsBackAndNonJsonBodiesAreKeptUnderRaw() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(409).setBody("""{"error":"deja_traite"}"""))
        val conflict = failure { api.patch("/v1/items/1", org.json.JSONObject()) }
        assertEquals("deja_traite", conflict.code)
        // With no message in the body, the "error" value serves as both the code and the message.
        assertEquals("deja_traite", conflict.message)

        server.enqueue(MockResponse().setResponseCode(400).setBody("<html>oops</html>"))
        val html = failure { api.delete("/v1/items/1") }
        assertNull(html.code)
        assertEquals("Erreur 400", html.message)

        server.enqueue(MockResponse().setBody("accepté"))
        // A successful body that is not JSON comes back wrapped under "raw".
        assertEquals("accepté", api.get("/v1/plain").getString("raw"))
    }
}
