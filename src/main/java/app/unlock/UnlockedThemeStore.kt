package app.unlock

import java.util.Collections

/** The keys of the themes downloaded and installed since the app started. */
object UnlockedThemeStore {
    val unlockedKeys: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
}
