package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import org.json.JSONObject

/**
 * Lazy item content that draws the account page heading from the captured user and organization
 * objects.
 */
internal class AccountHeadingItem {
    internal val organization: JSONObject
    internal val user: JSONObject

    internal constructor(user: JSONObject, organization: JSONObject) {
        this.user = user
        this.organization = organization
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PageHeading("MON COMPTE", user.text("username", "name"), organization.text("name"))
    }
}
