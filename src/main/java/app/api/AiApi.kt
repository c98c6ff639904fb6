package app.api

import android.content.Context
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.AICreateData
import com.live.wallpaper.theme.background.launcher.free.model.AIResultData
import com.live.wallpaper.theme.background.launcher.free.model.AIUserInfoData
import com.live.wallpaper.theme.background.launcher.free.model.ResultData
import prefs.PrefsHelper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The AI image service: a create call sends the user's request (prompt, style, labels) and gets
 * the image's resource key; the result call then tells whether the image is done (status 1, with
 * its URL) or still pending (status 0).
 */
interface AiApi {

    @POST("api/ai/create")
    suspend fun createImage(@Body info: AIUserInfoData): ResultData<AICreateData>

    @GET("api/ai/result")
    suspend fun getResult(@Query("resKey") resKey: String, @Query("userId") userId: String): ResultData<AIResultData>

    companion object {
        /** On the shared client, at the "ai_api_url" setting (ad_mediation_prefs), else the string resource. */
        fun create(context: Context): AiApi = Retrofit.Builder()
            .client(ApiClients.client.value)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl(PrefsHelper.get("ai_api_url", context.getString(R.string.ai_api_url), String::class.java, PrefsHelper.getPrefs("ad_mediation_prefs")))
            .build()
            .create(AiApi::class.java)
    }
}
