package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

internal class GenericScreenItemContent(
    private val items: List<Any?>,
) {
@Composable
operator fun invoke(scope: LazyItemScope, index: Int) {
    // Each item must be a JSONObject, or this cast throws.
    val it: JSONObject = this.items.get(index) as JSONObject;
    GenericCard(obj = it)
}
}
