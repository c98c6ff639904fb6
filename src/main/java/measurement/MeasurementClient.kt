/*
 * Wraps the platform MeasurementManager's callback methods as suspend functions. Each call
 * suspends in suspendCancellableCoroutine and gives the manager a ContinuationReceiver built from
 * the continuation. Runnable::run is the executor, so the callback runs directly on the thread
 * that delivers it. The web-source, web-trigger and deletion methods only build a request through
 * AdServicesRequests before the throw inside the block ends the call.
 */
package measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import callbacks.ContinuationReceiver
import kotlinx.coroutines.suspendCancellableCoroutine
import requests.AdServicesRequests

internal class MeasurementClient(context: Context) {
    /**
     * Assigning the platform-typed result to a non-null property makes construction throw
     * NullPointerException if the service lookup returns null.
     */
    val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

    /**
     * 获取 Measurement API 状态。
     */
    suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { cont ->
        manager.getMeasurementApiStatus(java.lang.Runnable::run, ContinuationReceiver(cont))
    }

    /**
     * 注册来源。
     */
    suspend fun registerSource(clickUri: Uri, inputEvent: InputEvent?) {
        suspendCancellableCoroutine<Any> { cont ->
            manager.registerSource(clickUri, inputEvent, java.lang.Runnable::run, ContinuationReceiver(cont))
        }
    }

    /**
     * 注册触发器。
     */
    suspend fun registerTrigger(triggerUri: Uri) {
        suspendCancellableCoroutine<Any> { cont ->
            manager.registerTrigger(triggerUri, java.lang.Runnable::run, ContinuationReceiver(cont))
        }
    }

    /** Web source/trigger 与删除：调用总会抛出异常。 */
    suspend fun registerWebSource(request: ControllerClickListener) {
        // The exception escapes suspendCancellableCoroutine to the caller, so the coroutine never
        // stays suspended.
        suspendCancellableCoroutine<Any> {
            AdServicesRequests.webSourceRequest()
            throw NullPointerException()
        }
    }

    suspend fun registerWebTrigger(request: ProgressListener) {
        suspendCancellableCoroutine<Any> {
            AdServicesRequests.webTriggerRequest()
            throw NullPointerException()
        }
    }

    suspend fun deleteRegistrations(request: AdLoader2) {
        suspendCancellableCoroutine<Any> {
            AdServicesRequests.deletionRequest()
            throw NullPointerException()
        }
    }
}
