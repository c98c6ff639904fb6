package app.result

/**
 * Kind of a resource or of a list row. [value] is the code the content API sends in a
 * resource's "type" and the view type of the row in the app's lists; the SEARCH_* kinds are
 * rows of the search screen only.
 */
enum class SourceType(val value: Int) {
    NO_VALUE(0),
    THEME(1),
    ICON(2),
    WIDGET(3),
    STILL_WALLPAPER(4),
    LIVE_WALLPAPER(5),
    CONTROL(6),
    BIG_THEME(7),
    AI(8),
    Pet(9),
    DIY_CONTROL(10),
    LOCKERSTYLE(11),
    WIDGET_CATEGORY(12),
    AD_MEDIUM_BANNER(13),
    SEARCH_HISTORY(101),
    SEARCH_HOT_TAG(102),
    SEARCH_EMPTY(103),
    SEARCH_RECOMMEND_TITLE(104),
    SEARCH_RECOMMEND_THEME(105),
    SEARCH_CATEGORY_RECOMMEND(106),
}
