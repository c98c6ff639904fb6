/*
 * Holds the suspended state of IconInstallActivity.prepareInstall. label and result keep the
 * current step and the resumed value. When the awaited call resumes, invokeSuspend calls
 * prepareInstall again with this same object.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IconInstallContinuation extends ContinuationImpl {

    public final IconInstallActivity activity;
    public int label;
    public Object result;

    public IconInstallContinuation(IconInstallActivity iconInstallActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = iconInstallActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // By the Kotlin coroutine convention, the sign bit tells prepareInstall that this frame is
        // being resumed, so it continues from the saved label instead of starting afresh.
        this.label |= Integer.MIN_VALUE;
        return this.activity.prepareInstall(this);
    }
}
