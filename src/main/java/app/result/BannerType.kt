package app.result

/** What a layout's banner opens ([value] is LayoutInfo.bannerType). */
enum class BannerType(val value: Int) {
    CATEGORY_KEY(1),
    LAYOUT_KEY(2),
    DIY_KEY(3),
    Pet_KEY(4),
}
