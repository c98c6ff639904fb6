package t6

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import kotlin.jvm.internal.Ref

/**
 * "Try it" of the wallpaper tab's AI dialog. It would open the AI maker, AIActivity, which is not
 * in the app yet, so it does nothing for now.
 */
class AiDialogCallback(
    private val fragment: WallpaperFragment,
    private val context: Ref.ObjectRef<Context>,
) : () -> Unit {

    override fun invoke() = Unit // AIActivity: missing screen
}
