package ui

import android.content.Context
import android.widget.Toast

/** The admin screen's short text toasts. */
object ToastHelper {
    @JvmStatic
    fun create(context: Context, text: String): Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
}
