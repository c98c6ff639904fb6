package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.SeekBarLongClickListener
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.handlers.WidgetInstallCheckCoroutine
import app.handlers.WidgetInstallClickListener
import app.widget.WidgetUtils
import billing.BillingState
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import viewmodel.ResourceViewModel

/**
 * The widget install screen: shows [myWidget] drawn at its size, and adds it to the home screen
 * (WidgetInstallClickListener: a pin request to the launcher, or, with [appWidgetIds], an update of
 * placed widgets). A widget opened with needLogin is locked until it is unlocked: premium (VIP
 * screen), or a rewarded ad whose unlock is kept in the resource-unlock table under [widgetKey].
 */
class WidgetInstallActivity : BaseActivity() {

    lateinit var myWidget: MyWidgetEntity
    var appWidgetIds: IntArray = IntArray(0)

    /** Placed widgets are updated instead of a new one pinned. */
    var installRequest = false

    /** A new widget: its sizes are kept in the my-widgets table when it is added. */
    var needsEntitySave = false
    var widgetSize = 1
    var widgetKey = ""
    var installCompleted = false

    /** Set when the widget is unlocked on this screen (ad or coins). */
    @JvmField
    var needsUnlock = false
    private var locked = false
    private var shownOpen = false
    var coinUnlockPending = false

    /** Time left of the screen's countdown, in ms, and when it was last counted. */
    @JvmField
    var countdownMillis = 0L
    private var countStart = SystemClock.elapsedRealtime()

    /** Told when the launcher has placed the widget (WidgetPinnedReceiver). */
    val pinnedListener: (() -> Unit)? = { onInstallComplete() }

    lateinit var resourceViewModel: ResourceViewModel
    private lateinit var previewLayout: FrameLayout
    private lateinit var installButton: View
    private lateinit var unlockVipButton: View
    private lateinit var unlockAdButton: TextView
    private lateinit var progress: View

    val coinBalance: Int get() = AppSession.getInstance().balance.value ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val widget = intent.getSerializableExtra(EXTRA_WIDGET) as? MyWidgetEntity
        if (widget == null) {
            finish()
            return
        }
        myWidget = widget
        widgetSize = widget.size
        widgetKey = widget.key
        appWidgetIds = intent.getIntArrayExtra(EXTRA_APP_WIDGET_IDS) ?: IntArray(0)
        installRequest = intent.getBooleanExtra(EXTRA_AMEND_WIDGET, false) && appWidgetIds.isNotEmpty()
        needsEntitySave = !installRequest
        locked = intent.getBooleanExtra(EXTRA_NEED_LOGIN, false)
        resourceViewModel = ViewModelProvider(this)[ResourceViewModel::class.java]
        setContentView(R.layout.activity_widget_install)
        previewLayout = findViewById<FrameLayout>(R.id.widgetPreview)!!
        installButton = findViewById<View>(R.id.installButton)!!
        unlockVipButton = findViewById<View>(R.id.unlockVipButton)!!
        unlockAdButton = findViewById<TextView>(R.id.unlockAdButton)!!
        progress = findViewById<View>(R.id.installProgress)!!
        progress.setOnClickListener(WidgetInstallClickListener(this, 0))
        unlockVipButton.setOnClickListener(WidgetInstallClickListener(this, 1))
        unlockAdButton.setOnClickListener(WidgetInstallClickListener(this, 2))
        installButton.setOnClickListener(WidgetInstallClickListener(this, 3))
        refreshState(false)
        // Premium bought on the VIP screen opens a locked widget, and the add goes on.
        BillingState.vipState.observe(this) {
            val wasOpen = shownOpen
            refreshState(false)
            if (!wasOpen && shownOpen) {
                @Suppress("UNCHECKED_CAST")
                lifecycleScope.launch(block = WidgetInstallCheckCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            }
        }
        lifecycleScope.launch { prepareInstall() }
    }

    /** Draws the widget at its size and reads whether it was unlocked before. */
    suspend fun prepareInstall() {
        if (locked && resourceViewModel.isUnlocked(widgetKey)) locked = false
        // Pictures load in the background, as they do for the placed widget; the application
        // context inflates the plain views that RemoteViews sets, as the launcher does.
        val views = withContext(Dispatchers.IO) {
            WidgetUtils.createWidgetView(
                this@WidgetInstallActivity, -1, myWidget, SIZE_NAMES[widgetSize.coerceIn(0, 3)], WidgetUtils.getProviderClass(widgetSize), 0
            )
        }
        previewLayout.removeAllViews()
        previewLayout.addView(views.apply(applicationContext, previewLayout))
        refreshState(false)
    }

