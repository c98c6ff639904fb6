package unnamed

import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupHomeActivity
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R

/** Where a cleanup home card leads. */
enum class CleanupAction { BIG_FILE, COMPRESS }

/** The cleanup home's buttons: 0 close, 1 the storage card's action (the big files). */
class CleanupHomeClickListener(private val activity: CleanupHomeActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
            else -> activity.requestStorageAccess(CleanupAction.BIG_FILE)
        }
    }
}

/** Back on the cleanup home leaves it. */
class BackPressCallback(private val activity: CleanupHomeActivity, kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = activity.finish()
}

/** A card's action on the cleanup home: 0 compress, 1 big files. */
class CleanupCardAction(private val activity: CleanupHomeActivity, private val kind: Int) : () -> Unit {
    override fun invoke() = activity.requestStorageAccess(if (kind == 0) CleanupAction.COMPRESS else CleanupAction.BIG_FILE)
}

/** A card's button: runs the card's [action]. */
class CardClickListener(kind: Int, private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = action()
}

/**
 * The answer to the media permission request. Granted, onResume goes on with the waiting action;
 * refused, the action is dropped and the user is told that the scan needs the permission.
 */
class PermissionResultCallback(private val activity: CleanupHomeActivity) : ActivityResultCallback<Map<String, @JvmSuppressWildcards Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (CleanupUtils.hasMediaPermission(activity)) return
        activity.pendingAction = null
        Toast.makeText(activity, R.string.cleanup_permission_denied, Toast.LENGTH_LONG).show()
        activity.refreshStorageInfo()
    }
}
