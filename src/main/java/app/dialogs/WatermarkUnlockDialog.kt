package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.result.PreviewType
import com.bumptech.glide.Glide
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import java.io.File

/**
 * The watermark choice of an item unlocked in the watermark tier (p_2.x() DOUBLE or
 * COIN_WATERMARK): its preview (the image at [imagePath]; for a pack, the count of [items]) and
 * two buttons, keep the watermark or remove it by an ad. [listener] gets the choice (true: remove).
 */
class WatermarkUnlockDialog : BaseDialogFragment() {
    var imagePath: String? = null
    var previewType: PreviewType = PreviewType.DEFAULT
    var startIndex = 0
    var items: List<Any?> = emptyList()
    var listener: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_watermark_unlock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val preview = view.findViewById<ImageView>(R.id.watermarkPreview)!!
        imagePath?.let { Glide.with(this).load(File(it)).into(preview) }
        view.findViewById<TextView>(R.id.watermarkCount)!!.apply {
            visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            text = getString(R.string.watermark_unlock_count, items.size)
        }
        view.findViewById<TextView>(R.id.watermarkRemove)!!.apply {
            applyUnlockButtonStyle(p_2.x(), 0, true)
            setOnClickListener { choose(true) }
        }
        view.findViewById<View>(R.id.watermarkKeep)!!.setOnClickListener { choose(false) }
    }

    private fun choose(remove: Boolean) {
        dismissAllowingStateLoss()
        listener?.invoke(remove)
    }

    companion object {
        @JvmStatic
        fun newInstance(path: String?, type: PreviewType, index: Int, items: List<Any?>) = WatermarkUnlockDialog().apply {
            imagePath = path
            previewType = type
            startIndex = index
            this.items = items
        }
    }
}
