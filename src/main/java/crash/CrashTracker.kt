/*
 * While enabled is set, records each object reported with a failure, holding it weakly so that
 * tracking does not keep it alive. When H_2.c() returns true, the throwable is also analyzed, and
 * a renderer is created for it and saved.
 */
package crash

import analysis.ExceptionAnalyzer
import category.AdMobListener
import com.facebook.H_2
import instrument.AdContainerRenderer
import java.util.Collections
import java.util.WeakHashMap

object CrashTracker {

    @JvmField
    var enabled = false

    @JvmField
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap<Any>(WeakHashMap())

    @JvmStatic
    fun isTracked(obj: Any) = obj in trackedObjects

    @JvmStatic
    fun report(obj: Any, throwable: Throwable?) {
        if (!enabled) return

        trackedObjects.add(obj)

        if (H_2.c()) {
            ExceptionAnalyzer.analyze(throwable)

            AdContainerRenderer.create(throwable, AdMobListener.CrashShield).save()
        }
    }
}
