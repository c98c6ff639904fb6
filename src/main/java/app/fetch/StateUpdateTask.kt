/*
 * Two-phase state update for a BannerBinding. The default task asks the holder for two checks and
 * posts a follow-up task to the owner's handler. The follow-up always has type true; it fails if
 * any cancelled entry remains, then refreshes the owner and calls notifyUpdate.
 */
package app.fetch

import fetcher.BannerBinding
import util.DimenUtils

class StateUpdateTask(
    private val owner: BannerBinding,
    private val type: Boolean = false,
) : Runnable {

    /**
     * The two check values are not stored; this constructor only selects the true branch.
     */
    constructor(owner: BannerBinding, check1: Boolean, check2: Boolean) : this(owner, true)

    override fun run() {
        when (type) {
            false -> {
                updateState()
            }
            true -> {
                synchronized(owner.lock) {
                }
                val iterator = owner.cancelled.iterator()
                // A non-empty cancelled collection is thrown as DimenUtils.unexpectedElement
                // before any refresh happens.
                if (iterator.hasNext()) {
                    throw DimenUtils.unexpectedElement(iterator)
                }

                owner.refresh()
                owner.notifyUpdate()
            }
        }
    }

    private fun updateState() {
        synchronized(owner.lock) {

        }
        val check1 = owner.holder.check(true)
        val check2 = owner.holder.check(false)

        val taskUp = StateUpdateTask(owner, check1, check2)
        owner.handler.post(taskUp)

    }
}
