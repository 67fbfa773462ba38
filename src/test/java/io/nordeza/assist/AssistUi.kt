package io.nordeza.assist

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/** The app as its user meets it: MainActivity against the stand-in, touched through its screen. */
class AssistUi : TestRule {
    val standIn = AssistStandIn()
    val compose: ComposeTestRule = createEmptyComposeRule()
    val app: Application get() = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null
    private val chain = RuleChain.outerRule(standIn).around(compose).around(object : ExternalResource() {
        override fun after() {
            scenario?.close()
        }
    })

    override fun apply(base: org.junit.runners.model.Statement, description: org.junit.runner.Description) = chain.apply(base, description)

    /** Opens the app, with a session of this account when one is given, on the screen a notification names. */
    fun launch(identifier: String? = "awa.kone", password: String = "assist-2026", open: String? = null) {
        if (identifier != null) runBlocking { AssistApi(app).login(identifier, password) }
        // The default view-model factory keeps the Application of the first test in a static field;
        // each test has an Application of its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).putExtra("open", open))
    }

    fun api(path: String): JSONObject = runBlocking { AssistApi(app).get(path) }

    private fun shownIndex(matcher: SemanticsMatcher): Int? =
        compose.onAllNodes(matcher).fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.left >= 0 && it.boundsInRoot.width > 0 }.takeIf { it >= 0 }

    /** Waits until a node that the matcher finds is on the screen, scrolling the screen's list to it. */
    fun waitFor(matcher: SemanticsMatcher, timeoutMillis: Long = 15_000) = try {
        compose.waitUntil(timeoutMillis) { shownIndex(matcher) != null || scrollTo(matcher) && shownIndex(matcher) != null }
    } catch (e: Throwable) {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().forEach { println("NODE " + it.boundsInRoot + " " + it.config.getOrElseNullable(SemanticsProperties.Text) { null }) }
        throw e
    }

    fun waitFor(text: String, substring: Boolean = false) = waitFor(hasText(text, substring))

    fun tap(matcher: SemanticsMatcher) {
        val target = matcher and hasClickAction()
        waitFor(target)
        compose.onAllNodes(target)[shownIndex(target)!!].performClick()
    }

    fun tap(text: String, substring: Boolean = false) = tap(hasText(text, substring))

    /** Types into the field whose label is given, replacing what it held. */
    fun type(label: String, text: String) {
        val field = hasText(label) and SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)
        waitFor(field)
        compose.onAllNodes(field)[shownIndex(field)!!].performTextReplacement(text)
    }

    /** Answers the picker that the app opened with a file of these bytes. */
    fun pick(uri: Uri, bytes: ByteArray) = scenario!!.onActivity { activity ->
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Scrolls a node into view: through its scrolling parent, or through the lazy list that holds it. */
    private fun scrollTo(matcher: SemanticsMatcher): Boolean {
        val nodes = compose.onAllNodes(matcher)
        if (nodes.fetchSemanticsNodes().indices.any { runCatching { nodes[it].performScrollTo() }.isSuccess }) return true
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        return lists.fetchSemanticsNodes().indices.any { runCatching { lists[it].performScrollToNode(matcher) }.isSuccess }
    }

    /** Chooses an option in the menu that shows "Choisir". */
    fun choose(option: String) {
        tap(hasText("Choisir"))
        tap(hasText(option) and hasAnyAncestor(isPopup()))
    }

    /** Opens a screen from the drawer; tools open their list first. */
    fun openFromDrawer(label: String, tool: Boolean = false) {
        tap(SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("Menu")))
        val item = { text: String -> hasText(text) and SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected) }
        if (tool) tap(item("Outils"))
        tap(item(label))
    }
}
