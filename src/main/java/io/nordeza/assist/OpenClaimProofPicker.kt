/*
 * Click handler that records which withdrawal a claim proof is for, then opens a content picker
 * accepting any MIME type.
 */
package io.nordeza.assist

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class OpenClaimProofPicker(
    private val item: JSONObject,
    private val picker: ManagedActivityResultLauncher<String, Uri?>,
    private val proofFor: MutableState<JSONObject?>,
) : () -> Unit {
    override fun invoke() {
        // Set before launching, so the shared proofFor state already names this row when a file
        // comes back.
        proofFor.value = item
        picker.launch("*/*")
    }
}
