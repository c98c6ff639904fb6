package app.navigation

import android.app.Activity
import android.content.Intent
import com.live.wallpaper.theme.background.launcher.free.activity.CoinsActivity

/** Opens the pages that several screens share. */
object AppNavigator {

    /** The coins page; [from] names the screen and button that opened it. */
    @JvmStatic
    fun showCoinPage(activity: Activity, from: String) {
        activity.startActivity(Intent(activity, CoinsActivity::class.java).putExtra(CoinsActivity.EXTRA_FROM, from))
    }
}
