package io.nordeza.assist

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Keeps the session cookies in the app's private preferences, so a session outlives a restart.
 * Expired cookies are dropped when read.
 */
class PersistentCookieJar(context: Context) : CookieJar {
    private val preferences = context.getSharedPreferences("assist_cookies", Context.MODE_PRIVATE)

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // A cookie replaces the stored one of the same name, domain and path; an expired one only
        // removes it, as a logout does.
        val kept = stored().filterNot { old -> cookies.any { it.name == old.name && it.domain == old.domain && it.path == old.path } }
        write(kept + cookies.filter { it.expiresAt > System.currentTimeMillis() })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> = stored().filter { it.matches(url) }

    @Synchronized
    fun hasSession(): Boolean = stored().isNotEmpty()

    @Synchronized
    fun clear() {
        preferences.edit().remove(KEY).apply()
    }

    private fun stored(): List<Cookie> {
        val now = System.currentTimeMillis()
        return preferences.getStringSet(KEY, emptySet()).orEmpty().mapNotNull { line ->
            val (url, header) = line.split('\t', limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
            runCatching { Cookie.parse(url.toHttpUrl(), header) }.getOrNull()?.takeIf { it.expiresAt > now }
        }
    }

    private fun write(cookies: List<Cookie>) {
        val lines = cookies.map { "${if (it.secure) "https" else "http"}://${it.domain}${it.path}\t$it" }.toSet()
        preferences.edit().putStringSet(KEY, lines).apply()
    }

    private companion object {
        const val KEY = "cookies"
    }
}
