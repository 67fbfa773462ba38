/*
 * Shows a lazy-list card telling the user who manages platform connections, in three cases: the
 * user is the super assistant, another named person is, or nobody is designated yet. The
 * isSuperAssistant flag alone decides the tint, border and badge, and it also picks the texts
 * first; the name only matters when that flag is false.
 */
package io.nordeza.assist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.SuperAssistantItem(
    isSuperAssistant: Boolean,
    superAssistantName: String
) {
    Card(
        shape = RayonCarte,
        colors = CardDefaults.cardColors(
            containerColor = if (isSuperAssistant) Blue.copy(alpha = 0.08f) else Paper
        ),
        border = BorderStroke(1.dp, if (isSuperAssistant) Blue.copy(alpha = 0.25f) else Line)
    ) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            StateBadge(
                if (isSuperAssistant) "SUPER ASSISTANT" else "ACCÈS PARTAGÉ",
                if (isSuperAssistant) Blue else Navy
            )
            // The flag wins over the name: when isSuperAssistant is true, any supplied name is
            // ignored, and a name made only of spaces counts as none, so "  " gives the
            // not-designated text.
            Text(
                if (isSuperAssistant) "C’est vous qui gérez les connexions"
                else if (superAssistantName.isNotBlank()) "$superAssistantName gère les connexions"
                else "Aucun super assistant n’est encore désigné",
                color = Ink, fontSize = 15.sp, fontWeight = FontWeight.Black
            )
            // Same three-way order as the title above, so both texts always describe the same
            // case.
            Text(
                if (isSuperAssistant) "Connectez une fois chaque plateforme. Les autres assistants verront l’état, mais ne pourront ni modifier ni retirer la session."
                else if (superAssistantName.isNotBlank()) "Vous n’avez rien à saisir ici. Dès que sa session est active, elle sert aux validations de votre organisation."
                else "L’administrateur de l’organisation doit désigner un super assistant avant toute connexion.",
                color = Muted, fontSize = 11.5.sp
            )
        }
    }
}
