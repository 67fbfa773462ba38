package io.nordeza.assist

import androidx.compose.ui.graphics.Color
import org.json.JSONObject

/**
 * Un bloc de lignes de la file, avec un titre facultatif, un détail et une couleur d'affichage.
 */
internal class BlocDeFile(
    val titre: String?,
    val detail: String,
    val couleur: Color,
    val lignes: List<JSONObject>,
)
