package io.nordeza.assist

/** Where an action on a row stands. */
enum class RowProgress {
    IDLE,
    WORKING,
    SUCCESS,
    ERROR,
}
