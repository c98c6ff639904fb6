/*
 * Firebase component factory that turns one of four qualified Executor instances from the
 * container into a coroutine dispatcher. The type code picks the qualifier: 0 is background, 1 is
 * blocking, 2 is lightweight, and any other value is the UI thread. The companion holds one shared
 * factory per code, so registrations can reuse them.
 */
package app.executors

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import qualifiers.BackgroundQualifier
import qualifiers.BlockingQualifier
import qualifiers.LightweightQualifier
import qualifiers.UiThreadQualifier
import java.util.concurrent.Executor

class ExecutorProvider(private val type: Int) :
    ComponentFactory<Any> {
    override fun create(container: ComponentContainer): Any {
        // Each branch wraps the executor with asCoroutineDispatcher, so the dispatcher runs its
        // work on that executor's threads.
        return when (type) {
            0 -> {
                val executor =
                    container.get(Qualified.qualified(BackgroundQualifier::class.java, Executor::class.java))
                executor.asCoroutineDispatcher()
            }
            1 -> {
                val executor =
                    container.get(Qualified.qualified(BlockingQualifier::class.java, Executor::class.java))
                executor.asCoroutineDispatcher()
            }
            2 -> {
                val executor =
                    container.get(Qualified.qualified(LightweightQualifier::class.java, Executor::class.java))
                executor.asCoroutineDispatcher()
            }
            else -> {
                val executor =
                    container.get(Qualified.qualified(UiThreadQualifier::class.java, Executor::class.java))
                executor.asCoroutineDispatcher()
            }
        }
    }

    companion object {
        val BACKGROUND = ExecutorProvider(0)
        val BLOCKING = ExecutorProvider(1)
        val LIGHTWEIGHT = ExecutorProvider(2)
        val UI_THREAD = ExecutorProvider(3)
    }
}
