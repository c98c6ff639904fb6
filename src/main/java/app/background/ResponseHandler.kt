/*
 * Handles an upload response. When its c is null and its JSON d has success set to true, e0_2.p is
 * called with the name of each AdLoader2 in items. Page 0 runs this under the CrashTracker guard
 * for ReportUploader; other pages run it without the guard and catch only JSONException.
 */
package app.background

import com.facebook.B_2
import com.facebook.u_2

import crash.CrashTracker
import reports.AdLoader2

import io.bidmachine.e0_2

import org.json.JSONException

class ResponseHandler(
    val items: List<AdLoader2>,
    val page: Int
) : u_2 {

    override fun a(responseBean: B_2) {
        when (page) {
            0 -> {
                if (!CrashTracker.isTracked(ReportUploader::class.java)) {
                    try {
                        if (responseBean.c == null) {
                            val jsonObject = responseBean.d
                            // getBoolean throws JSONException when "success" is missing or not a
                            // boolean. That exception is ignored, so no item is passed on.
                            if (jsonObject?.getBoolean("success") == true) {
                                this.items.forEach { e0_2.p(it.name) }
                            }
                        }
                    } catch (e: JSONException) {
                    } catch (e: Throwable) {
                        CrashTracker.report(ReportUploader::class.java, e)
                    }
                }
            }
            else -> {
                try {
                    if (responseBean.c == null) {
                        val jsonObject = responseBean.d
                        if (jsonObject?.getBoolean("success") == true) {
                            this.items.forEach { e0_2.p(it.name) }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }
}
