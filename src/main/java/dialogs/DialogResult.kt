package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.dialogs.BaseDialogFragment
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import viewmodel.ResourceViewModel

/**
 * Offered when the user comes back from the VIP screen without subscribing: unlock [brief] with
 * a rewarded ad instead. [callback] gets the brief once the ad rewarded, or null when declined.
 */
class DialogResult : BaseDialogFragment() {
    var brief: SourceBrief? = null
    var type: SourceType = SourceType.THEME
    var callback: ((SourceBrief?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        return AlertDialog.Builder(activity)
            .setTitle(brief?.name)
            .setMessage(R.string.content_unlock_message)
            .setPositiveButton(R.string.content_unlock_with_ad) { _, _ ->
                val item = brief
                val done = callback
                if (item == null) {
                    done?.invoke(null)
                    return@setPositiveButton
                }
                val store = ViewModelProvider(activity)[ResourceViewModel::class.java]
                AdManager.unlockWithAd(activity, store, item.key ?: "", "vip_res_unlock", {}, { done?.invoke(item) })
            }
            .setNegativeButton(R.string.content_dialog_cancel) { _, _ -> callback?.invoke(null) }
            .create()
    }
}
