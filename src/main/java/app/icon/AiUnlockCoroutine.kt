package app.icon

/** The list behind the icon rows (IconInstallFragment): a selection changed, or a row's app was tapped. */
interface AiUnlockCoroutine {
    fun refresh()

    fun onItemAction(index: Int)
}
