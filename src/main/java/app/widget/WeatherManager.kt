package app.widget

import android.content.Context

/** TEMP placeholder (drop at merge): the weather widget's location and weather are written on another branch. */
object WeatherManager {
    fun updateLocation(context: Context) {}
}
