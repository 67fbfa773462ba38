package io.nordeza.assist

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

/**
 * Captures four lists, a Boolean, UI state, three MutableStates, an activity result launcher, the
 * view model and a Context for mainActivityLambda45.
 */
class MainActivityKtExternalSyntheticLambda45 : Function1<Any?, Any?> {
    @JvmField val `f$0`: List<*>
    @JvmField val `f$1`: Boolean
    @JvmField val `f$2`: List<*>
    @JvmField val `f$3`: List<*>
    @JvmField val `f$4`: List<*>
    @JvmField val `f$5`: AssistUiState
    @JvmField val `f$6`: MutableState<*>
    @JvmField val `f$7`: MutableState<*>
    @JvmField val `f$8`: ManagedActivityResultLauncher<*, *>
    @JvmField val `f$9`: AssistViewModel
    /**
     * Stores a Context, which stays reachable for as long as this function object is referenced.
     */
    @JvmField val `f$10`: Context
    @JvmField val `f$11`: MutableState<*>

    /**
     * The four lists fill f$0, f$2, f$3 and f$4. Swapping two of them compiles but changes which
     * list the callee reads.
     */
    constructor(list: List<*>, z: Boolean, list2: List<*>, list3: List<*>, list4: List<*>, assistUiState: AssistUiState, mutableState: MutableState<*>, mutableState2: MutableState<*>, managedActivityResultLauncher: ManagedActivityResultLauncher<*, *>, assistViewModel: AssistViewModel, context: Context, mutableState3: MutableState<*>) {
        this.`f$0` = list
        this.`f$1` = z
        this.`f$2` = list2
        this.`f$3` = list3
        this.`f$4` = list4
        this.`f$5` = assistUiState
        this.`f$6` = mutableState
        this.`f$7` = mutableState2
        this.`f$8` = managedActivityResultLauncher
        this.`f$9` = assistViewModel
        this.`f$10` = context
        this.`f$11` = mutableState3
    }

    /**
     * Arguments follow field order. The cast throws unless given a LazyListScope.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda45(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, this.`f$9`, this.`f$10`, this.`f$11`, obj as LazyListScope)
    }
}
