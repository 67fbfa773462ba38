package io.nordeza.assist

import androidx.compose.foundation.lazy.LazyListScope

/**
 * Holds twelve values captured when the list content is built and passes them, with the receiving
 * LazyListScope, to mainActivityLambda130 on every call.
 */
class MainActivityKtExternalSyntheticLambda130 : Function1<Any?, Any?> {
    @JvmField val `f$0`: Boolean
    @JvmField val `f$1`: Boolean
    @JvmField val `f$10`: List<*>
    @JvmField val `f$11`: List<*>
    @JvmField val `f$2`: List<*>
    @JvmField val `f$3`: Boolean
    @JvmField val `f$4`: AssistUiState
    @JvmField val `f$5`: AssistViewModel
    @JvmField val `f$6`: Boolean
    @JvmField val `f$7`: Boolean
    @JvmField val `f$8`: List<*>
    @JvmField val `f$9`: List<*>

    /**
     * Lists land in f$2, f$8, f$9, f$10 and f$11. The types are identical, so swapping two list
     * arguments still compiles and silently feeds the wrong list.
     */
    constructor(z: Boolean, z2: Boolean, list: List<*>, z3: Boolean, assistUiState: AssistUiState, assistViewModel: AssistViewModel, z4: Boolean, z5: Boolean, list2: List<*>, list3: List<*>, list4: List<*>, list5: List<*>) {
        this.`f$0` = z
        this.`f$1` = z2
        this.`f$2` = list
        this.`f$3` = z3
        this.`f$4` = assistUiState
        this.`f$5` = assistViewModel
        this.`f$6` = z4
        this.`f$7` = z5
        this.`f$8` = list2
        this.`f$9` = list3
        this.`f$10` = list4
        this.`f$11` = list5
    }

    /**
     * A null or non-LazyListScope argument makes the cast throw.
     */
    override fun invoke(obj: Any?): Any? {
        return mainActivityLambda130(this.`f$0`, this.`f$1`, this.`f$2`, this.`f$3`, this.`f$4`, this.`f$5`, this.`f$6`, this.`f$7`, this.`f$8`, this.`f$9`, this.`f$10`, this.`f$11`, obj as LazyListScope)
    }
}
