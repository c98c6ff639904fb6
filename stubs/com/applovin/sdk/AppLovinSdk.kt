// Stand-in for the AppLovin SDK object (not served here): the admin screen's mediation debugger.
// With no ad network behind the MAX stand-in, the debugger is a plain dialog that says so.
package com.applovin.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

class AppLovinSdk private constructor(private val context: Context) {

    /** Shows the debugger over [context] when it is an activity; there is nothing else to show. */
    fun showMediationDebugger() {
        val activity = context as? Activity ?: return
        AlertDialog.Builder(activity)
            .setTitle("Mediation Debugger")
            .setMessage("AppLovin MAX stand-in: no mediated networks are integrated.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = AppLovinSdk(context)
    }
}
