package app.pet;

import android.view.View;

import kotlin.coroutines.CoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Id 0 cancels the name dialog. Any other id saves the typed name and then dismisses.
 */
public final class TextDialogClickListener implements View.OnClickListener {

    public final int $r8$classId;
    public final PetNameEditDialog this$0;

    public TextDialogClickListener(PetNameEditDialog petNameEditDialog, int i) {
        this.$r8$classId = i;
        this.this$0 = petNameEditDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.$r8$classId;
        PetNameEditDialog petNameEditDialog = this.this$0;
        switch (i) {
            case 0:
                petNameEditDialog.dismissAllowingStateLoss();
                break;
            default:
                // A blank name or a detached dialog skips the save but still dismisses. The save
                // job runs on the app-wide scope, not on a scope of the dialog.
                if (!StringsKt.isBlank(petNameEditDialog.getBinding().getPadding_desc().getText().toString()) && petNameEditDialog.getContext() != null) {
                    BuildersKt.launch(GlobalScope.INSTANCE, (CoroutineContext) Dispatchers.getMain(), CoroutineStart.DEFAULT, new SavePetNameJob(petNameEditDialog, null));
                }
                petNameEditDialog.dismissAllowingStateLoss();
                break;
        }
    }
}
