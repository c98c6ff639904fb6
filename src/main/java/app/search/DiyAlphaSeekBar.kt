package app.search

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import kotlin.math.roundToInt

/** The DIY editor's alpha slider: a seek bar whose progress runs from 0 to 1. */
class DiyAlphaSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SeekBar(context, attrs) {

    init {
        max = 100
    }

    fun setProgress(progress: Float) {
        this.progress = (progress * max).roundToInt()
    }

    /** [listener] hears each move the user makes, as a value from 0 to 1. */
    fun setOnProgressChangeListener(listener: (Float) -> Unit) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) listener(progress / max.toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }
}
