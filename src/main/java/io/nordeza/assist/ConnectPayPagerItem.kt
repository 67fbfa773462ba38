/*
 * Draws the Connect Pay pager row: back and forward buttons around a "page / total" label, each
 * button asking the view model for the adjacent page.
 */
package io.nordeza.assist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

internal class ConnectPayPagerItem(
    private val vm: AssistViewModel,
    private val page: Int,
    private val totalPages: Int,
) {
@Composable
operator fun invoke(scope: LazyItemScope) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
      // Disabled on page 1, so this button never asks the view model for page 0.
      OutlinedButton(onClick = { vm.setConnectPayPage(page - 1) }, enabled = page > 1) { Text("←") }
      Text("$page / $totalPages", color = Ink, fontWeight = FontWeight.Black)
      // Disabled once page reaches totalPages; on page 3 of 3, for example, only the back button
      // works.
      OutlinedButton(onClick = { vm.setConnectPayPage(page + 1) }, enabled = page < totalPages) { Text("→") }
    }
}
}
