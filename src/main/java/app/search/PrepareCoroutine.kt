/*
 * Suspending wrapper that calls ThemeInstallFragment2.hasExpansionPacks on the given fragment.
 */
package app.search

suspend fun prepareCoroutine(s: ThemeInstallFragment2) {
    ThemeInstallFragment2.hasExpansionPacks(s)
}
