/*
 * Per-screen banner settings that Gson parses from JSON. Each private Int is exposed only through
 * a pair of computed booleans, so callers never see the raw value.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

// Each value: 0 hides the banner, any other value shows it, 2 shows it collapsible
data class BannerAdConfig(
  @SerializedName("main_page")
  private var mainPage: Int = 0,

  @SerializedName("ai_page")
  private var aiPage: Int = 1,

  @SerializedName("my_ai")
  private var myAi: Int = 1,

  @SerializedName("my_theme")
  private var myTheme: Int = 1,

  @SerializedName("my_diy_widget")
  private var myDiyWidget: Int = 1,

  @SerializedName("my_icon")
  private var myIcon: Int = 1,

  @SerializedName("my_widget")
  private var myWidget: Int = 1,

  @SerializedName("search")
  private var search: Int = 1,

  @SerializedName("widget_diy")
  private var widgetDiy: Int = 1,

  @SerializedName("specific_resource")
  private var specificResource: Int = 1,

  @SerializedName("favorites")
  private var favorites: Int = 1,

  @SerializedName("favorites_details")
  private var favoritesDetails: Int = 1,

  @SerializedName("search_source_list")
  private var searchSourceList: Int = 1,

  @SerializedName("mine")
  private var mine: Int = 1,
) {
  /**
   * mainPage defaults to 0, so the main page shows no banner unless the JSON supplies a value. For
   * example, 2 gives enabled and collapsible, 1 gives enabled but not collapsible, and 3 or -1
   * also counts as enabled but not collapsible.
   */
  val mainPageEnabled get() = mainPage != 0
  val mainPageCollapsible get() = mainPage == 2

  /**
   * Every screen except the main page defaults to 1, so it shows a non-collapsible banner when its
   * key is missing.
   */
  val aiPageEnabled get() = aiPage != 0
  val aiPageCollapsible get() = aiPage == 2

  val myAiEnabled get() = myAi != 0
  val myAiCollapsible get() = myAi == 2

  val myThemeEnabled get() = myTheme != 0
  val myThemeCollapsible get() = myTheme == 2

  val myDiyWidgetEnabled get() = myDiyWidget != 0
  val myDiyWidgetCollapsible get() = myDiyWidget == 2

  val myIconEnabled get() = myIcon != 0
  val myIconCollapsible get() = myIcon == 2

  /**
   * From here on, several getters end in Enable rather than Enabled. Callers must use the exact
   * names, and both forms test for a value other than 0.
   */
  val myWidgetEnable get() = myWidget != 0
  val myWidgetCollapsible get() = myWidget == 2

  val searchEnabled get() = search != 0
  val searchCollapsible get() = search == 2

  val widgetDiyEnabled get() = widgetDiy != 0
  val widgetDiyCollapsible get() = widgetDiy == 2

  val specificResourceEnable get() = specificResource != 0
  val specificResourceCollapsible get() = specificResource == 2

  val favoritesEnable get() = favorites != 0
  val favoritesCollapsible get() = favorites == 2

  val favoritesDetailsEnable get() = favoritesDetails != 0
  val favoritesDetailsCollapsible get() = favoritesDetails == 2

  val searchSourceListEnable get() = searchSourceList != 0
  val searchSourceListCollapsible get() = searchSourceList == 2

  val mineEnable get() = mine != 0
  /**
   * These getters have no backing field, so each access recomputes the result from the current
   * private value.
   */
  val mineCollapsible get() = mine == 2
}
