/*
 * Shows a storage-full toast when the save failed or when the fragment has no storage directory;
 * it does nothing once the fragment is destroyed.
 */
package app.search

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.live.wallpaper.theme.background.launcher.free.R

internal suspend fun showToast(fragment: ThemeInstallFragment, saved: Boolean, activity: FragmentActivity) {
    if (fragment.destroyed) return
    if (!saved) {
        Toast.makeText(
            activity, R.string.text_save_fail_storage_full, Toast.LENGTH_LONG
        ).show()
        return
    }
    // A successful save with an existing directory shows no toast; both failure paths use the same
    // message.
    if (fragment.hasStorageDirectory()) return
    Toast.makeText(
        activity, R.string.text_save_fail_storage_full, Toast.LENGTH_LONG
    ).show()
}
