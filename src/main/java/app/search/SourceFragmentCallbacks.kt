package app.search

/**
 * Premium-state observers of a resource list: kind 0 turns the list's ads off for a premium user
 * (adAllowed); any other kind, once the user became premium, unlocks and opens the item a VIP
 * unlock was asked for.
 */
class SourceFragmentCallbacks(private val fragment: BaseSourceFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val premium = value == true
        if (kind == 0) {
            fragment.adAllowed = premium
            return
        }
        val brief = fragment.pendingBrief
        val callback = fragment.pendingCallback
        if (premium && fragment.pendingVipUnlock && brief != null && callback != null) {
            fragment.pendingVipUnlock = false
            fragment.unlockBrief(brief, fragment.pendingEntry, callback)
        }
    }
}
