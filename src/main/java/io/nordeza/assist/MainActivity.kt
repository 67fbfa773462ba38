/*
 * Hosts the Compose UI on AssistViewModel and relays lifecycle events to it. The intent's "open"
 * extra reaches openFromNotification both at creation and on each new intent, while onStart and
 * onStop report foreground and background to the view model.
 */
package io.nordeza.assist

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels

class MainActivity : ComponentActivity() {
    private val viewModel: AssistViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.openFromNotification(intent?.getStringExtra("open"))
        setContent { AssistRoot(viewModel) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this one.
        setIntent(intent)
        viewModel.openFromNotification(intent.getStringExtra("open"))
    }

    override fun onStart() {
        super.onStart()
        viewModel.onAppForeground()
    }

    override fun onStop() {
        viewModel.onAppBackground()
        super.onStop()
    }
}
