/*
 * Checks whether the system lists this app's own process as not responding, and if it does, saves
 * the main thread's current stack as an ANR error report. A MaintenanceTask of kind 0 looks up the
 * ActivityManager and calls reportAnrStacks. lastStack keeps its value between calls, so an
 * unchanged stack is saved only once.
 */
package app.background

import android.app.ActivityManager
import android.os.Looper
import android.os.Process

import crash.CrashTracker
import crashreport.ErrorReport

import io.bidmachine.e0_2

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

import org.json.JSONArray

object AnrReporter {

    /**
     * JSON text of the last saved stack. It starts empty and changes only after a report is saved.
     */
    var lastStack = ""

    val stackTask = MaintenanceTask(0)

    val uid = Process.myUid()

    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    fun reportAnrStacks(manager: ActivityManager) {
        if (CrashTracker.isTracked(AnrReporter::class.java)) {
            return
        }
        try {
            val processes = manager.processesInErrorState
            if (processes != null) {
                for (processInfo in processes) {
                    if (processInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                        processInfo.uid == uid
                    ) {
                        // The stack comes from the main thread at the time of the check, not from
                        // the error entry. Each frame becomes one string in a JSON array.
                        val thread = Looper.getMainLooper().thread
                        val stackTrace = thread.stackTrace
                        val jArray = JSONArray()
                        for (element in stackTrace) jArray.put(element.toString())
                        val string = jArray.toString()
                        // A stack equal to the last saved one is skipped, so a later pass or a
                        // second matching entry adds no duplicate report.
                        if (string == lastStack) continue
                        if (e0_2.G(thread)) {
                            // lastStack moves only when e0_2.G accepts the thread, so a stack it
                            // rejects is checked again on the next call.
                            lastStack = string
                            ErrorReport
                                .fromAnr(processInfo.shortMsg, string)
                                .save()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            CrashTracker.report(AnrReporter::class.java, t)
        }
    }
}
