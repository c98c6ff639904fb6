/*
 * Moves the owner's view pager to a fixed position with smooth scrolling; both kind branches
 * behave identically.
 */
package app.search

class ScrollToPositionTask(
    private val owner: CategoryScreen,
    private val position: Int,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> owner.binding.viewPager.setCurrentItem(position, true)
            else -> owner.binding.viewPager.setCurrentItem(position, true)
        }
    }
}
