package app.widget

import android.content.Context
import android.location.Location
import app.result.WeatherStatus
import app.widget.WeatherManager.loadState
import app.widget.WeatherManager.loadWeatherAt
import app.widget.WeatherManager.locationClient
import kotlin.jvm.internal.Ref

/**
 * Location callback that loads the weather for the reported position.
 *
 * Mode 0 handles the last known location and, when it is missing, asks for the current
 * location. Mode 1 handles that current location and falls back to the given coordinates
 * (marking the load as failed) when none is available.
 */
class LocationLambda private constructor(
    private val mode: Int,
    private val context: Context,
    private val resultRef: Ref.BooleanRef,
    private val fallbackLatitude: Float,
    private val fallbackLongitude: Float
) : Function1<Any?, Any?> {

    /**
     * The two public constructors differ only in parameter order, which alone picks mode 0 or mode
     * 1.
     */
    constructor(context: Context, resultRef: Ref.BooleanRef, fallbackLatitude: Float, fallbackLongitude: Float) :
        this(0, context, resultRef, fallbackLatitude, fallbackLongitude)

    constructor(context: Context, fallbackLatitude: Float, fallbackLongitude: Float, resultRef: Ref.BooleanRef) :
        this(1, context, resultRef, fallbackLatitude, fallbackLongitude)

    override fun invoke(p1: Any?): Any? {
        val location = p1 as Location?
        when (mode) {
            0 -> {
                if (location == null) {
                    val fusedLocationClient2 = locationClient
                    val task = if (fusedLocationClient2 != null) fusedLocationClient2.getCurrentLocation(102, null) else null
                    // When locationClient is null or the task fails, the fallback coordinates are
                    // loaded.
                    if (task == null) {
                        LocationLambda(context, fallbackLatitude, fallbackLongitude, resultRef).invoke(null)
                    }
                    task?.addOnSuccessListener {
                        // Mode 1 makes a null current location fall back to the given coordinates.
                        LocationLambda(context, fallbackLatitude, fallbackLongitude, resultRef).invoke(it)
                    }
                    task?.addOnFailureListener {
                        LocationLambda(context, fallbackLatitude, fallbackLongitude, resultRef).invoke(null)
                    }
                } else {
                    val fusedLocationClient4 = locationClient
                    // Float keeps about seven significant digits, e.g. 51.5073509 becomes about
                    // 51.50735.
                    loadWeatherAt(context, location.latitude.toFloat(), location.longitude.toFloat(), resultRef.element)
                }
            }
            else -> {
                val fusedLocationClient5 = locationClient
                if (location == null) {
                    // Set before loading, so the fallback load counts as failed.
                    loadState = WeatherStatus.ERROR
                    loadWeatherAt(context, fallbackLatitude, fallbackLongitude, resultRef.element)
                } else {
                    loadWeatherAt(context, location.latitude.toFloat(), location.longitude.toFloat(), resultRef.element)
                }
            }
        }
        return Unit
    }
}
