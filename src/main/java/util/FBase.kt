package util

import android.content.Context

/**
 * The in-app mediation defaults: the string resource named by the key (e.g. "mediation_inter"),
 * or null when the app ships none.
 */
object FBase {
    @JvmStatic
    fun readString(context: Context, key: String): String? {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }
}
