/*
 * Wraps a single DataStore edit in a two-argument suspend lambda. invoke builds a fresh instance
 * bound to the received MutablePreferences and continuation, then runs invokeSuspend on it
 * directly. That step sets or removes the key and hands the preferences to
 * PreferencesWriter.write.
 */
package datastore

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * Sets [key] to [value], or removes [key] when [value] is null, then passes the edited
 * preferences on to [writer].
 */
class EditPreferenceLambda(
    private val value: Any?,
    private val key: Preferences.Key<Any?>,
    private val writer: PreferencesWriter,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Stays null on the instance built by the constructor and is set only in create.
     */
    private var mutablePrefs: MutablePreferences? = null

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        val key = this.key
        val value2 = this.value
        val create = EditPreferenceLambda(value2, key, this.writer, continuation as Continuation<Any?>)
        // invokeSuspend needs this field, because mutablePrefs!! throws on an instance that did
        // not come from create.
        create.mutablePrefs = value as MutablePreferences
        return create
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The body never suspends, so this one call finishes the edit and returns Unit.
        return (create(p1, p2 as Continuation<*>) as EditPreferenceLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val copy = mutablePrefs!!
        val key = this.key
        val value = this.value
        if (value != null) {
            copy[key] = value
        } else {
            // Throws if the preferences were already handed back to DataStore.
            copy.remove(key)
        }

        PreferencesWriter.write(writer, copy)
        return Unit
    }
}
