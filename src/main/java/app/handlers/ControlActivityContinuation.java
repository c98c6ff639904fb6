/*
 * Holds the suspended state of ControlActivity.loadControl. label and result are the state-machine
 * fields that loadControl reads back. When the awaited call resumes, invokeSuspend re-enters
 * loadControl with this same object.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ControlActivityContinuation extends ContinuationImpl {

    public final ControlActivity activity;
    public int label;
    public Object result;

    public ControlActivityContinuation(ControlActivity controlActivity, ContinuationImpl continuation) {
        super(continuation);
        this.activity = controlActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // By the Kotlin coroutine convention, setting the sign bit tells loadControl that this
        // frame is being resumed, so it continues from the saved label instead of wrapping a new
        // one.
        this.label |= Integer.MIN_VALUE;
        return ControlActivity.loadControl(this.activity, null, this);
    }
}
