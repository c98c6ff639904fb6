package app.result

/** State of the last weather load. */
enum class WeatherStatus {
    SUCCESS,
    ERROR,
}
