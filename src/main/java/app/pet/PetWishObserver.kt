/*
 * Observer callbacks for PetWishDialog, one per variant. Variant 0 stores the watchAdUsed flag and
 * hides the first text when it is true. Variant 1 starts PetWishCoroutine in the activity's
 * lifecycle scope for non-null user info. Any other variant stores a non-null pet status on the
 * dialog.
 */
package app.pet

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.functions.Transform
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import kotlinx.coroutines.launch

class PetWishObserver(
    private val variant: Int,
    private val owner: PetWishDialog,
) : Transform {

    override fun invoke(value: Any?): Any {
        when (variant) {
            0 -> {
                owner.watchAdUsed = value as Boolean
                if (owner.watchAdUsed) {
                    (owner.binding.firstView as TextView).setVisibility(View.INVISIBLE)
                }
            }
            1 -> {
                val userInfo = value as PetUserInfoEntity?
                if (userInfo != null) {
                    owner.activity.lifecycleScope.launch {
                        PetWishCoroutine(owner, userInfo).run()
                    }
                }
            }
            else -> {
                val status = value as PetStatusEntity?
                if (status != null) {
                    // Null values are ignored, so the dialog keeps its last status.
                    owner.status = status
                }
            }
        }
        return Unit
    }
}
