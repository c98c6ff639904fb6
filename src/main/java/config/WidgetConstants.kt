package config

/**
 * The highest layoutType of each widget type that this build can draw (see
 * WidgetDetailItem.getLayout); a widget with a newer layout asks the user to update instead.
 */
object WidgetConstants {
    val maxLayoutTypes: Map<Int, Int> = mapOf(1 to 6, 2 to 2, 3 to 1, 4 to 1, 5 to 2, 12 to 2)
}
