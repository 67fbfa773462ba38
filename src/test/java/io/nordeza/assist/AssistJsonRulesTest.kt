/*
 * Checks the package's JSON helpers with plain asserts. They cover amount parsing and whole-franc
 * printing, the choice of a deposit amount to validate, first-non-blank text lookup through nested
 * values, and reading dates and printing them in French.
 */
package io.nordeza.assist

import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AssistJsonRulesTest {
    @Test
    fun amountsAreParsedWhicheverSeparatorComesLastAndPrintedInWholeFrancs() {
        // The separator that comes last is the decimal one unless exactly three digits follow it:
        // "12,5" is 12.5 but "1,234" is 1234.
        assertEquals(1234.56, parseAmount("1.234,56")!!, 0.0)
        assertEquals(1234.56, parseAmount("1,234.56")!!, 0.0)
        assertEquals(12.5, parseAmount("12,5")!!, 0.0)
        assertEquals(1234.0, parseAmount("1,234")!!, 0.0)
        assertEquals(1500.0, parseAmount("1\u202F500 F")!!, 0.0)
        assertEquals(42.0, parseAmount(42)!!, 0.0)
        // A lone dash and JSON null give no amount at all, not zero.
        assertNull(parseAmount("-"))
        assertNull(parseAmount(JSONObject.NULL))
        // Printing drops the fraction, so 1234.9 gives "1 234 F" rather than 1 235, and null gives
        // an empty string.
        assertEquals("1 234 F", formatAmount(1234.9))
        assertEquals("", formatAmount(null))

        val item = JSONObject("""{"amount":"abc","montant":"2500","fee":null}""")
        // "abc" fails to parse, so the next key, montant, gives 2 500 F; money prints a null fee
        // as "0 F" where amount leaves it empty.
        assertEquals("2 500 F", item.amount("amount", "montant"))
        assertEquals("", item.amount("fee"))
        assertEquals("0 F", item.money("fee"))
    }

    @Test
    fun managementDepositsPreferAPositiveMatchedPaymentAndCompareDigits() {
        val matched = JSONObject("""{"amount":"1 000 F","matchedPayment":{"amount":"0100"}}""")
        // A positive matched amount wins and is kept as sent ("0100"). The requested amount is
        // reduced to digits, so 1000 and 0100 differ. A zero match falls back to the requested
        // 1000.
        assertEquals("0100", managementDepositAmountToValidate(matched))
        assertEquals("1000", managementDepositRequestedAmount(matched))
        assertTrue(managementDepositAmountsDiffer(matched))
        val unmatched = JSONObject("""{"amount":"1000","matchedPayment":{"amount":"0"}}""")
        assertEquals("1000", managementDepositAmountToValidate(unmatched))
        assertFalse(managementDepositAmountsDiffer(unmatched))
    }

    @Test
    fun textTakesTheFirstNonBlankValueThroughNestedObjectsAndArrays() {
        val item = JSONObject("""{"blank":"  ","none":"null","platform":{"code":"","label":"Wave"},"phones":[null,"",{"number":"0700"}],"rows":[1,{"id":"a"}],"tags":[" x ",""]}""")
        // Blank strings and the text "null" are skipped, and an object yields its first non-blank
        // field, so platform gives its label.
        assertEquals("Wave", item.text("blank", "none", "platform"))
        assertEquals("0700", item.text("phones"))
        assertEquals("", item.text("missing"))
        assertEquals(listOf("a"), item.array("rows").map { it.text("id") })
        assertEquals(listOf("x"), item.strings("tags"))
    }

    @Test
    fun datesAreReadWithOrWithoutZoneAndPrintedInFrench() {
        // With a zone the instant is absolute: half a second past noon at +02:00 is 500 ms after
        // 10:00 UTC. Without a zone, the text is read in the JVM's default zone.
        assertEquals(1714557600000L, instantDeLaDate("2024-05-01T10:00:00Z"))
        assertEquals(1714557600500L, instantDeLaDate("2024-05-01T12:00:00.500+02:00"))
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE).parse("2024-05-01 10:00:00")!!.time, instantDeLaDate("2024-05-01 10:00:00"))
        assertNull(instantDeLaDate("hier"))
        assertEquals("01/05/2024 à 10:00:00", frenchDateTime("2024-05-01T10:00:00"))
        assertEquals("", frenchDateTime(" "))
        // "bientôt" is no date, so the next key, createdAt, is printed.
        assertEquals("01/05/2024 à 10:00:00", JSONObject("""{"at":"bientôt","createdAt":"2024-05-01 10:00:00"}""").dateText("at", "createdAt"))
    }
}
