package io.nordeza.assist

/** The account as the API reports it; licenceStatus is shown as given and unlocks nothing. */
data class RemoteAccount(
    val email: String?,
    val licenceStatus: String,
)
