package iconpack

/**
 * Represents basic information about an application.
 */
data class AppInfo @JvmOverloads constructor(
    val pkgName: String,
    var appName: String = ""
)
