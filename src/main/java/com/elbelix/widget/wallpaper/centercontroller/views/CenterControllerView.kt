/*
 * Builds and drives the control-center panel window. init inflates the layout and wires a
 * four-column grid whose span lookup reads the grid adapter's items. Attaching registers the
 * receivers, the torch callback and a main-thread scope and then calls load; detaching undoes each
 * of these. load finds the playing media session and runs the tile-loading coroutine. showMusic
 * and showStates write live music and switch states into the tile models before the adapters
 * redraw them. onTileAction carries out a tile's action by changing a setting or opening a system
 * screen.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.centercontroller.ControllerActions
import app.centercontroller.ControllerConfig
import app.centercontroller.GridOrderCache
import app.centercontroller2.ControllerInitCoroutine
import app.centercontroller2.MediaKeyReceiver
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.services.CenterControllerService
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenCaptureService
import com.live.wallpaper.theme.background.launcher.free.service.MusicNotificationListener
import com.live.wallpaper.theme.background.launcher.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import prefs.PrefsHelper
import viewholders.AddControllerAdapter
import viewholders.GridControllerAdapter

/**
 * The control-center panel: the applied control center's tiles on a four-column grid (the music
 * and network tiles take two columns), with the music of the app that plays (its media session)
 * and the edit mode (long press: drag to reorder, delete, add from the list, reset, done).
 */
class CenterControllerView(context: Context) : FrameLayout(context) {

    /**
     * True between attach and detach; ControllerConfig.isActive mirrors it.
     */
    var isActive = false
        private set
    /**
     * Replaced by each findMediaController call, which also moves mediaCallback from the old
     * controller to the new one.
     */
    var mediaController: MediaController? = null

