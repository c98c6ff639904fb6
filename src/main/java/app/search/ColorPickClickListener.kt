/*
 * Confirms a color picker dialog. The picked color is turned into a hex string and normalized,
 * then stored as the owner's font color when primary is true, or as its SVG base color otherwise.
 * The mode list is then rebuilt from that color and the config is pushed to the host.
 */
package app.search

import android.app.AlertDialog
import android.view.View
import color.BundleUtils
import com.elbelix.plugin.model.DiyControlPreviewConfig
import kotlin.jvm.internal.Ref

// 颜色选择对话框的确认按钮：把选中的颜色写入 DiyControlFragment，刷新列表并同步配置，最后关闭对话框
class ColorPickClickListener(
    private val colorRef: Ref.ObjectRef<Int?>,
    private val dialog: AlertDialog,
    private val primary: Boolean,
    private val owner: DiyControlFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        DiyControlFragment.presetColors.let {
            // A null pick skips every update, but the dialog is still dismissed.
            colorRef.element?.let { rgb ->
                val color = DiyControlPreviewConfig.normalizeColor(
                    BundleUtils.getHexString(rgb, false))
                if (primary) owner.fontColor = color else owner.svgBaseColor = color
                owner.getModeAdapter().setItems(
                    DiyControlFragment.buildModeList(
                        if (primary) owner.fontColor
                        else owner.svgBaseColor,
                        DiyControlFragment.presetColors
                    )
                )
                owner.pushConfigToHost()
            }
        }
        dialog.dismiss()
    }
}
