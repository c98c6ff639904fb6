/*
 * Counts each finished ad on the AI screen by adding one to the per-record ad count in the
 * activity's user info, then redraws the activity so the new count shows.
 */
package app.handlers;

import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity;
import com.live.wallpaper.theme.background.launcher.free.model.AIUserInfoData;

import remoteconfig.AdCallback;

public final class AIAdFinishedListener implements AdCallback {

    public final AIActivity activity;

    public AIAdFinishedListener(AIActivity aiActivity) {
        this.activity = aiActivity;
    }

    @Override
    public void onAdFinished() {
        AIUserInfoData aiUserInfoData = this.activity.userInfo;
        // This is a read, add one, write back; for example a count of 2 becomes 3, and nothing
        // here caps it.
        aiUserInfoData.setEachAIRecordAD(aiUserInfoData.getEachAIRecordAD() + 1);
        this.activity.refreshState(true);
    }
}