    fun isUnlocked(): Boolean = !locked || needsUnlock || BillingState.isPremium()

    /** The widget price of the coin unlock (remote config android_coins_amount). */
    fun requiredCoins(): Int = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().resourcePrice.widget

    fun elapsedMillis(): Long {
        val now = SystemClock.elapsedRealtime()
        return (now - countStart).also { countStart = now }
    }

    /** Shows the add button when the widget is open, else the unlock buttons. */
    fun refreshState(unlocked: Boolean) {
        if (unlocked) locked = false
        val open = isUnlocked()
        shownOpen = open
        installButton.visibility = if (open) View.VISIBLE else View.GONE
        unlockVipButton.visibility = if (open) View.GONE else View.VISIBLE
        unlockAdButton.visibility = if (open) View.GONE else View.VISIBLE
        unlockAdButton.applyUnlockButtonStyle(p_2.x(), requiredCoins())
    }

    fun showMainState() {
        progress.visibility = View.GONE
        setClickEnable(true)
    }

    fun showInstallProgress() {
        progress.visibility = View.VISIBLE
        setClickEnable(false)
    }

    /** The click listener passes false while a coin unlock runs and true when none does. */
    fun setUnlockLoading(loading: Boolean) {
        unlockAdButton.isEnabled = loading
    }

    fun setClickEnable(enable: Boolean) {
        installButton.isEnabled = enable
        unlockVipButton.isEnabled = enable
        unlockAdButton.isEnabled = enable
    }

    /** A rewarded ad unlocks [widgetKey]; [unlocked] tells that it was open already. */
    fun unlockWithAd(waitForAd: Boolean, unlocked: Boolean) {
        AdManager.unlockWithAd(this, resourceViewModel, widgetKey, "widget_install", ::setClickEnable, {
            SeekBarLongClickListener(this, unlocked, 6).invoke()
        }, waitForAd, kind = 6, host = this)
    }

    fun onInstallComplete() {
        installCompleted = true
        if (!isFinishing) showMainState()
    }

    companion object {
        const val EXTRA_WIDGET = "extra_widget"
        const val EXTRA_NEED_LOGIN = "extra_need_login"
        const val EXTRA_AMEND_WIDGET = "extra_amend_widget"
        const val EXTRA_FORCE_CHECK_SIZE = "extra_force_check_size"
        const val EXTRA_APP_WIDGET_IDS = "extra_app_widget_ids"
        const val EXTRA_BACK_TO_CROP_PAGE = "extra_back_to_crop_page"

        /** The providers' cell sizes by widget size (WidgetTiny/Small/Medium/LargeProvider). */
        private val SIZE_NAMES = arrayOf("1X1", "2X2", "4X2", "4X4")

        /** The widget may be added now: it is open and not added yet. */
        @JvmStatic
        fun canInstall(activity: WidgetInstallActivity): Boolean =
            activity.isUnlocked() && !activity.installCompleted && !activity.isFinishing

        /** Runs the add action, as a tap on the add button does. */
        @JvmStatic
        fun installWidget(activity: WidgetInstallActivity) {
            WidgetInstallClickListener(activity, 3).onClick(null)
        }

        fun start(
            context: Context,
            widget: MyWidgetEntity,
            needLogin: Boolean,
            amendWidget: Boolean = false,
            forceCheckSize: Boolean = false,
            appWidgetIds: IntArray? = null,
            backToCropPage: Boolean = false
        ) {
            val intent = Intent(context, WidgetInstallActivity::class.java)
                .putExtra(EXTRA_WIDGET, widget)
                .putExtra(EXTRA_NEED_LOGIN, needLogin)
                .putExtra(EXTRA_AMEND_WIDGET, amendWidget)
                .putExtra(EXTRA_FORCE_CHECK_SIZE, forceCheckSize)
                .putExtra(EXTRA_APP_WIDGET_IDS, appWidgetIds)
                .putExtra(EXTRA_BACK_TO_CROP_PAGE, backToCropPage)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
