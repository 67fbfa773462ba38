/*
 * Draws the navigation drawer's content inside the caller's column: a branded header with the
 * account card, the main screen list, a collapsible group of tool screens, and an update button
 * with a version label. Every value is read from the shared AssistUiState through state.value, so
 * the drawer recomposes whenever that state changes. Clicking a screen entry closes the drawer in
 * the given coroutine scope and asks the view model to navigate. The tools group's open flag lives
 * in a MutableState owned by the caller, which this content only toggles.
 */
package io.nordeza.assist

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.DrawerState
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Contenu du drawer : en-tête NORDEZA ASSIST avec compte, menu principal,
 * outils dépliables et bouton de mise à jour.
 */
@Composable
internal fun ColumnScope.AssistDrawerSheetContent(
    mainScreens: List<AssistScreen>,
    toolScreens: List<AssistScreen>,
    drawerToolsOpen: MutableState<Boolean>,
    scope: CoroutineScope,
    drawer: DrawerState,
    context: Context,
    state: State<AssistUiState>,
    viewModel: AssistViewModel,
) {
    // The header column holds the logo row and the account card. The divider and menus that follow
    // sit directly in the receiving ColumnScope, so they do not get the header background or
    // padding.
    Column(
        Modifier
            .fillMaxWidth()
            .background(DegradeMarque)
            .padding(horizontal = 20.dp, vertical = 24.dp),
    ) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A 38 dp image centred in a 54 dp box leaves an 8 dp translucent ring on every side,
        // drawn with the same RayonBloc shape as the cards and items.
        Box(
            Modifier
                .size(54.dp)
                .background(Color.White.copy(alpha = 0.12f), RayonBloc),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_nordeza_assist),
                contentDescription = "NORDEZA Assist",
                modifier = Modifier.size(38.dp),
            )
        }
        Spacer(Modifier.width(13.dp))
        Column {
            Text("NORDEZA ASSIST", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
            Text("POSTE DE TRAVAIL", color = Orange, fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.3.sp)
        }
    }
    Spacer(Modifier.height(18.dp))
    // The account card stacks its label, email, licence status and optional error line, spaced 7
    // dp apart.
    Card(
        shape = RayonBloc,
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.08f)),
    ) {
        Column(Modifier.padding(13.dp), verticalArrangement = Arrangement.spacedBy(7.dp)) {
            Text(
                "COMPTE ASSISTANT",
                color = Orange,
                fontSize = 9.sp,
                fontWeight = FontWeight.Black,
            )
            // The shown address comes from the first non-null source: the remote account's email,
            // then the locally stored accountEmail, then a fixed placeholder. With maxLines = 1, a
            // long address is cut to one line instead of growing the card.
            Text(
                state.value.remoteAccount?.email
                    ?: state.value.accountEmail
                    ?: "Non renseigné dans l’app mobile",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
            // RemoteLicenceStatus receives the same State object, so it reads the same snapshot as
            // the email line above.
            RemoteLicenceStatus(state)
            // The error line is only composed while accountError is non-null. Clearing it in the
            // state removes the line on the next recomposition.
            state.value.accountError?.let {
                Text(it, color = Color(0xFFFFB3B3), fontSize = 10.sp)
            }
            }
    }
    }
    Divider(color = Color.White.copy(alpha = 0.10f))
    Text(
        "MENU PRINCIPAL",
        color = Color(0xFF8FA4B8),
        fontSize = 9.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 1.1.sp,
        modifier = Modifier.padding(start = 22.dp, top = 14.dp, bottom = 6.dp),
    )
    // Each main screen gets one item. An item is highlighted when the current screen equals that
    // entry, so only entries matching state.value.screen light up.
    mainScreens.forEach { screen ->
        val selected = state.value.screen == screen
        // drawer.close() suspends, so it is launched in the scope while navigate() runs at once in
        // the same click. Navigation therefore does not wait for the closing animation.
        NavigationDrawerItem(
            modifier = Modifier.padding(horizontal = 10.dp),
            shape = RayonBloc,
            icon = { ScreenIcon(screen) },
            label = { ScreenLabel(screen, state) },
            selected = selected,
            onClick = {
                scope.launch { drawer.close() }
                viewModel.navigate(screen)
            },
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = Orange.copy(alpha = 0.20f),
                unselectedContainerColor = Color.Transparent,
                selectedIconColor = Orange,
                unselectedIconColor = Color(0xFFB9C9D8),
                selectedTextColor = Color.White,
                unselectedTextColor = Color(0xFFE1E8EF),
            ),
        )
    }
    // The tools entry shows as selected whenever the current screen is any tool screen, even while
    // the group is folded. This way the active location stays marked with its children hidden.
    val toolsSelected = state.value.screen in toolScreens
    // Entrée repliable : déplie ou replie la liste des outils
    NavigationDrawerItem(
        modifier = Modifier.padding(horizontal = 10.dp),
        shape = RayonBloc,
        icon = { ToolsIcon() },
        label = { ToolsLabel(drawerToolsOpen) },
        selected = toolsSelected,
        onClick = { drawerToolsOpen.value = !drawerToolsOpen.value },
        colors = NavigationDrawerItemDefaults.colors(
            selectedContainerColor = Color.White.copy(alpha = 0.10f),
            unselectedContainerColor = Color.Transparent,
            selectedIconColor = Orange,
            unselectedIconColor = Color(0xFFB9C9D8),
            selectedTextColor = Color.White,
            unselectedTextColor = Color(0xFFE1E8EF),
        ),
    )
    // Tool items are only composed while the flag is true. Choosing a tool does not reset the
    // flag, so the group stays unfolded for as long as the caller keeps that state.
    if (drawerToolsOpen.value) {
        toolScreens.forEach { screen ->
            val selected = state.value.screen == screen
            // A 26 dp start padding indents children under the tools entry. Their selected
            // background (alpha 0.14) is stronger than the parent's (0.10), so the exact tool
            // stands out from its highlighted group.
            NavigationDrawerItem(
                modifier = Modifier.padding(start = 26.dp, end = 10.dp),
                shape = RayonBloc,
                icon = { ToolScreenIcon(screen) },
                label = { ToolScreenLabel(screen, state) },
                selected = selected,
                onClick = {
                    scope.launch { drawer.close() }
                    viewModel.navigate(screen)
                },
                colors = NavigationDrawerItemDefaults.colors(
                    selectedContainerColor = Color.White.copy(alpha = 0.14f),
                    unselectedContainerColor = Color.Transparent,
                    selectedIconColor = Orange,
                    unselectedIconColor = Color(0xFFB9C9D8),
                    selectedTextColor = Color.White,
                    unselectedTextColor = Color(0xFFE1E8EF),
                ),
            )
        }
    }
    Spacer(Modifier.height(14.dp))
    // The update button closes the drawer through the same scope and hands the context to
    // openAssistUpdatePage in the same click, without waiting for the drawer to finish closing.
    Button(
        onClick = {
            scope.launch { drawer.close() }
            openAssistUpdatePage(context)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .height(42.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Orange,
            contentColor = Color.White,
        ),
        shape = RayonBloc,
    ) {
        UpdateButtonContent()
    }
    // The version label is fixed text written here, not read from the installed package at
    // runtime.
    Text(
        "VERSION 1.39.0 · ANDROID NATIVE",
        color = Color(0xFF8FA4B8),
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.8.sp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 22.dp, vertical = 9.dp),
    )
}
