/*
 * Builds the lazy-list header item for one block of rows.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ValidationBlocHeaderItem(
    private val titre: String,
    private val bloc: BlocDeFile
) {
    val content: @Composable LazyItemScope.() -> Unit = {
        EnteteDeBloc(
            titre,
            bloc.detail,
            bloc.lignes.size,
            bloc.couleur
        )
    }
}
