/*
 * Looks up the launcher icon of an icon pack's target package in the caller's coroutine context.
 * It then switches to the main dispatcher and hands the drawable, or null, to LoadWidgetIconJob,
 * which decides whether the row may still show it.
 */
package app.icon

import android.widget.ImageView
import iconpack.IconPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadPackageIconJob(
    private val iconView: ImageView,
    private val item: IconPack,
    private val host: IconItemViewHolder,
    private val position: Int,
) {
    suspend fun run() {
        val context = iconView.context
        // An empty package name skips the lookup. A package that is not installed makes
        // getApplicationInfo throw, and that is logged and turned into null, so both cases reach
        // the UI step as a missing icon.
        val iconDrawable = item.pkgName
            .takeIf { it.isNotEmpty() }
            ?.let { pkg ->
                runCatching {
                    context.packageManager
                        .getApplicationInfo(pkg, 0)
                        .loadIcon(
                            context.packageManager
                        )
                }.getOrElse { throwable ->
                    throwable.printStackTrace()
                    null
                }
            }
        withContext(
            Dispatchers.Main
        ) {
            // Views are only touched after the switch to the main dispatcher, so the UI job is
            // built and run inside it.
            LoadWidgetIconJob(
                host,
                iconView,
                item,
                iconDrawable,
                position
            ).run()
        }
    }
}
