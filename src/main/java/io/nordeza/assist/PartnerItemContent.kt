/*
 * Renders the partner entry at the given index as a PlatformCard; an index outside items makes the
 * list lookup throw.
 */
package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

@Composable
internal fun LazyItemScope.PartnerItemContent(
    items: List<JSONObject>,
    index: Int,
    vm: AssistViewModel,
    state: AssistUiState,
) = PlatformCard(items[index], vm, state)
