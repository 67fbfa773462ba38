/*
 * Turns base64 proof data into a bitmap: images are decoded directly, while PDFs are written to
 * the cache and one page is rendered. The page count is written back through a shared state, and
 * any thrown error yields null.
 */
package io.nordeza.assist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Base64
import androidx.compose.runtime.MutableState
import java.io.File
import kotlin.math.min
import kotlin.use
import org.json.JSONObject

internal fun loadClaimBitmap(
    data: String,
    proof: JSONObject?,
    context: Context,
    pageCount: MutableState<Int>,
    pageIndex: MutableState<Int>,
): Bitmap? =
    runCatching {
        if (data.isBlank()) return@runCatching null
        val bytes = Base64.decode(data, Base64.DEFAULT)
        if (proof?.let { it.text("mimeType") } != "application/pdf") {
            return@runCatching BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        // The name comes from the data's hash, so the same data maps to one cache path and is
        // rewritten on each call.
        val file = File(context.cacheDir, "claim-${data.hashCode()}.pdf")
        file.writeBytes(bytes)
        // The renderer owns the descriptor once built; a file it can't read closes it here.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        (try { PdfRenderer(descriptor) } catch (error: Exception) { descriptor.close(); throw error }).use { renderer ->
            pageCount.value = renderer.pageCount
            // Clamping keeps a stale index in range; a PDF with no pages gives coerceIn(0, -1),
            // which throws and so returns null.
            val page = renderer.openPage(pageIndex.value.coerceIn(0, renderer.pageCount - 1))
            page.use {
                // Renders at twice the page width, capped at 1400 px; e.g. a 612x792 page gives
                // 1224 by 1584.
                val width = min(1400, it.width * 2)
                val height = (width.toFloat() / it.width * it.height).toInt().coerceAtMost(2800)
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { image ->
                    it.render(image, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                }
            }
        }
    }.getOrNull()
