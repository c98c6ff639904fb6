package OooO0OO;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * RMApplication's activity lifecycle callbacks. What they did is hidden with the asset it reads;
 * with no entries they have nothing to act on.
 */
public final class OooO00o_2 implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
