/*
 * Checks AssistApi's stored session cookie against a MockWebServer whose URL reaches the app
 * through the nordeza.assist.api system property. The cookie set at login must be seen by a new
 * AssistApi and sent on later calls. Logout must clear it locally even when the server fails. A
 * later Max-Age=0 cookie must remove it.
 */
package io.nordeza.assist

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistSessionTest {
    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        server.start()
        System.setProperty("nordeza.assist.api", server.url("/").toString().trimEnd('/'))
    }

    @After
    fun stop() {
        // The system property outlives the test in the JVM, so it is cleared before this server
        // stops.
        System.clearProperty("nordeza.assist.api")
        server.shutdown()
    }

    @Test
    fun theSessionCookieOutlivesTheApiAndLogoutForgetsIt() = runBlocking {
        assertFalse(AssistApi(context).cookieJar.hasSession())
        server.enqueue(MockResponse().setBody("""{"user":{"email":"a@nordeza.io"}}""").addHeader("Set-Cookie", "assist_session=s1; Path=/; Max-Age=3600; HttpOnly"))
        AssistApi(context).login("  agent  ", "secret")
        // The identifier is sent trimmed while the password is sent exactly as given.
        assertEquals("""{"identifier":"agent","password":"secret"}""", server.takeRequest().body.readUtf8())

        // A fresh AssistApi over the same context acts as a restart, so the session here can only
        // come from storage.
        val restarted = AssistApi(context)
        assertTrue(restarted.cookieJar.hasSession())
        server.enqueue(MockResponse().setBody("{}"))
        restarted.get("/v1/bootstrap")
        assertEquals("assist_session=s1", server.takeRequest().getHeader("Cookie"))

        // The server's logout fails; the local session is cleared all the same.
        server.enqueue(MockResponse().setResponseCode(500))
        restarted.logout()
        server.takeRequest()
        // Each new AssistApi rereads the stored state, so the missing Cookie header below shows
        // the session is gone.
        assertFalse(AssistApi(context).cookieJar.hasSession())
        server.enqueue(MockResponse().setBody("{}"))
        AssistApi(context).get("/v1/bootstrap")
        assertNull(server.takeRequest().getHeader("Cookie"))
    }

    @Test
    fun anExpiredCookieRemovesTheSession() = runBlocking {
        server.enqueue(MockResponse().setBody("{}").addHeader("Set-Cookie", "assist_session=s2; Path=/; Max-Age=3600"))
        AssistApi(context).login("agent", "secret")
        // A later response clearing the cookie with Max-Age=0 must drop the stored session.
        server.enqueue(MockResponse().setBody("{}").addHeader("Set-Cookie", "assist_session=; Path=/; Max-Age=0"))
        AssistApi(context).post("/v1/auth/refresh")
        assertFalse(AssistApi(context).cookieJar.hasSession())
    }
}
