package app.dialog

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdEventReporter
import app.icon.AppListAdapter
import apps.OnAppSelectedListener

/**
 * Row picks of PickerDialog. Kind 11 (list mode): the picked app becomes the one the music widget
 * opens ("MUSIC_OPEN_APP"). Kind 13 (grid mode): the picked style position is reported. Both close
 * the dialog.
 */
class PickerItemClickListener(val dialog: PickerDialog, val kind: Int) : OnAppSelectedListener {
    override fun onAppPicked(i: Int) {
        if (kind == 11) {
            val adapter = (dialog.binding.recyclerView as RecyclerView).adapter as AppListAdapter
            val app = adapter.items.getOrNull(i)
            if (app != null) {
                dialog.context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0)
                    .edit().putString("MUSIC_OPEN_APP", app.pkgName).apply()
            }
        } else {
            val bundle = Bundle()
            bundle.putInt("item", i)
            AdEventReporter.logEvent(bundle, "A_AI_Style_onClick")
        }
        dialog.dismiss()
    }
}
