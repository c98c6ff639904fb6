/*
 * Keeps the resume value and state label for WeatherManager.fetchWeather while it is suspended.
 * invokeSuspend stores the value and calls fetchWeather again with this object, so the function
 * can continue from the label saved here.
 */
package app.widget;

import com.google.android.gms.location.FusedLocationProviderClient;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks this call as a resumption of the suspended function.
        label |= Integer.MIN_VALUE;
        FusedLocationProviderClient fusedLocationProviderClient = WeatherManager.locationClient;
        return WeatherManager.fetchWeather(0.0f, 0.0f, this);
    }

    public LocationContinuation(Continuation continuation) {
        super(continuation);
    }
}
