package io.nordeza.assist

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app the way its host does, for a person to look at it: the API stand-in with its
 * seed, AssistApplication and MainActivity under Robolectric, the login form, then the screen named
 * by -Dscreen (HOME by default). It prints the texts shown and, where the graphics allow, saves
 * target/screen-<SCREEN>.png. Not a test: see the README.
 */
@RunWith(RobolectricTestRunner::class)
class AssistStart {
    @get:Rule
    val ui = AssistUi()

    @Test
    fun start() {
        val screen = AssistScreen.valueOf(System.getProperty("screen", "HOME").uppercase())
        ui.launch(identifier = null, open = screen.name)
        ui.type("Identifiant ou e-mail", System.getProperty("identifier", "awa.kone"))
        ui.type("Mot de passe", System.getProperty("password", "assist-2026"))
        ui.tap("Se connecter")
        ui.waitFor(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text) and SemanticsMatcher("the bottom bar") { it.config.contains(SemanticsProperties.Selected) })
        Thread.sleep(1_500)
        ui.compose.waitForIdle()
        println("== ${screen.label} ==")
        ui.compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
            .filter { it.boundsInRoot.left >= 0 && it.boundsInRoot.width > 0 }
            .forEach { println(it.config[SemanticsProperties.Text].joinToString(" · ")) }
        val png = File("target/screen-${screen.name}.png")
        runCatching {
            val image = ui.compose.onAllNodes(isRoot())[0].captureToImage().asAndroidBitmap()
            png.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { println("== image: $png ==") }.onFailure { println("== no image: the graphics of this machine can't draw the window (${it.javaClass.simpleName}) ==") }
    }
}
