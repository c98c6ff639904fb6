/*
 * The constructor used picks the mode. (owner, key, confirmed) gives mode 0, which only forwards
 * key and confirmed to applyChoice. (owner, confirmed, key) gives mode 1, which logs the unlock
 * event, re-enables the unlock button, and then launches a coroutine on the view lifecycle scope:
 * ApplyResourceCoroutine when confirmed, ClearUnlockCoroutine otherwise.
 */
package app.search

import app.ads3.AdEventReporter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// DiyControlFragment 的解锁回调：mode 0 直接应用选择；
// mode 1 上报解锁事件、重新启用按钮，再根据 confirmed 启动对应的协程任务
class DiyUnlockAction private constructor(
    private val mode: Int,
    private val owner: DiyControlFragment,
    private val confirmed: Boolean,
    private val key: String?,
) : () -> Unit {

    constructor(owner: DiyControlFragment, key: String?, confirmed: Boolean) : this(0, owner, confirmed, key)
    constructor(owner: DiyControlFragment, confirmed: Boolean, key: String?) : this(1, owner, confirmed, key)

    override fun invoke() {
        when (mode) {
            0 -> DiyControlFragment.presetColors.let { owner.applyChoice(key, confirmed) }
            else -> {
                AdEventReporter.logAdEvent("A_Co_Diy_Unlock")
                owner.binding.unlockButton.isEnabled = true
                if (confirmed) {
                    // Falls back to the owner's controlKey. If both are null, nothing is launched,
                    // though the event is already logged and the button enabled.
                    val resolved = key ?: owner.controlKey ?: return
                    owner.viewLifecycleOwner.lifecycleScope.launch(
                        block = ApplyResourceCoroutine(owner, resolved, null)
                    )
                } else {
                    owner.viewLifecycleOwner.lifecycleScope.launch(
                        block = ClearUnlockCoroutine(owner, null)
                    )
                }
            }
        }
    }
}
