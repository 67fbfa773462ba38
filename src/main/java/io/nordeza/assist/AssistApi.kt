/*
 * Wraps OkHttp for a JSON HTTP API and supplies helpers that turn loosely typed response fields
 * into display text. The regular, streaming and probe clients all derive from one client, so they
 * share its persistent cookie jar, which logout clears. get, post, patch and delete all go through
 * call, which builds the request and turns any non-2xx response into AssistApiException, trying a
 * GET once more after network errors, 429 or 5xx. The companion's proof packs a chosen file into a
 * size-limited base64 attachment. The top-level functions parse amounts, dates and nested text and
 * format them the French way.
 */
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
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class AssistApi(context: Context) {
    val cookieJar = PersistentCookieJar(context.applicationContext)
    /**
     * Default limits used by call: 8 s to connect, 15 s per read or write and 18 s for the whole
     * call.
     */
    val client = OkHttpClient.Builder()
        .cookieJar(cookieJar)
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .callTimeout(18, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
    /**
     * Zero means no timeout in OkHttp, so an event stream is never cut off by a read or call
     * limit; connect and write limits stay those of client.
     */
    val streamClient = client.newBuilder()
        .readTimeout(0, TimeUnit.SECONDS)
        .callTimeout(0, TimeUnit.SECONDS)
        .build()

    suspend fun get(path: String, timeoutSeconds: Long? = null): JSONObject = call("GET", path, timeoutSeconds = timeoutSeconds)
    /**
     * idempotency only turns the header on; without idempotencyKey, each post or patch invocation
     * gets a new random key.
     */
    suspend fun post(path: String, body: JSONObject = JSONObject(), idempotency: Boolean = false, timeoutSeconds: Long? = null, idempotencyKey: String? = null): JSONObject = call("POST", path, body, idempotency, timeoutSeconds = timeoutSeconds, idempotencyKey = idempotencyKey)
    suspend fun patch(path: String, body: JSONObject, idempotency: Boolean = false, timeoutSeconds: Long? = null): JSONObject = call("PATCH", path, body, idempotency, timeoutSeconds = timeoutSeconds)
    suspend fun delete(path: String): JSONObject = call("DELETE", path)

    suspend fun login(identifier: String, password: String): JSONObject =
        post("/v1/auth/login", JSONObject().put("identifier", identifier.trim()).put("password", password))

    suspend fun logout() {
        // Errors from the server logout are swallowed, so cookies are cleared even when offline.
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
        // False for any non-2xx answer or any exception, timeouts included; use closes the
        // response.
        return runCatching { probeClient.newCall(request).execute().use { it.isSuccessful } }.getOrDefault(false)
    }

    fun streamRequest(): Request = Request.Builder()
        .url("$BASE_URL/v1/stream")
        .header("Accept", "text/event-stream")
        .build()

    suspend fun call(method: String, path: String, body: JSONObject? = null, idempotency: Boolean = false, timeoutSeconds: Long? = null, idempotencyKey: String? = null): JSONObject {
        // Paths starting with http pass through unchanged; anything else gets BASE_URL in front,
        // with a slash added when missing, so v1/me and /v1/me give the same URL.
        val url = if (path.startsWith("http")) path else BASE_URL + (if (path.startsWith('/')) path else "/$path")
        val request = Request.Builder().url(url).apply {
            header("Accept", "application/json")
            header("X-Nordeza-Client", CLIENT_ID)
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
        // A per-call timeoutSeconds sets both the read and whole-call limits to that value, and
        // also widens connect to 12 s and write to 30 s.
        val effectiveClient = if (timeoutSeconds == null) client else client.newBuilder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .build()
        var lastFailure: Throwable? = null
        repeat(maxAttempts) { attempt ->
            try {
                return effectiveClient.newCall(request).execute().use { response ->
                    val raw = response.body?.string().orEmpty()
                    // Parsing never fails here: a blank body becomes an empty object and a
                    // non-JSON one is kept under raw, so an HTML error page still yields an
                    // AssistApiException whose message is Erreur plus the status.
                    val payload = runCatching { if (raw.isBlank()) JSONObject() else JSONObject(raw) }.getOrElse { JSONObject().put("raw", raw) }
                    // The code comes from error, else code, else null; the message from message,
                    // else error, else Erreur plus the status. For example, a 404 with
                    // {"code":"not_found"} gives code not_found and message Erreur 404.
                    if (!response.isSuccessful) throw AssistApiException(response.code, payload.optString("error").ifBlank { payload.optString("code").ifBlank { null } }, payload.optString("message").ifBlank { payload.optString("error").ifBlank { "Erreur ${response.code}" } })
                    return payload
                }
            } catch (failure: CancellationException) {
                throw failure
            } catch (failure: SocketTimeoutException) {
                // Un délai dépassé n’est jamais rejoué automatiquement.
                throw failure
            } catch (failure: InterruptedIOException) {
                // These branches sit before the IOException branch because both exception types
                // are IOExceptions; in the other order, timeouts and interruptions would be
                // retried.
                throw failure
            } catch (failure: IOException) {
                lastFailure = failure
                val failureStatus = (failure as? AssistApiException)?.status ?: 0
                // AssistApiException is itself an IOException, so HTTP errors arrive here too: a
                // 4xx other than 429 is rethrown at once, while 429, 5xx and network errors are
                // retried only if an attempt remains, which means only a GET failing on its first
                // try.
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
        // The system property nordeza.assist.api points the app at another server, e.g. the local
        // stand-in; read on each use so it can change while the app runs.
        private val BASE_URL: String get() = System.getProperty("nordeza.assist.api") ?: "https://api.service.example"
        private const val CLIENT_ID = "android-assist/1.39.0"
        private val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
        private val PROOF_MIME_TYPES = setOf("image/jpeg", "image/png", "image/webp", "application/pdf")

        fun proof(context: Context, uri: Uri): JSONObject {
            val resolver = context.contentResolver
            val mime = resolver.getType(uri) ?: "image/jpeg"
            if (!PROOF_MIME_TYPES.contains(mime)) throw IOException("Justificatif JPG, PNG, WEBP ou PDF requis")
            var bytes = resolver.openInputStream(uri)?.use { input ->
                val output = ByteArrayOutputStream()
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var read: Int
                while (input.read(buffer).also { read = it } >= 0) {
                    // Checked before each write, so reading stops once the total would pass
                    // 8,000,000 bytes.
                    if (output.size() + read > 8_000_000) throw IOException("La pièce dépasse 8 Mo")
                    output.write(buffer, 0, read)
                }
                output.toByteArray()
            } ?: throw IOException("Fichier illisible")
            var safeMime = mime
            if (mime.startsWith("image/") && bytes.size > 780_000) {
                // Les images trop lourdes sont réduites puis recompressées en JPEG.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // Decodes dimensions only; on undecodable bytes outWidth stays -1, the loop below
                // does nothing and the full decode returns null.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                var sampleSize = 1
                // Doubles the sample size until the image fits within 2000 by 4000; for example,
                // 6000x8000 needs 4, giving about 1500x2000.
                while (bounds.outWidth / sampleSize > 2_000 || bounds.outHeight / sampleSize > 4_000) sampleSize *= 2
                val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, BitmapFactory.Options().apply { inSampleSize = sampleSize }) ?: throw IOException("Capture illisible")
                try {
                    // Lowers JPEG quality in steps of 10 and stops at the first result of at most
                    // 780,000 bytes; PNG and WEBP input also ends up as JPEG.
                    for (quality in listOf(88, 78, 68, 58, 48)) {
                        bytes = ByteArrayOutputStream().also { decoded.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
                        safeMime = "image/jpeg"
                        if (bytes.size <= 780_000) break
                    }
                } finally {
                    decoded.recycle()
                }
                if (bytes.size > 780_000) throw IOException("Capture trop grande : recadrez la preuve puis réessayez")
            }
            // PDFs are never recompressed, so one over 1,450,000 bytes is refused even though
            // reading allowed up to 8,000,000.
            if (mime == "application/pdf" && bytes.size > 1_450_000) throw IOException("Le PDF dépasse 1,45 Mo")
            // NO_WRAP keeps the base64 on one line; the file extension follows safeMime, so a
            // recompressed PNG is named .jpg.
            return JSONObject()
                .put("dataBase64", Base64.encodeToString(bytes, Base64.NO_WRAP))
                .put("mimeType", safeMime)
                .put("filename", "justificatif-${System.currentTimeMillis()}." + when (safeMime) { "image/png" -> "png"; "image/webp" -> "webp"; "application/pdf" -> "pdf"; else -> "jpg" })
        }
    }
}

fun JSONObject.objectOrNull(name: String): JSONObject? = optJSONObject(name)

fun JSONObject.array(name: String): List<JSONObject> {
    val source = optJSONArray(name) ?: return emptyList()
    return (0 until source.length()).mapNotNull { source.optJSONObject(it) }
}

fun JSONObject.strings(name: String): List<String> {
    val source = optJSONArray(name) ?: return emptyList()
    return (0 until source.length())
        .map { source.optString(it).trim() }
        .filter(String::isNotBlank)
}

private val NESTED_TEXT_KEYS = arrayOf("name", "label", "code", "title", "phone", "number", "id")

/**
 * Reduces any JSON value to text recursively: an object gives its first non-blank value among
 * NESTED_TEXT_KEYS in that order, an array its first non-blank element, and a scalar its trimmed
 * string, with the literal null counted as empty.
 */
private fun resolveText(value: Any?): String = when (value) {
    null, JSONObject.NULL -> ""
    is JSONObject -> NESTED_TEXT_KEYS.firstNotNullOfOrNull { key ->
        resolveText(value.opt(key)).takeIf { it.isNotBlank() }
    }.orEmpty()

    is JSONArray -> (0 until value.length())
        .firstNotNullOfOrNull { index -> resolveText(value.opt(index)).takeIf { it.isNotBlank() } }
        .orEmpty()

    else -> value.toString().trim().takeIf { it.isNotBlank() && it != "null" }.orEmpty()
}

/**
 * For example, text("client") on {"client":{"label":"","code":"C12"}} skips the blank label and
 * returns C12.
 */
fun JSONObject.text(vararg names: String): String =
    names.firstNotNullOfOrNull { name -> resolveText(opt(name)).takeIf(String::isNotBlank) }.orEmpty()

fun parseAmount(value: Any?): Double? {
    return when (value) {
    null, JSONObject.NULL -> null
    is Number -> value.toDouble()
    else -> {
        val raw = value.toString().trim()
        if (raw.isBlank()) return null
        // All kinds of space are treated as grouping and removed, then everything but digits,
        // comma, dot and minus is dropped, so "1 500 F" becomes 1500.
        val compact = raw.replace("\u00A0", "").replace("\u202F", "").replace(" ", "")
        val cleaned = compact.replace(Regex("[^0-9,.-]"), "")
        if (cleaned.isBlank() || cleaned == "-" || cleaned == "." || cleaned == ",") return null
        val normalized = when {
            // With both separators present, the later one is the decimal point: "1.234,56" and
            // "1,234.56" both give 1234.56.
            cleaned.lastIndexOf(',') >= 0 && cleaned.lastIndexOf('.') >= 0 ->
                if (cleaned.lastIndexOf(',') > cleaned.lastIndexOf('.')) cleaned.replace(".", "").replace(",", ".")
                else cleaned.replace(",", "")
            // A lone comma is decimal only with one or two digits after it: "12,5" gives 12.5,
            // "1,500" gives 1500 and "12," gives 12.
            cleaned.lastIndexOf(',') >= 0 -> {
                val decimalDigits = cleaned.length - cleaned.lastIndexOf(',') - 1
                if (decimalDigits in 1..2) cleaned.replace(",", ".") else cleaned.replace(",", "")
            }
            else -> cleaned
        }
        normalized.toDoubleOrNull()
    }
}
}

/**
 * Truncates toward zero, so 1234.99 shows as 1 234 F and -2.7 as -2 F; null gives an empty string.
 */
fun formatAmount(value: Double?): String {
    if (value == null) return ""
    val formatter = NumberFormat.getIntegerInstance(Locale.FRANCE)
    val integer = formatter.format(value.toLong())
        .replace(Regex("[\\u00A0\\u202F\\s]+"), " ")
        .replace('\u00A0', ' ')
        .replace('\u202F', ' ')
    return "$integer F"
}

fun JSONObject.amount(vararg names: String): String =
    names.firstNotNullOfOrNull { name -> parseAmount(opt(name))?.let(::formatAmount) }.orEmpty()

/**
 * Prefers matchedPayment.amount when its digits form a positive number, else amount; both keep
 * digits only, so "15 000 F" yields 15000.
 */
fun managementDepositAmountToValidate(item: JSONObject): String {
    val matchedAmount = item.objectOrNull("matchedPayment")?.text("amount")?.filter(Char::isDigit).orEmpty()
    if (matchedAmount.toLongOrNull()?.let { it > 0 } == true) return matchedAmount
    return item.text("amount").filter(Char::isDigit)
}

fun managementDepositRequestedAmount(item: JSONObject): String =
    item.text("amount").filter(Char::isDigit)

/**
 * A missing or zero matched amount never counts as different; otherwise the two digit strings are
 * compared as text.
 */
fun managementDepositAmountsDiffer(item: JSONObject): Boolean {
    val matched = item.objectOrNull("matchedPayment")?.text("amount")?.filter(Char::isDigit).orEmpty()
    val requested = managementDepositRequestedAmount(item)
    return matched.toLongOrNull()?.let { it > 0 } == true && matched != requested
}

fun JSONObject.money(name: String): String = formatAmount(parseAmount(opt(name)) ?: 0.0)

private val MOTIFS_DATE = listOf(
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
    "yyyy-MM-dd'T'HH:mm:ssXXX",
    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
    "yyyy-MM-dd'T'HH:mm:ss'Z'",
    "yyyy-MM-dd'T'HH:mm:ss",
    "yyyy-MM-dd HH:mm:ss",
)

fun instantDeLaDate(raw: String?): Long? {
    if (raw.isNullOrBlank()) return null
    val brut = raw.trim()
    MOTIFS_DATE.forEach { motif ->
        try {
            val format = SimpleDateFormat(motif, Locale.FRANCE)
            // A quoted Z is literal text, so without setting UTC the time would be read in the
            // device's default zone.
            if (motif.endsWith("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
            return format.parse(brut)?.time ?: return@forEach
        } catch (_: Exception) {
            // Essaie le format suivant.
        }
    }
    return null
}

/**
 * Whole minutes since the first parseable field, truncated by integer division; a future date
 * gives a negative value.
 */
fun JSONObject.ageEnMinutes(vararg names: String): Long? =
    names.firstNotNullOfOrNull { name -> instantDeLaDate(optString(name, ""))?.let { (System.currentTimeMillis() - it) / 60_000 } }

/**
 * Parses like instantDeLaDate but returns dd/MM/yyyy à HH:mm:ss in the device's default zone, or
 * empty when no pattern matches.
 */
fun frenchDateTime(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    val brut = raw.trim()
    MOTIFS_DATE.forEach { motif ->
        try {
            val format = SimpleDateFormat(motif, Locale.FRANCE)
            if (motif.endsWith("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
            val date = format.parse(brut) ?: return@forEach
            return SimpleDateFormat("dd/MM/yyyy 'à' HH:mm:ss", Locale.FRANCE).format(date)
        } catch (_: Exception) {
            // Essaie le format suivant.
        }
    }
    return ""
}

fun JSONObject.dateText(vararg names: String): String =
    names.firstNotNullOfOrNull { name -> frenchDateTime(optString(name, "")).takeIf(String::isNotBlank) }.orEmpty()
