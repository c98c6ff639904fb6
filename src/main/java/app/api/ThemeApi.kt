package app.api

import com.live.wallpaper.theme.background.launcher.free.model.BannerList
import com.live.wallpaper.theme.background.launcher.free.model.CategoryList
import com.live.wallpaper.theme.background.launcher.free.model.HotTagList
import com.live.wallpaper.theme.background.launcher.free.model.LayoutInfoList
import com.live.wallpaper.theme.background.launcher.free.model.ResultData
import com.live.wallpaper.theme.background.launcher.free.model.SearchList
import com.live.wallpaper.theme.background.launcher.free.model.SourceList
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The app's content API. Each answer is a [ResultData] whose errorCode is 0 on success; types
 * are the [app.result.SourceType] values.
 */
interface ThemeApi {

    /** The categories of one resource type (the tabs of a list screen). */
    @GET("api/category/list")
    suspend fun getCategoryList(@Query("type") type: Int): ResultData<CategoryList>

    /** One page (from 1) of the resources of a category. */
    @GET("api/resource/list")
    suspend fun getSourceList(
        @Query("key") key: String,
        @Query("type") type: Int,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): ResultData<SourceList>

    /** The layouts of a layout key (the sections of the home tab), each with its resources. */
    @GET("api/layout/list")
    suspend fun getLayoutList(@Query("key") key: String): ResultData<LayoutInfoList>

    /** The banners at the head of the home tab. */
    @GET("api/banner/list")
    suspend fun getBannerList(): ResultData<BannerList>

    /** Resources matching a keyword, grouped by type ("1", "4", ...), one page per type. */
    @GET("api/search")
    suspend fun search(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("types") types: String,
    ): ResultData<SearchList>

    /** The hot search tags, with recommended resources and categories. */
    @GET("api/search/hot")
    suspend fun getHotTags(): ResultData<HotTagList>
}
