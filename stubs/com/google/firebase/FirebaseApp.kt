package com.google.firebase

import android.content.Context

/**
 * Stand-in for Firebase's app object (Firebase is not served here): it holds the application
 * context that the Remote Config and Analytics stand-ins work with.
 */
class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var default: FirebaseApp? = null

        /** Sets up the default app once; later calls return the one already made. */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? = synchronized(this) {
            default ?: FirebaseApp(context.applicationContext ?: context).also { default = it }
        }

        @JvmStatic
        fun getInstance(): FirebaseApp = synchronized(this) {
            default ?: throw IllegalStateException(
                "Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first."
            )
        }
    }
}