    val gridAdapter = GridControllerAdapter(this)
    val addAdapter = AddControllerAdapter(this)
    val grid: RecyclerView
    private val addList: RecyclerView
    private val editBar: View
    private var scope: CoroutineScope? = null
    private val mediaKeyReceiver = MediaKeyReceiver(this, 2)
    private val closeReceiver = MediaKeyReceiver(this, 0)
    /**
     * Kept as one lambda instance so the same object can be removed from bindCallbacks on detach;
     * a new lambda would not match.
     */
    private val rebind: () -> Unit = { load() }
    private val notifications = context.getSystemService(NotificationManager::class.java)!!
    private val camera = context.getSystemService(CameraManager::class.java)!!
    /**
     * Updated only by the torch callback and by a successful setTorchMode, since the platform
     * reports torch state only through that callback.
     */
    private var torchOn = false
    private val torchCallback = object : CameraManager.TorchCallback() {
        override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
            torchOn = enabled
            refreshTiles()
        }
    }
    /** The music tile follows the player's track and play state. */
    private val mediaCallback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) = refreshTiles()
        override fun onPlaybackStateChanged(state: PlaybackState?) = refreshTiles()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_center_controller, this, true)
        // An alpha of 0xCC is about 80% opaque black, dimming the screen behind the panel.
        setBackgroundColor(0xCC000000.toInt())
        grid = requireViewById(R.id.cc_grid)
        addList = requireViewById(R.id.cc_add_list)
        editBar = requireViewById(R.id.cc_edit_bar)
        grid.layoutManager = GridLayoutManager(context, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Music, network and do-not-disturb tiles span two of the four columns. For
                // example, music, flashlight, mute and Wi-Fi fill the first row as 2+1+1, and a
                // position past the list end counts as 1.
                override fun getSpanSize(position: Int): Int = when (gridAdapter.items.getOrNull(position)?.type) {
                    HomeCenterControllerType.NETWORK_GROUP, HomeCenterControllerType.MUSIC, HomeCenterControllerType.DO_NOT_DISTURB -> 2
                    else -> 1
                }
            }
        }
        grid.adapter = gridAdapter
        // Attached to the grid so the adapter's touch helper acts on the grid's rows.
        gridAdapter.touchHelper.attachToRecyclerView(grid)
        addList.layoutManager = GridLayoutManager(context, 4)
        addList.adapter = addAdapter
        requireViewById<View>(R.id.cc_done).setOnClickListener { gridAdapter.setEditing(false) }
        requireViewById<View>(R.id.cc_reset).setOnClickListener { resetGrid() }
        // A tap that reaches the panel itself, outside the tiles, posts the kind-0 action, but not
        // while editing.
        setOnClickListener { if (!gridAdapter.isEditing) mainHandler.post(app.centercontroller2.ControllerActions(this, 0)) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isActive = true
        ControllerConfig.isActive = true
        // A fresh scope is made on each attach, because the previous one was cancelled on detach.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // Media keys are the app's own broadcast (sendMediaKey sets the package), so this receiver
        // is not exported.
        context.registerReceiver(mediaKeyReceiver, IntentFilter(ACTION_MEDIA_KEY), Context.RECEIVER_NOT_EXPORTED)
        context.registerReceiver(closeReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF), Context.RECEIVER_EXPORTED)
        ControllerActions.bindCallbacks.add(rebind)
        // On registration the callback receives the current torch state, which sets torchOn.
        camera.registerTorchCallback(torchCallback, mainHandler)
        load()
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered, so every registration in
     * onAttachedToWindow must stay paired with its removal here.
     */
    override fun onDetachedFromWindow() {
        ControllerActions.bindCallbacks.remove(rebind)
        camera.unregisterTorchCallback(torchCallback)
        mediaController?.unregisterCallback(mediaCallback)
        context.unregisterReceiver(mediaKeyReceiver)
        context.unregisterReceiver(closeReceiver)
        scope?.cancel()
        isActive = false
        ControllerConfig.isActive = false
        super.onDetachedFromWindow()
    }

    /** Loads the tiles (ControllerInitCoroutine) and finds the music that plays. */
    fun load() {
        // The session lookup runs on the main thread, before the loading work moves to IO.
        findMediaController()
        // Tile loading runs off the main thread in the panel's scope, so it is cancelled when the
        // panel detaches.
        scope?.launch(Dispatchers.IO) { ControllerInitCoroutine(this@CenterControllerView).invoke(this) }
    }

    /** Shows the tiles ControllerConfig built (GridOrderCache.c) and the others in the add list. */
    fun bindList() {
        // An unset cache gives an empty grid and puts every type in the add list.
        val tiles = GridOrderCache.c.orEmpty()
        showMusic(tiles)
        showStates(tiles)
        gridAdapter.submit(tiles)
        // The add list holds every known type not already on the grid, as fresh models: with types
        // A, B and C and tiles A and C, it shows only B.
        addAdapter.submit(ControllerConfig.allTypes.filter { type -> tiles.none { it.type == type } }.map { ControllerConfig.model(it) })
    }

    /** The sliders show the current brightness and volume again. */
    fun refreshSliders() = gridAdapter.notifyDataSetChanged()

    /** The tiles show the music and the switches' real states again. */
    private fun refreshTiles() {
        // Updates the models in place and redraws every row, since only fields of the existing
        // items change.
        showMusic(gridAdapter.items)
        showStates(gridAdapter.items)
        gridAdapter.notifyDataSetChanged()
    }

    /** The active sessions are given to the app's enabled notification listener only. */
    private fun findMediaController() {
        val manager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
        mediaController?.unregisterCallback(mediaCallback)
        // getActiveSessions throws SecurityException unless the notification listener is enabled;
        // then there is no controller and the music tiles keep their state.
        mediaController = try {
            manager.getActiveSessions(ComponentName(context, MusicNotificationListener::class.java)).firstOrNull()
        } catch (e: SecurityException) {
            null
        }
        mediaController?.registerCallback(mediaCallback, mainHandler)
    }

    /** Each switch tile, and each switch of the network group, shows the system's state. */
    private fun showStates(tiles: List<HomeCenterControllerModel>) = tiles.forEach { tile ->
        isOn(tile.type)?.let { tile.open = it }
        // Sub-icons are rebuilt from their type and state rather than changed in place. A
        // sub-switch whose state is null or false shows off.
        tile.subIcons = tile.subIcons?.map { ControllerConfig.subIcon(it.type, isOn(it.type) == true) }
    }

    /** A switch's state (false where it can't be read), null for a tile that is no switch. */
    private fun isOn(type: HomeCenterControllerType): Boolean? = runCatching<Boolean?> {
        // Any exception, such as a missing permission for mobile data, becomes false rather than
        // null, so that tile shows off.
        when (type) {
            // Any filter above ALL (priority, none or alarms) counts as on. UNKNOWN is 0 and ALL
            // is 1, so both count as off.
            HomeCenterControllerType.DO_NOT_DISTURB -> notifications.currentInterruptionFilter > NotificationManager.INTERRUPTION_FILTER_ALL
            HomeCenterControllerType.FLASHLIGHT -> torchOn
            // Vibrate and silent both count as mute.
            HomeCenterControllerType.MUTE -> context.getSystemService(AudioManager::class.java)!!.ringerMode != AudioManager.RINGER_MODE_NORMAL
            HomeCenterControllerType.AUTO_ROTATE -> Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
            HomeCenterControllerType.RECORD -> ScreenCaptureService.recording
            HomeCenterControllerType.AIRPLANE_MODE -> Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1
            HomeCenterControllerType.WIFI -> context.applicationContext.getSystemService(WifiManager::class.java)!!.isWifiEnabled
            HomeCenterControllerType.MOBILE_DATA -> context.getSystemService(TelephonyManager::class.java)!!.isDataEnabled
            HomeCenterControllerType.BLUETOOTH -> context.getSystemService(BluetoothManager::class.java)!!.adapter?.isEnabled == true
            else -> null
        }
    }.getOrDefault(false)

    private fun showMusic(tiles: List<HomeCenterControllerModel>) {
        // With no session, the music tiles keep their previous song and state.
        val controller = mediaController ?: return
        val metadata = controller.metadata
        tiles.filter { it.type == HomeCenterControllerType.MUSIC }.forEach {
            it.song = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)
            it.singer = metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST)
            // Open means playing; paused, buffering or no playback state all show closed.
            it.open = controller.playbackState?.state == PlaybackState.STATE_PLAYING
            it.appPackageName = controller.packageName
        }
    }

    /** A music key (0 play/pause, 1 next, 2 previous) for the app that plays, through MediaKeyReceiver. */
    fun sendMediaKey(type: Int) {
        // Setting the package means only this app receives the broadcast. The player's package
        // goes along, or an empty string when there is no session.
        context.sendBroadcast(
            Intent(ACTION_MEDIA_KEY).setPackage(context.packageName).putExtra("type", type)
                .putExtra("pkgName", mediaController?.packageName ?: ""),
        )
    }

    /**
     * A tile's action: 1 its app, 2 a one-tap or switch tile, 0 do-not-disturb, 6-9 the network
     * group's airplane, Wi-Fi, data and Bluetooth (their system panels: an app can't switch them).
     * The screenshot and the record tiles go through ScreenCaptureService (the record tile again
     * stops the recording). A switch the app may not set opens the screen that grants it.
     */
    fun onTileAction(model: HomeCenterControllerModel, kind: Int) {
        // The settings panels exist from Android 10 on; older versions open the full settings
        // screens.
        val panel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        // Order matters here. Kinds 1 and 6-9 are checked before the tile type, so a network
        // sub-switch never reaches the type cases. Each permission case also comes before the
        // matching switch case.
        when {
            kind == 1 -> model.appPackageName?.let { pkg ->
                context.packageManager.getLaunchIntentForPackage(pkg)?.let { start(it) }
            }
            kind == 6 -> start(Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS))
            kind == 7 -> start(Intent(if (panel) Settings.Panel.ACTION_WIFI else Settings.ACTION_WIFI_SETTINGS))
            kind == 8 -> start(Intent(if (panel) Settings.Panel.ACTION_INTERNET_CONNECTIVITY else Settings.ACTION_DATA_ROAMING_SETTINGS))
            kind == 9 -> start(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
            model.type == HomeCenterControllerType.DO_NOT_DISTURB && !notifications.isNotificationPolicyAccessGranted ->
                start(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
            // model.open is taken as the wanted state: open sets priority-only, and closed lets
            // all interruptions through.
            model.type == HomeCenterControllerType.DO_NOT_DISTURB ->
                notifications.setInterruptionFilter(if (model.open) NotificationManager.INTERRUPTION_FILTER_PRIORITY else NotificationManager.INTERRUPTION_FILTER_ALL)
            model.type == HomeCenterControllerType.FLASHLIGHT -> runCatching {
                // Uses the first camera that has a flash. With none, nothing happens; a camera
                // error is swallowed and leaves torchOn unchanged.
                camera.cameraIdList.firstOrNull { camera.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true }
                    ?.let { camera.setTorchMode(it, model.open); torchOn = model.open }
            }
            // Changing the ringer to or from silent can need do-not-disturb access; a
            // SecurityException opens the screen that grants it, and other failures are dropped.
            model.type == HomeCenterControllerType.MUTE -> runCatching {
                context.getSystemService(AudioManager::class.java)!!.ringerMode = if (model.open) AudioManager.RINGER_MODE_SILENT else AudioManager.RINGER_MODE_NORMAL
            }.onFailure { if (it is SecurityException) start(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)) }
            // Writing the rotation setting needs the write-settings grant, so this opens that
            // screen for this package.
            model.type == HomeCenterControllerType.AUTO_ROTATE && !Settings.System.canWrite(context) ->
                start(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName)))
            model.type == HomeCenterControllerType.AUTO_ROTATE ->
                Settings.System.putInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, if (model.open) 1 else 0)
            model.type == HomeCenterControllerType.CALCULATOR -> start(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR))
            model.type == HomeCenterControllerType.TIMING -> start(Intent(android.provider.AlarmClock.ACTION_SET_TIMER))
            model.type == HomeCenterControllerType.BATTERY -> start(Intent(Intent.ACTION_POWER_USAGE_SUMMARY))
            model.type == HomeCenterControllerType.RECORDING -> start(Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION))
            model.type == HomeCenterControllerType.CAMERA -> start(Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA))
            model.type == HomeCenterControllerType.SETUP -> start(Intent(android.provider.Settings.ACTION_SETTINGS))
            model.type == HomeCenterControllerType.SCREENSHOT -> start(Intent(context, ScreenCaptureService.GrantActivity::class.java).setAction(ScreenCaptureService.ACTION_SCREENSHOT))
            model.type == HomeCenterControllerType.RECORD && !ScreenCaptureService.recording ->
                start(Intent(context, ScreenCaptureService.GrantActivity::class.java).setAction(ScreenCaptureService.ACTION_RECORD))
            // A running recording is stopped by a plain start of the service, whose stop path goes
            // foreground before it stops.
            model.type == HomeCenterControllerType.RECORD -> context.startService(Intent(context, ScreenCaptureService::class.java).setAction(ScreenCaptureService.ACTION_STOP))
        }
        // After anything other than opening an app, the tiles reread the system state. For
        // example, a failed flashlight switch shows the tile off again.
        if (kind != 1) refreshTiles()
    }

    private fun start(intent: Intent) {
        // NEW_TASK is needed because the panel's context is the service, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // An intent with no handler is ignored. The kind-0 action is posted either way, after the
        // current click has been handled.
        runCatching { context.startActivity(intent) }
        mainHandler.post(app.centercontroller2.ControllerActions(this, 0))
    }

    fun addTile(model: HomeCenterControllerModel) {
        // Appends the tile at the end of the grid and drops its type from the add list.
        gridAdapter.submit(gridAdapter.items + model)
        addAdapter.submit(addAdapter.items.filter { it.type != model.type })
    }

    fun removeTile(model: HomeCenterControllerModel) {
        // Removes by identity, so only this model goes even if an equal one exists. The add list
        // gets a fresh model of its type.
        gridAdapter.submit(gridAdapter.items.filter { it !== model })
        addAdapter.submit(addAdapter.items + ControllerConfig.model(model.type))
    }

    fun onEditModeChanged(editing: Boolean) {
        addList.visibility = if (editing) View.VISIBLE else View.GONE
        editBar.visibility = if (editing) View.VISIBLE else View.GONE
    }

    /** The grid back to the default tiles and order. */
    fun resetGrid() {
        gridAdapter.setEditing(false)
        // The key depends on DIY mode, so only the current mode's saved order is emptied before
        // load rebuilds the grid.
        PrefsHelper.put(if (ControllerConfig.isDiyMode) "PREF_KEY_GRID_ORDER_DIY" else "PREF_KEY_GRID_ORDER", "", PrefsHelper.getPrefs("ad_mediation_prefs"))
        load()
    }

    /** Closes the panel (ControllerActions kind 0). */
    fun dismiss() = CenterControllerService.hidePanel()

    companion object {
        const val ACTION_MEDIA_KEY = "com.elbelix.centercontroller.MEDIA_KEY"

        // One main-looper handler serves the torch and media callbacks and the posted close
        // actions.
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
