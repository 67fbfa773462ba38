/*
 * Runs AssistApi.proof under Robolectric on content Uris and checks the JSON it returns or the
 * IOException it throws. Each Uri's type comes from a small ContentProvider and its bytes from the
 * shadow resolver. Accepted files must keep their exact bytes through Base64 and get a generated
 * filename with their type's extension. A text type, and files past the PDF cap or the general
 * cap, are refused with French messages.
 */
package io.nordeza.assist

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import java.io.IOException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Proofs picked by the assistant: the types, the caps and the bytes sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistProofTest {
    /** Gives each Uri the type that its query names. */
    class Types : ContentProvider() {
        override fun onCreate() = true
        /**
         * The type is read back from the Uri's type query parameter, so a Uri built without one
         * has no type.
         */
        override fun getType(uri: Uri): String? = uri.getQueryParameter("type")
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun register() {
        Robolectric.setupContentProvider(Types::class.java, "proofs")
    }

    private fun proofOf(name: String, size: Int, type: String?): Pair<ByteArray, Result<org.json.JSONObject>> {
        // Fixed, varied content, so the Base64 round trip can be compared byte for byte.
        val bytes = ByteArray(size) { (it % 251).toByte() }
        val uri = Uri.parse("content://proofs/$name" + (type?.let { "?type=$it" } ?: ""))
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
        // The call runs in runCatching so the refusal test can read the thrown exception instead
        // of failing.
        return bytes to runCatching { AssistApi.proof(context, uri) }
    }

    @Test
    fun smallImagesAndPdfsKeepTheirBytesAndType() {
        val (png, pngProof) = proofOf("capture.png", 2_000, "image/png")
        assertEquals("image/png", pngProof.getOrThrow().getString("mimeType"))
        assertTrue(pngProof.getOrThrow().getString("filename").matches(Regex("justificatif-\\d+\\.png")))
        assertArrayEquals(png, Base64.decode(pngProof.getOrThrow().getString("dataBase64"), Base64.NO_WRAP))

        // Exactly 1 450 000 bytes is a PDF that is accepted; one byte more is refused below.
        val (_, pdfProof) = proofOf("releve.pdf", 1_450_000, "application/pdf")
        assertTrue(pdfProof.getOrThrow().getString("filename").endsWith(".pdf"))

        // An unknown type is taken as JPEG.
        assertEquals("image/jpeg", proofOf("sans-type", 10, null).second.getOrThrow().getString("mimeType"))
    }

    @Test
    fun otherTypesAndOversizedFilesAreRefused() {
        fun refusal(result: Result<*>) = (result.exceptionOrNull() as IOException).message
        assertEquals("Justificatif JPG, PNG, WEBP ou PDF requis", refusal(proofOf("note.txt", 10, "text/plain").second))
        assertEquals("Le PDF dépasse 1,45 Mo", refusal(proofOf("gros.pdf", 1_450_001, "application/pdf").second))
        // Past 8 000 000 bytes the general cap's message is given, not the PDF one, even for a
        // PDF.
        assertEquals("La pièce dépasse 8 Mo", refusal(proofOf("enorme.pdf", 8_000_001, "application/pdf").second))
    }
}
