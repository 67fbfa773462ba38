/*
 * Renders one cancellation entry from a list of JSON objects as a red-bordered card. It shows the
 * phone number (tap to copy), the amount and platform, and the reference. Below these it shows the
 * cancellation message bubble and then either the original payment bubble or a warning that no
 * payment was found. The held Context serves both the clipboard copy and the confirmation toast.
 */
package io.nordeza.assist

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.json.JSONObject

/**
 * Each instance binds one list and one Context; invoke is called per row with that row's index.
 */
class AnnulationsItemContent(
    private val items: List<JSONObject>,
    private val context: Context
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, otherwise the list lookup throws.
        val carte = items[i]
        val reference = carte.text("reference")
        // An empty object stands in when the field is absent, so the cancellation bubble is always
        // drawn, just with whatever its fields yield.
        val annulation = carte.objectOrNull("annulation") ?: JSONObject()
        // Kept nullable on purpose: null selects the warning text at the bottom instead of a
        // second bubble.
        val origine = carte.objectOrNull("origine")
        // A missing or non-numeric montant becomes 0.0, which the summary line below treats as no
        // amount.
        val montant = carte.optDouble("montant", 0.0)
        Card(shape=RayonBloc, border=BorderStroke(1.dp, Danger.copy(alpha=0.25f))) {
            Column(Modifier.fillMaxWidth().padding(13.dp)) {
                    // The click handler is attached only when a number is present, so the
                    // placeholder text cannot be copied.
                    val telephone = carte.text("telephone")
                    // Tapping the number copies it to the clipboard
                    Row(Modifier.fillMaxWidth().then(if(telephone.isNotBlank()) Modifier.clickable { val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager; clipboard.setPrimaryClip(ClipData.newPlainText("Téléphone", telephone)); topToast(context, "Numéro copié") } else Modifier), verticalAlignment=Alignment.CenterVertically) { Text(telephone.ifBlank { "numéro non lisible" }, color=Ink, fontSize=20.sp, fontWeight=FontWeight.Black); if(telephone.isNotBlank()) { Spacer(Modifier.width(7.dp)); Icon(Icons.Default.ContentCopy, "Copier le numéro", Modifier.size(17.dp), tint=Orange) } }
                    // Blank parts are dropped before joining, e.g. montant 0.0 with a platform
                    // gives just the platform name, and both blank gives an empty line.
                    Text(listOf(if(montant>0) formatAmount(montant) else "", carte.text("plateforme")).filter { it.isNotBlank() }.joinToString(" · "), color=Muted, fontSize=11.sp)
                    if(reference.isNotBlank()) { Spacer(Modifier.height(6.dp)); Text(reference, color=Ink, fontSize=13.sp, fontWeight=FontWeight.Black) }
                    Spacer(Modifier.height(10.dp))
                    BulleMessage(annulation.text("expediteur"), annulation.text("texte"), Danger, LightDangerSoft, annulation.text("recuA"))
                    Spacer(Modifier.height(8.dp))
                    // The original payment is drawn in success colours to contrast with the
                    // danger-coloured cancellation above it.
                    if(origine != null) BulleMessage(origine.text("expediteur"), origine.text("texte"), Success, LightSuccessSoft, origine.text("recuA")) else Text("Paiement d'origine non retrouvé pour cette référence.", color=Warning, fontSize=12.sp)
            }
        }
    }
}
