package io.nordeza.assist

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.objectOrNull(name: String): JSONObject? = optJSONObject(name)

fun JSONObject.array(name: String): List<JSONObject> {
    val source = optJSONArray(name) ?: return emptyList()
    // Entries that are not JSON objects are skipped, so indexes do not match the source array.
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
 * Nested objects yield the first non-blank value among NESTED_TEXT_KEYS, in that order, and arrays
 * yield their first non-blank element. The literal text "null" counts as empty.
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

fun JSONObject.text(vararg names: String): String =
    names.firstNotNullOfOrNull { name -> resolveText(opt(name)).takeIf(String::isNotBlank) }.orEmpty()

fun parseAmount(value: Any?): Double? = when (value) {
    null, JSONObject.NULL -> null
    is Number -> value.toDouble()
    else -> {
        val raw = value.toString().trim()
        if (raw.isBlank()) return null
        // Whichever separator comes last is taken as the decimal point. "1.234,56" and "1,234.56"
        // both give 1234.56. A lone comma with 1 or 2 digits after it is decimal ("12,5" gives
        // 12.5); otherwise it groups thousands ("1,234" gives 1234).
        val compact = raw.replace("\u00A0", "").replace("\u202F", "").replace(" ", "")
        val cleaned = compact.replace(Regex("[^0-9,.-]"), "")
        if (cleaned.isBlank() || cleaned == "-" || cleaned == "." || cleaned == ",") return null
        val normalized = when {
            cleaned.lastIndexOf(',') >= 0 && cleaned.lastIndexOf('.') >= 0 ->
                if (cleaned.lastIndexOf(',') > cleaned.lastIndexOf('.')) cleaned.replace(".", "").replace(",", ".")
                else cleaned.replace(",", "")
            cleaned.lastIndexOf(',') >= 0 -> {
                val decimalDigits = cleaned.length - cleaned.lastIndexOf(',') - 1
                if (decimalDigits in 1..2) cleaned.replace(",", ".") else cleaned.replace(",", "")
            }
            else -> cleaned
        }
        normalized.toDoubleOrNull()
    }
}

fun formatAmount(value: Double?): String {
    if (value == null) return ""
    val formatter = NumberFormat.getIntegerInstance(Locale.FRANCE)
    // toLong drops the fraction, so 1234.9 prints as "1 234 F". French grouping separators are
    // turned into plain spaces.
    val integer = formatter.format(value.toLong())
        .replace(Regex("[\\u00A0\\u202F\\s]+"), " ")
        .replace('\u00A0', ' ')
        .replace('\u202F', ' ')
    return "$integer F"
}

fun JSONObject.amount(vararg names: String): String =
    names.firstNotNullOfOrNull { name -> parseAmount(opt(name))?.let(::formatAmount) }.orEmpty()

fun managementDepositAmountToValidate(item: JSONObject): String {
    // Only digits are kept, so "1 500 F" becomes "1500". The matched payment wins only when it is
    // positive.
    val matchedAmount = item.objectOrNull("matchedPayment")?.text("amount")?.filter(Char::isDigit).orEmpty()
    if (matchedAmount.toLongOrNull()?.let { it > 0 } == true) return matchedAmount
    return item.text("amount").filter(Char::isDigit)
}

fun managementDepositRequestedAmount(item: JSONObject): String =
    item.text("amount").filter(Char::isDigit)

fun managementDepositAmountsDiffer(item: JSONObject): Boolean {
    val matched = item.objectOrNull("matchedPayment")?.text("amount")?.filter(Char::isDigit).orEmpty()
    val requested = managementDepositRequestedAmount(item)
    // The strings are compared as digit text, so "0100" and "100" count as different.
    return matched.toLongOrNull()?.let { it > 0 } == true && matched != requested
}

/**
 * A missing or unparsable field shows as "0 F", unlike amount(), which returns "".
 */
fun JSONObject.money(name: String): String = formatAmount(parseAmount(opt(name)) ?: 0.0)

/**
 * More specific patterns come first because parse may stop before the end of the text. Patterns
 * ending in 'Z' are read as UTC; the others use the device time zone.
 */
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
            if (motif.endsWith("'Z'")) format.timeZone = TimeZone.getTimeZone("UTC")
            return format.parse(brut)?.time ?: return@forEach
        } catch (_: Exception) {
            // Essaie le format suivant.
        }
    }
    return null
}

fun JSONObject.ageEnMinutes(vararg names: String): Long? =
    names.firstNotNullOfOrNull { name -> instantDeLaDate(optString(name, ""))?.let { (System.currentTimeMillis() - it) / 60_000 } }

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
