package io.nordeza.assist

import java.util.UUID

/** A banner above the validation queue; the id tells it apart when it is dismissed. */
data class ValidationBannerItem(
    val text: String,
    val isWarning: Boolean,
    val id: String = UUID.randomUUID().toString(),
)
