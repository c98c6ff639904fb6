package t6

import android.content.Context
import android.content.Intent
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import kotlin.jvm.internal.Ref

/** "Try it" of the wallpaper tab's AI dialog: opens the AI maker. */
class AiDialogCallback(
    private val fragment: WallpaperFragment,
    private val context: Ref.ObjectRef<Context>,
) : () -> Unit {

    override fun invoke() = context.element.startActivity(Intent(context.element, AIActivity::class.java))
}
