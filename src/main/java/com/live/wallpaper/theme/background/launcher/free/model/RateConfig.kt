/*
 * Holds Gson-parsed switches that decide whether the rating dialog may open after each listed user
 * event. Each field is an Int flag, and each getter turns its one flag into a Boolean with a
 * nonzero test. Every constructor parameter has a default, so Kotlin emits a no-arg constructor. A
 * key missing from the JSON therefore keeps its default: 0 (off) for all flags except rate_us,
 * which stays 1.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/*
 * 评分弹窗入口开关配置
 */
data class RateConfig(
   @SerializedName("save_success") var saveSuccess: Int = 0,  //保存成功后，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("like") var like: Int = 0,  //收藏添加到我的后，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("first_card_click") var firstCardClick: Int = 0,  //首页大卡位第一个推荐资源点击，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("gift_coin_get") var giftCoinGet: Int = 0,  //领取金币福利后，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("banner_vip_exit") var bannerVipExit: Int = 0,  //详情页会员入口点击 & 详情页从会员按钮返回，弹窗入口是否开启，1开启，0关闭
   @SerializedName("search_history_click") var searchHistoryClick: Int = 0,  //搜索结果页搜索框后置，点击搜索历史，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("rate_us") var rateUs: Int = 1,  //好评弹窗在设置页点击后是否弹出，1开启，0关闭
   @SerializedName("apply_success") var applySuccess: Int = 0,  //设置成功后，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("first_control_category_click") var firstControlCategoryClick: Int = 0,  //对应首页第一个tab位为控制中心卡片，点击任意卡片的第一个分类，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("first_wallpaper_category_click") var firstWallpaperCategoryClick: Int = 0,  //对应首页第一个tab位为壁纸卡片，点击任意卡片的第一个分类，好评弹窗入口是否开启，1开启，0关闭
   @SerializedName("unlock_success") var unlockSuccess: Int = 0  //解锁资源成功后，好评弹窗入口是否开启，1开启，0关闭
) {
 //保存成功后，好评弹窗入口是否开启
 fun getSaveSuccessEnabled(): Boolean {
  // Any nonzero value counts as enabled, not only 1: a value of 2 or -1 returns true, and only 0
  // returns false.
  return saveSuccess != 0
 }

 //收藏添加到我的后，好评弹窗入口是否开启
 fun getLikeEnabled(): Boolean {
  return like != 0
 }

 //首页大卡位第一个推荐资源点击，好评弹窗入口是否开启
 fun getFirstCardClickEnabled(): Boolean {
  return firstCardClick != 0
 }

 //领取金币福利后，好评弹窗入口是否开启
 fun getGiftCoinGetEnabled(): Boolean {
  return giftCoinGet != 0
 }

 //详情页会员入口点击 & 详情页从会员按钮返回，是否弹窗
 fun getBannerVipExitEnabled(): Boolean {
  return bannerVipExit != 0
 }

 //搜索结果页搜索框后置，点击搜索历史，好评弹窗入口是否开启
 fun getSearchHistoryClickEnabled(): Boolean {
  return searchHistoryClick != 0
 }

 //设置成功后，好评弹窗入口是否开启
 fun getApplySuccessClickEnabled(): Boolean {
  // Backed by the apply_success key; no field carries the Click part of the name.
  return applySuccess != 0
 }

 // 对应首页第一个tab位为控制中心卡片，点击任意卡片的第一个分类，好评弹窗入口是否开启，1开启，0关闭
 fun getFirstControlCategoryClickEnabled(): Boolean {
  return firstControlCategoryClick != 0
 }

 // 对应首页第一个tab位为壁纸卡片，点击任意卡片的第一个分类，好评弹窗入口是否开启，1开启，0关闭
 fun getFirstWallpaperCategoryClickEnabled(): Boolean {
  return firstWallpaperCategoryClick != 0
 }

 // 解锁资源成功后，好评弹窗入口是否开启，1开启，0关闭
 fun getUnlockSuccessEnabled(): Boolean {
  return unlockSuccess != 0
 }
}
