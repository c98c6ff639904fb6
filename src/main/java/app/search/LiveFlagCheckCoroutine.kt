/*
 * Records a "live" unlock status for the fragment's key through the DAO from unlockDao().
 */
package app.search

suspend fun liveFlagCheck(s: ThemeInstallFragment2) {
    val dao = com.facebook.appevents.p_2.u().unlockDao()
    dao.insertUnlockStatus(s.key, "live")
}
