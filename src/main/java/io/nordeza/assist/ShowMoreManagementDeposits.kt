/*
 * A click callback object that forwards to showMoreManagementDeposits on AssistViewModel.
 */
package io.nordeza.assist

private class ShowMoreManagementDeposits(private val vm: AssistViewModel) : () -> Unit {
    override fun invoke() {
        vm.showMoreManagementDeposits()
    }
}
