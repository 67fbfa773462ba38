package io.nordeza.assist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class AssistApi(context: Context) {
    /**
     * Holding the application context keeps an Activity passed in from being retained by the
     * cookie jar.
     */
    val cookieJar = PersistentCookieJar(context.applicationContext)
    val client = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .callTimeout(18, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
    /**
     * Shares the cookie jar and connection pool with client; zero read and call timeouts keep an
     * open event stream from being cut off.
     */
    val streamClient = client.newBuilder()
        .readTimeout(0, TimeUnit.SECONDS)
        .callTimeout(0, TimeUnit.SECONDS)
        .build()

    suspend fun get(path: String, timeoutSeconds: Long? = null): JSONObject = call("GET", path, timeoutSeconds = timeoutSeconds)
    suspend fun post(path: String, body: JSONObject = JSONObject(), idempotency: Boolean = false, timeoutSeconds: Long? = null, idempotencyKey: String? = null): JSONObject = call("POST", path, body, idempotency, timeoutSeconds = timeoutSeconds, idempotencyKey = idempotencyKey)
    suspend fun patch(path: String, body: JSONObject, idempotency: Boolean = false, timeoutSeconds: Long? = null): JSONObject = call("PATCH", path, body, idempotency, timeoutSeconds = timeoutSeconds)
    suspend fun delete(path: String): JSONObject = call("DELETE", path)

    suspend fun login(identifier: String, password: String): JSONObject =
        post("/v1/auth/login", JSONObject().put("identifier", identifier.trim()).put("password", password))

    suspend fun logout() {
        // A failed server logout is ignored so local cookies are always cleared.
        runCatching { post("/v1/auth/logout") }
        cookieJar.clear()
    }

    suspend fun probeService(): Boolean {
        val request = Request.Builder()
            .url("$BASE_URL/health")
            .header("Accept", "application/json")
            .header("X-Nordeza-Client", CLIENT_ID)
            .get()
            .build()
        val probeClient = client.newBuilder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(4, TimeUnit.SECONDS)
            .callTimeout(5, TimeUnit.SECONDS)
            .build()
        // Any exception or non-2xx status counts as unavailable; the short timeouts keep the probe
        // quick.
        return runCatching { probeClient.newCall(request).execute().use { it.isSuccessful } }.getOrDefault(false)
    }

    fun streamRequest(): Request = Request.Builder()
        .url("$BASE_URL/v1/stream")
        .header("Accept", "text/event-stream")
        .build()

    suspend fun call(method: String, path: String, body: JSONObject? = null, idempotency: Boolean = false, timeoutSeconds: Long? = null, idempotencyKey: String? = null): JSONObject {
        // Absolute URLs pass through; "v1/x" becomes BASE_URL + "/v1/x".
        val url = if (path.startsWith("http")) path else BASE_URL + (if (path.startsWith('/')) path else "/$path")
        val request = Request.Builder().url(url).apply {
            header("Accept", "application/json")
            header("X-Nordeza-Client", CLIENT_ID)
            // The request is built once, so every attempt sends the same key.
            if (idempotency) header("idempotency-key", idempotencyKey ?: "android-${UUID.randomUUID()}")
            when (method) {
                "POST" -> post((body ?: JSONObject()).toString().toRequestBody(JSON))
                "PATCH" -> patch((body ?: JSONObject()).toString().toRequestBody(JSON))
                "DELETE" -> delete()
                else -> get()
            }
        }.build()
        // Seul GET bénéficie d’un rejeu court ; les appels mutants ne sont jamais rejoués.
        val maxAttempts = if (method == "GET") 2 else 1
        // A custom timeout bounds both read and whole-call time, e.g. 60 gives a 60 s ceiling.
        val effectiveClient = if (timeoutSeconds == null) client else client.newBuilder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
        var lastFailure: Throwable? = null
        repeat(maxAttempts) { attempt ->
            try {
                // repeat is inline, so this return leaves call directly.
                return effectiveClient.newCall(request).execute().use { response ->
                    val raw = response.body?.string().orEmpty()
                    // A non-JSON body is kept under "raw" so error handling still has an object.
                    val payload = runCatching { if (raw.isBlank()) JSONObject() else JSONObject(raw) }.getOrElse { JSONObject().put("raw", raw) }
                    // code falls back error → code → null; message falls back message → error →
                    // "Erreur <status>".
                    if (!response.isSuccessful) throw AssistApiException(response.code, payload.optString("error").ifBlank { payload.optString("code").ifBlank { null } }, payload.optString("message").ifBlank { payload.optString("error").ifBlank { "Erreur ${response.code}" } })
                    return payload
                }
            } catch (failure: CancellationException) {
                throw failure
            } catch (failure: SocketTimeoutException) {
                // Un délai dépassé n’est jamais rejoué automatiquement.
                throw failure
            } catch (failure: InterruptedIOException) {
                // Must precede the IOException branch; interrupted or timed-out calls are not
                // retried.
                throw failure
            } catch (failure: IOException) {
                lastFailure = failure
                val failureStatus = (failure as? AssistApiException)?.status ?: 0
                // Plain network failures (status 0), 429 and 5xx may retry; e.g. a 404 throws at
                // once, a GET 503 retries after 250 ms.
                if (failure is AssistApiException && failureStatus != 429 && failureStatus < 500) {
                    throw failure
                } else if (attempt == maxAttempts - 1) {
                    throw failure
                } else {
                    // Courte pause avant la reprise.
                    delay(if (attempt == 0) 250L else 700L)
                }
            }
        }
        throw lastFailure ?: IOException("Actualisation momentanément indisponible")
    }

    companion object {
        private const val BASE_URL = "https://api.service.example"
        private const val CLIENT_ID = "android-assist/1.39.0"
        private val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
        private val PROOF_MIME_TYPES = setOf("image/jpeg", "image/png", "image/webp", "application/pdf")

        fun proof(context: Context, uri: Uri): JSONObject {
            val resolver = context.contentResolver
            // An unknown type is treated as JPEG and must still decode as an image.
            val mime = resolver.getType(uri) ?: "image/jpeg"
            if (!PROOF_MIME_TYPES.contains(mime)) throw IOException("Justificatif JPG, PNG, WEBP ou PDF requis")
            var bytes = resolver.openInputStream(uri)?.use { input ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var read: Int
                while (input.read(buffer).also { read = it } >= 0) {
                    // Checked before writing, so reading stops as soon as 8,000,000 bytes would be
                    // exceeded.
                    if (output.size() + read > 8_000_000) throw IOException("La pièce dépasse 8 Mo")
                    output.write(buffer, 0, read)
                }
                output.toByteArray()
            } ?: throw IOException("Fichier illisible")
            var safeMime = mime
            // Images at or under 780,000 bytes keep their original bytes and MIME type.
            if (mime.startsWith("image/") && bytes.size > 780_000) {
                // Les images trop lourdes sont réduites puis recompressées en JPEG.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // Reads only dimensions; undecodable data leaves sampleSize at 1 and the full
                // decode returns null.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                var sampleSize = 1
                // Powers of two until within 2000×4000: 4032×3024 needs 4, giving 1008×756.
                while (bounds.outWidth / sampleSize > 2_000 || bounds.outHeight / sampleSize > 4_000) sampleSize *= 2
                val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sampleSize }) ?: throw IOException("Capture illisible")
                try {
                    // PNG and WEBP become JPEG here, so MIME and extension change with them.
                    for (quality in listOf(88, 78, 68, 58, 48)) {
                        bytes = ByteArrayOutputStream().also { decoded.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
                        safeMime = "image/jpeg"
                        if (bytes.size <= 780_000) break
                    }
                } finally {
                    // In finally so pixel memory is freed even if compression throws.
                    decoded.recycle()
                }
                if (bytes.size > 780_000) throw IOException("Capture trop grande : recadrez la preuve puis réessayez")
            }
            // PDFs are never recompressed and have their own lower cap.
            if (mime == "application/pdf" && bytes.size > 1_450_000) throw IOException("Le PDF dépasse 1,45 Mo")
            return JSONObject()
                .put("dataBase64", Base64.encodeToString(bytes, Base64.NO_WRAP))
                .put("mimeType", safeMime)
                .put("filename", "justificatif-${System.currentTimeMillis()}." + when (safeMime) { "image/png" -> "png"; "image/webp" -> "webp"; "application/pdf" -> "pdf"; else -> "jpg" })
        }
    }
}
