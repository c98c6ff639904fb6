/*
 * Inflates its layout into itself when constructed and keeps five child views. Callers then use
 * the setters to change the texts, the button's label and listener, and two visibilities. The
 * content group and the spinner are shown or hidden separately, so nothing hides one when the
 * other appears, and callers set both.
 */
package com.live.wallpaper.theme.background.launcher.free.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * Empty state of a list: a title, a message and a button (retry, create, ...), with an optional
 * loading spinner in place of the texts.
 */
class ListNoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val content: View
    private val titleView: TextView
    private val messageView: TextView
    private val button: TextView
    private val loading: ProgressBar

    init {
        // Passing this with true puts the inflated views inside this LinearLayout. Each
        // requireViewById below throws if its id is missing from view_list_no_data, so renaming an
        // id there breaks construction.
        LayoutInflater.from(context).inflate(R.layout.view_list_no_data, this, true)
        content = ViewCompat.requireViewById<View>(this, R.id.no_data_content)
        titleView = ViewCompat.requireViewById<TextView>(this, R.id.no_data_title)
        messageView = ViewCompat.requireViewById<TextView>(this, R.id.no_data_message)
        button = ViewCompat.requireViewById<TextView>(this, R.id.no_data_button)
        loading = ViewCompat.requireViewById<ProgressBar>(this, R.id.no_data_loading)
    }

    fun setButtonOnClickListener(listener: OnClickListener?) {
        button.setOnClickListener(listener)
    }

    fun setButtonText(textRes: Int) {
        button.setText(textRes)
    }

    fun setTexts(titleRes: Int, messageRes: Int) {
        titleView.setText(titleRes)
        messageView.setText(messageRes)
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to no_data_content only.
     */
    fun setNoDataViewVisibility(visibility: Int) {
        content.visibility = visibility
    }

    fun setLoadingVisibility(visibility: Int) {
        loading.visibility = visibility
    }

    /**
     * A parent's enabled state does not pass to its children by itself, so the button is set here
     * too and stops taking clicks while disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        button.isEnabled = enabled
    }
}
