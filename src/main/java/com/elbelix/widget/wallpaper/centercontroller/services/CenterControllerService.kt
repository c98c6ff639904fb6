/*
 * Runs the overlay side of the control center. On creation, if the app may draw over other apps,
 * it adds a 24dp touch strip across the top of the screen, and a pull down or tap on it adds the
 * full-screen panel window. The companion's instance lets other code close the panel without
 * holding the service. onDestroy removes both windows and clears that reference.
 */
package com.elbelix.widget.wallpaper.centercontroller.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

/**
 * Keeps the control center on screen while it is switched on: a thin strip along the top edge,
 * drawn over other apps, opens the panel (CenterControllerView) when it is pulled down or tapped.
 */
class CenterControllerService : Service() {

    private lateinit var windowManager: WindowManager
    private var pullStrip: View? = null
    var panel: CenterControllerView? = null
        private set

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        instance = this
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Without the overlay permission no strip is added and pullStrip stays null, which
        // onDestroy tolerates.
        if (!Settings.canDrawOverlays(this)) return
        val strip = View(this)
        var downY = 0f
        strip.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> downY = event.rawY
                // A release at or below the press point counts as a pull down: a press at y=10 and
                // a release at y=60 gives 50 and opens the panel, while a release at y=5 gives -5
                // and does nothing.
                MotionEvent.ACTION_UP -> if (event.rawY - downY >= 0) showPanel()
            }
            true
        }
        strip.setOnClickListener { showPanel() }
        // The strip is 24dp tall (66px at density 2.75) and not focusable, so key input still goes
        // to the app underneath.
        windowManager.addView(strip, params(WindowManager.LayoutParams.MATCH_PARENT, (24 * resources.displayMetrics.density).toInt())
            .apply { flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE })
        pullStrip = strip
    }

    private fun params(width: Int, height: Int) = WindowManager.LayoutParams(
        width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT,
    ).apply { gravity = Gravity.TOP }

    /** Opens the panel over the screen. */
    fun showPanel() {
        // Only one panel window exists at a time, so repeated pulls while it is open are ignored.
        if (panel != null) return
        val view = CenterControllerView(this)
        windowManager.addView(view, params(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT))
        panel = view
    }

    fun removePanel() {
        panel?.let { windowManager.removeView(it) }
        panel = null
    }

    override fun onDestroy() {
        removePanel()
        pullStrip?.let { windowManager.removeView(it) }
        pullStrip = null
        // Cleared only if it still points here, so an instance set by a later onCreate is kept.
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        var instance: CenterControllerService? = null
            private set

        @JvmStatic
        fun hidePanel() {
            instance?.removePanel()
        }
    }
}
