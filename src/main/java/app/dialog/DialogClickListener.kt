/*
 * Click handler tied to a PickerDialog and an action number: 0 only dismisses the dialog, and any
 * other value opens the notification-listener settings screen, falling back to the main settings
 * screen, then to a toast.
 */
package app.dialog

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Toast

class DialogClickListener(val dialog: PickerDialog, val action: Int) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        when (action)
        {
            0 -> dialog.dismiss()
            else ->
            {
                val ctx = dialog.getContext()
                val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                // The new-task flag lets startActivity work when the dialog's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try
                {
                    ctx.startActivity(intent)
                }
                catch (e: Exception)
                {
                    // Any exception from the first start, such as no app handling that settings
                    // action, lands here.
                    try
                    {
                        val fallbackIntent = Intent(Settings.ACTION_SETTINGS)
                        fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ctx.startActivity(fallbackIntent)
                    }
                    catch (ex: Exception)
                    {
                        Toast.makeText(ctx, "Unable to open", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
