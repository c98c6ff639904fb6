/*
 * Handles the buttons of the pet wish dialog, with $r8$classId choosing the behaviour: 0 confirms,
 * 1 opens the subscription screen, 2 reselects, 3 tries an ad, and any other value closes. Every
 * branch logs an analytics event through AdEventReporter with a "btn" value, and the confirm,
 * subscribe and ad branches also log the pet key. Every branch except the ad branch dismisses the
 * dialog.
 */
package app.pet;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity;

import app.ads.AdManager;
import app.ads3.AdEventReporter;
import ads.listener.AdEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.handlers.AiRewardRequest;

public final class WishDialogClickListener implements android.view.View.OnClickListener {

    /**
     * Set once in the constructor and read on every click to pick the branch.
     */
    public final int $r8$classId;
    public final PetWishDialog2 this$0;

    public WishDialogClickListener(PetWishDialog2 petWishDialog2, int i) {
        this.$r8$classId = i;
        this.this$0 = petWishDialog2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String key;
        // Stays empty when the dialog has no pet or the pet's key is null, so the "key" parameter
        // is always present.
        String str = "";
        PetWishDialog2 petWishDialog2 = this.this$0;
        switch (this.$r8$classId) {
            case 0:
                // The caller's listener runs before dismissal, while the dialog is still attached.
                Function0 function0 = petWishDialog2.listener;
                if (function0 != null) {
                    function0.invoke();
                }
                petWishDialog2.dismissAllowingStateLoss();
                Bundle bundle = new Bundle();
                bundle.putString("btn", "confirm");
                PetEntity petEntity = petWishDialog2.pet;
                if (petEntity != null && (key = petEntity.getKey()) != null) {
                    str = key;
                }
                bundle.putString("key", str);
                AdEventReporter.logEvent(bundle, "A_Pet_WishConfirm_onClick");
                break;
            case 1:
                // The activity is started with the dialog's context before the dialog is
                // dismissed, and "wish" is passed to the subscription screen.
                com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity.startPetSubActivity(petWishDialog2.getContext(), "wish");
                petWishDialog2.dismissAllowingStateLoss();
                Bundle bundle2 = new Bundle();
                bundle2.putString("btn", "subscribe");
                PetEntity petEntity2 = petWishDialog2.pet;
                if (petEntity2 != null && (key = petEntity2.getKey()) != null) {
                    str = key;
                }
                bundle2.putString("key", str);
                AdEventReporter.logEvent(bundle2, "A_Pet_WishEdit_onClick");
                break;
            case 2:
                // Reselect logs under the confirm event name and is told apart only by
                // btn=reselect.
                petWishDialog2.dismissAllowingStateLoss();
                Bundle bundle3 = new Bundle();
                bundle3.putString("btn", "reselect");
                AdEventReporter.logEvent(bundle3, "A_Pet_WishConfirm_onClick");
                break;
            case 3:
                FragmentActivity activity = petWishDialog2.getActivity();
                if (activity != null) {
                    // The view is disabled first so that repeated taps cannot start a second ad;
                    // it is re-enabled only in the branch where no ad is ready.
                    View textView = petWishDialog2.getBinding().getPet_mini_cd_image();
                    textView.setEnabled(false);
                    // Prefer a rewarded ad, fall back to the second ad type, else report that none is available
                    if (AdManager.getInstance(activity).rewardedAd.isReady()) {
                        AdEventListener adCallbackTask = new app.handlers.AiRewardListener(petWishDialog2, 3);
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("from", "pet_wish");
                        AdEventReporter.logEvent(bundle4, "A_AdReward_ShouldShow");
                        AdManager adController = AdManager.getInstance(activity);
                        AiRewardRequest adRewardCallback = new AiRewardRequest(17, adCallbackTask, "pet_wish");
                        adController.rewardedAd.show(activity, adRewardCallback);
                    } else if (AdManager.getInstance(activity).interstitialAd.isReady()) {
                        // kind 14 of ub.f_2: the closed interstitial submits the wish
                        Function0<Unit> callback = () -> {
                            petWishDialog2.submitWish();
                            return Unit.INSTANCE;
                        };
                        // The wish is submitted only through the callback, not here.
                        AdManager.showInterstitial(activity, null, "pet_wish", callback);
                    } else {
                        View textView2 = petWishDialog2.getBinding().getPet_mini_cd_image();
                        textView2.setEnabled(true);
                        // Shows a toast with duration 0, which is Toast.LENGTH_SHORT, using a
                        // string resource given by its raw id.
                        Toast.makeText(activity, 2132018317, 0).show();
                    }
                }
                // Logged whether or not an ad was shown, and even when the dialog has no activity.
                Bundle bundleAd = new Bundle();
                bundleAd.putString("btn", "ad");
                PetEntity petEntity3 = petWishDialog2.pet;
                if (petEntity3 != null && (key = petEntity3.getKey()) != null) {
                    str = key;
                }
                bundleAd.putString("key", str);
                AdEventReporter.logEvent(bundleAd, "A_Pet_WishEdit_onClick");
                break;
            default:
                // Any id other than 0 to 3 lands here and closes the dialog.
                petWishDialog2.dismissAllowingStateLoss();
                Bundle bundle5 = new Bundle();
                bundle5.putString("btn", "close");
                AdEventReporter.logEvent(bundle5, "A_Pet_WishConfirm_onClick");
                break;
        }
    }
}
