/*
 * Routes a click on the DIY control preview screen to one action picked by the code given at
 * construction. The actions open the VIP, permissions, theme or editor screens, or apply or unlock
 * the control. Any other code hides pag and forwards a click.
 */
package app.handlers

import android.content.Intent
import android.view.View
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlEditorActivity
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlPreviewActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import extras.copyListEntry

class DiyPreviewClickListener(
    val activity: DiyControlPreviewActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val host = activity

        // Codes 0 to 5 each pick one fixed action, and any other value falls to the else branch.
        when (action) {
            0 -> {
                // The VIP screen, told where it was opened from.
                host.startActivity(VipActivity.createIntent(host, host.launchSource))
            }

            1 -> {
                val intent = Intent(host, ControlPermissionsActivity::class.java)
                intent.addFlags(268435456)
                host.startActivity(intent)
            }

            2 -> {
                val intent = Intent(host, MyThemeActivity::class.java)
                intent.addFlags(268435456)
                host.startActivity(intent)
            }

            3 -> {
                // The event is logged before applyControl runs, so it is recorded even if applying
                // throws.
                AdEventReporter.logAdEvent("A_Co_Diy_Preview_Apply_onClick")
                host.applyControl()
            }

            4 -> {
                AdEventReporter.logAdEvent("A_Co_Diy_Preview_Unlock_onClick")
                host.unlock(true)
            }

            5 -> {
                val intent = Intent(host, DiyControlEditorActivity::class.java)
                val control = host.control
                // The editor gets the previewed control's key under extra_control_diy_key.
                intent.putExtra("extra_control_diy_key", control.key)
                val intent2 = host.intent
                // Data from the intent that opened this preview is carried over to the editor
                // intent through copyListEntry.
                intent.copyListEntry(intent2)
                host.startActivity(intent)
            }

            else -> {
                val binding = host.binding
                val pag = binding.pag
                // pag is hidden before the forwarded click, so it is already gone when e's
                // listener runs.
                pag.setVisibility(View.GONE)

                val currentBinding = host.binding
                // performClick runs the listener set on binding.e as if the user had tapped it.
                currentBinding.e.performClick()
            }
        }
    }
}
