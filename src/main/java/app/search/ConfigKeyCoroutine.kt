/*
 * Hands the fragment's key and the "live" tag to observeUnlockStatus on the DAO returned by p_2.
 */
package app.search

import com.facebook.appevents.p_2

suspend fun configKeyCoroutine(
    requireActivity: ThemeInstallFragment2,
) {
    val statusDao = p_2.u().F()
    statusDao.observeUnlockStatus(requireActivity.key, "live")
}
