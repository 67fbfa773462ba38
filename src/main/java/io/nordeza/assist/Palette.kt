package io.nordeza.assist

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Couleurs de l'application : l'encre sur papier pour le texte, l'orange de la marque pour les
// actions, et une couleur par état (succès, danger, attention) avec sa version douce pour les fonds.
val Ink = Color(0xFF14213D)
val Paper = Color(0xFFFFFFFF)
val Line = Color(0xFFE2E6ED)
val Muted = Color(0xFF667085)
val Blue = Color(0xFF2859AE)
val Navy = Color(0xFF0E2A47)
val Orange = Color(0xFFF08A1C)
val OrangeSoft = Color(0xFFFFF2E4)
val Success = Color(0xFF1C8A4C)
val Danger = Color(0xFFD2373C)
val DangerSoft = Color(0xFFFDEBEC)
val Warning = Color(0xFFB26B00)
val WarningSoft = Color(0xFFFFF5DC)
val LightDangerSoft = Color(0xFFFFF6F6)
val LightSuccessSoft = Color(0xFFF1FAF4)
val Cream = Color(0xFFF7F4EE)
val SuccessSoft = Color(0xFFE5F5EB)

/** Dégradé de l'en-tête du tiroir, du bleu nuit de la marque vers un bleu plus clair. */
val DegradeMarque = Brush.verticalGradient(listOf(Navy, Color(0xFF1B4470)))

/** Rayon des blocs (boutons, puces, encadrés) et des cartes. */
val RayonBloc = RoundedCornerShape(12.dp)
val RayonCarte = RoundedCornerShape(16.dp)
