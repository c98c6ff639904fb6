package app.tasks

import common.FailureResult
import results.ResultFailures

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Always zero.
 */
@JvmField
val zero = 0

/**
 * Dispatcher bound to the main looper, or null when it could not be created.
 */
private val mainDispatcher: AiUnlockCoroutine? = try {
    // A failure here yields a null dispatcher instead of an exception when this file's values are
    // first initialized.
    AiUnlockCoroutine(CreateMainHandler(Looper.getMainLooper()))
} catch (e: Throwable) {
    ResultFailures.failureOf(e)
}.let { if (it is FailureResult) null else it as AiUnlockCoroutine }

/**
 * Volatile so a value written on one thread is seen by readers on others.
 */
@Volatile
private var choreographer: Choreographer? = null

/**
 * Creates an asynchronous handler for [looper], falling back to a plain one where that is not possible.
 */
fun CreateMainHandler(looper: Looper): Handler =
    try {
        when {
            // API 28 and later call Handler.createAsync by reflection. Older versions try the
            // three-argument constructor with async set to true.
            Build.VERSION.SDK_INT >= 28 ->
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler

            else ->
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // Only a missing constructor falls back to a plain handler. Other reflective
                    // failures are rethrown below.
                    Handler(looper)
                }
        }
    } catch (t: Throwable) {
        throw t
    }
