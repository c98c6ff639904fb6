package util

import android.content.Context

/** Temperatures as the weather widgets show them: whole degrees Celsius, "--" when unknown. */
object ControllerAdapter {
    fun formatTemperature(context: Context, temp: Float?): String =
        if (temp == null) "--" else "${Math.round(temp)}°"
}
