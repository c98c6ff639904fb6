/*
 * Receives screen, battery and power broadcasts, and the constructor's receiverType picks which
 * group this instance handles. Type 0 forwards user-unlock events. Type 1 refreshes
 * battery-showing widgets on level changes and reports power plug changes. Any other type records
 * screen on/off in ScreenStateRegistry and refreshes its listeners. Last-seen battery and power
 * state live in the companion, so every instance shares them.
 */
package com.elrotix.app.pushmsg

import analytics.AnalyticsHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetLargeProvider
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetMediumProvider
import com.live.wallpaper.theme.background.launcher.free.widget.WidgetSmallProvider
import screenstate.ScreenStateRegistry
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.db.entity.checkHaveBatteryFunction

class SystemEventReceiver(val receiverType: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (receiverType) {
            0 -> {
                val action = intent.action
                when {
                    Intent.ACTION_USER_PRESENT == action -> {
                        PushIntentHelper.handleScreenEvent()
                    }
                }
            }

            1 -> {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    val intExtra = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    // Only a changed level triggers work; the first reading of 0 matches the
                    // initial value, and a missing extra gives -1.
                    if (intExtra != batteryLevel) {
                        batteryLevel = intExtra
                        if (ThemeApplication.appContext == null) {
                            return
                        }
                        // Three lists that collect widget ids for the small, medium and large
                        // providers, in that order.
                        val list = listOf(
                            *arrayOf(
                                ArrayList<Int>(), ArrayList<Int>(), ArrayList<Int>()
                            )
                        )
                        for (i in WidgetUtils.widgetEntities) {
                            val isHaveBatteryFunction = MyWidgetEntity(
                                i
                            ).checkHaveBatteryFunction(context)
                            if (isHaveBatteryFunction) {
                                // A size of 1, 2 or 3 selects the small, medium or large list, so
                                // size must stay in that range.
                                list[i.size - 1].add(i.appWidgetId)
                            }
                        }
                        // Each provider is sent its list, even when that list is empty.
                        WidgetUtils.sendWidgetUpdateBroadcast(
                            context,
                            WidgetSmallProvider::class.java,
                            list[0]
                        )
                        WidgetUtils.sendWidgetUpdateBroadcast(
                            context,
                            WidgetMediumProvider::class.java,
                            list[1]
                        )
                        WidgetUtils.sendWidgetUpdateBroadcast(
                            context,
                            WidgetLargeProvider::class.java,
                            list[2]
                        )
                    }
                } else if (Intent.ACTION_POWER_CONNECTED == intent.action) {
                    // The flag is set before the appContext check, so a skipped report still
                    // records the new state and the next duplicate broadcast is ignored.
                    if (!powerConnected) {
                        powerConnected = true
                        if (ThemeApplication.appContext == null) {
                            return
                        }
                        AnalyticsHolder.report(context)
                    }
                } else if (Intent.ACTION_POWER_DISCONNECTED == intent.action) {
                    if (powerConnected) {
                        powerConnected = false
                        if (ThemeApplication.appContext == null) {
                            return
                        }
                        AnalyticsHolder.report(context)
                    }
                }
            }

            else -> {
                // Any action other than ACTION_SCREEN_ON, such as screen off, sets screenOn to
                // false.
                synchronized(ScreenStateRegistry::class.java) {
                    ScreenStateRegistry.screenOn =
                    Intent.ACTION_SCREEN_ON == intent.action
                }
                val listeners = ScreenStateRegistry.listeners
                // Listeners are refreshed while the map is locked, so a refresh runs inside that
                // lock.
                synchronized(listeners) {
                    for (i in ScreenStateRegistry.listeners.values) {
                        i.target.refresh()
                    }
                }
            }
        }
    }

    /**
     * Shared by every receiver instance for the life of the process, so duplicate battery or power
     * broadcasts to any instance are ignored.
     */
    companion object {
        @JvmField
        var powerConnected: Boolean = false

        @JvmField
        var batteryLevel = 0
    }
}
