package com.live.wallpaper.theme.background.launcher.free

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.elrotix.app.pushmsg.SystemEventReceiver
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.StartActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.needService
import com.live.wallpaper.theme.background.launcher.free.service.WidgetUpdaterService
import push.PushTracker
import pushconfig.PushConfig
import remoteconfig.FirebaseRemoteConfigManager
import app.ads.AdManager
import app.ads3.AdRevenueReporter
import app.widget.WidgetUtils
import billing.BillingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's Application: holds the process-wide context and starts the app's services. */
open class ThemeApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        // The admin screen's "dev network" switch, read at start.
        useDevServer = getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE).getBoolean("PREF_KEY_NET_TEST_DEV", false)
        AdManager.configSource = FirebaseRemoteConfigManager.getInstance()
        BillingState.billingDataSource.startConnection()
        AdManager.getInstance(this).apply { revenueCallback = AdRevenueReporter() }.init(this)
        // The widgets' content padding, also the corner radius of their photos.
        WidgetUtils.paddingVertical = resources.getDimensionPixelSize(R.dimen.widget_padding_vertical)
        WidgetUtils.paddingHorizontal = resources.getDimensionPixelSize(R.dimen.widget_padding_horizontal)
        CoroutineScope(Dispatchers.IO).launch {
            WidgetUtils.loadWidgetEntities()
            if (WidgetUtils.widgetEntities.any { MyWidgetEntity(it).needService(this@ThemeApplication) }) {
                WidgetUpdaterService.start(this@ThemeApplication)
            }
        }
        // Push: the screens a tapped message opens; events are logged from now on.
        PushConfig.instance.mainActivityClass = MainActivity::class.java
        PushConfig.instance.splashActivityClass = StartActivity::class.java
        PushTracker.INSTANCE.tracker = PushConfig.instance
        // Unlock shows the held push messages; screen on/off is tracked.
        registerReceiver(SystemEventReceiver(0), IntentFilter(Intent.ACTION_USER_PRESENT))
        registerReceiver(SystemEventReceiver(2), IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) })
    }

    companion object {
        /** The running application, set first thing in [onCreate]. */
        lateinit var instance: ThemeApplication

        @JvmField
        var appContext: Context? = null

        /** True selects the content API's development host. */
        @JvmField
        var useDevServer: Boolean? = null

        /** Build environment; 1 turns the HTTP cache off. */
        @JvmField
        var environment: Int = 0
    }
}
