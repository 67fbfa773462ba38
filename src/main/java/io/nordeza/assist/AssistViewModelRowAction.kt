/*
 * Runs one row's action and records the outcome under the row id in the view model state. On
 * success the row is marked SUCCESS unless remove is set. A pending approval marks the row WORKING
 * and reloads data. Any other failure marks it ERROR, may add a banner on the validation screen,
 * and passes the error to fail.
 */
package io.nordeza.assist

internal class AssistViewModelRowAction(private val block: suspend () -> Unit, private val remove: Boolean, private val viewModel: AssistViewModel, private val id: String, private val workingMessage: String?) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            block()
        } catch (error: Throwable) {
            // An error with a null or blank message gets a fixed fallback text, so the row and
            // banner texts are never left without a reason.
            val message = error.message?.trim().orEmpty().ifBlank { "La confirmation n’a pas abouti." }
            if (viewModel.isNetworkFailure(error)) viewModel.confirmNetworkFailure()
            // This runs after the network check, so a network failure can be confirmed and still
            // be shown as pending; this branch returns without calling fail.
            if (error is ApprovalPendingException) {
                viewModel._state.value = viewModel._state.value.copy(rowProgress = viewModel._state.value.rowProgress + (id to RowProgress.WORKING), rowMessages = viewModel._state.value.rowMessages + (id to "Vérification en cours. $message"), notice = "Validation envoyée. Vérification du résultat en cours.")
                if (viewModel._state.value.screen == AssistScreen.VALIDATION) viewModel.enqueueValidationBanners(listOf(ValidationBannerItem("Validation envoyée, résultat encore incertain. Ne repayez pas et ne relancez pas avant le contrôle Management.", true)))
                viewModel.refreshDataOnly()
                return
            }
            // The row message is set only when a working message was given; otherwise the earlier
            // row messages stay unchanged.
            viewModel._state.value = viewModel._state.value.copy(rowProgress = viewModel._state.value.rowProgress + (id to RowProgress.ERROR), rowMessages = if (workingMessage == null) viewModel._state.value.rowMessages else viewModel._state.value.rowMessages + (id to "Transaction non validée. $message"))
            if (viewModel._state.value.screen == AssistScreen.VALIDATION) viewModel.enqueueValidationBanners(listOf(ValidationBannerItem("Validation non confirmée. $message Ne repayez pas avant d’avoir contrôlé Management.", true)))
            viewModel.fail(error)
            return
        }
        // When remove is true the row progress is left as it was.
        if (!remove) viewModel._state.value = viewModel._state.value.copy(rowProgress = viewModel._state.value.rowProgress + (id to RowProgress.SUCCESS))
    }
}
