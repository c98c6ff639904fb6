package layout

import android.view.LayoutInflater
import android.view.View
import com.flask.colorpicker.ColorPickerView
import com.live.wallpaper.theme.background.launcher.free.R

/** The view binding of dialog_diy_color, the DIY editor's colour picker: the wheel, its alpha slider and the confirm button. */
class ColorDialogBinding(val root: View, val colorPicker: ColorPickerView, val alphaSlider: View, val confirmView: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): ColorDialogBinding {
            val root = inflater.inflate(R.layout.dialog_diy_color, null, false)
            return ColorDialogBinding(
                root,
                root.requireViewById(R.id.diy_color_picker),
                root.requireViewById(R.id.diy_alpha_slider),
                root.requireViewById(R.id.diy_color_confirm),
            )
        }
    }
}
