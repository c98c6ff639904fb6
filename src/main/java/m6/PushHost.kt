package m6

import com.live.wallpaper.theme.background.launcher.free.model.PushTargetData

/** A screen that carries a push target for one of its tabs to take. */
interface PushHost {
    var pushTargetData: PushTargetData?
}
