package app.api

import android.os.Looper
import contentserver.ContentServer
import java.io.File
import java.net.ServerSocket
import prefs.PrefsHelper
import org.robolectric.Shadows.shadowOf

/**
 * The local content server for a test class: one port for the class (the app builds its API
 * client once per process), the server started anew for each test that wants it, and the app's
 * content_api_url setting pointed at it.
 */
object ContentServerSupport {
    val port: Int = ServerSocket(0).use { it.localPort }
    private var server: ContentServer? = null

    /** Points the app at the port; starts the server there, on [data], unless [running] is false. */
    fun start(running: Boolean = true, data: File = File("stubs/contentserver/content.json")) {
        PrefsHelper.put("content_api_url", "http://127.0.0.1:$port/", PrefsHelper.getPrefs("ad_mediation_prefs"))
        if (running) server = ContentServer(data, port).start()
    }

    fun stop() {
        server?.stop()
        server = null
    }

    /**
     * Runs the main looper until [done] holds (work on other threads posts back to it), for up to
     * a minute: on a loaded machine the first run of a background path can take many seconds.
     */
    fun idleUntil(done: () -> Boolean) {
        repeat(6000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
