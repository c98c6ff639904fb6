package app.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.model.PetFoodList
import com.live.wallpaper.theme.background.launcher.free.model.PetGeneralnfo
import com.live.wallpaper.theme.background.launcher.free.model.PetInfoList
import com.live.wallpaper.theme.background.launcher.free.model.ResultData
import okhttp3.RequestBody
import prefs.PrefsHelper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The pet server's API: the pets, the general info (goods, room backgrounds, widget styles and
 * backgrounds), a pet's favourite foods, and the user's favourite pet name. The server's address
 * is a setting: "pet_api_url" in the preferences ad_mediation_prefs, else the string resource of
 * that name.
 */
interface PetService {

    @GET("api/pet/list")
    suspend fun getPetList(): ResultData<PetInfoList>

    @GET("api/pet/general")
    suspend fun getGeneralInfo(): ResultData<PetGeneralnfo>

    /** The favourite foods of the pet [key]. */
    @GET("api/pet/food")
    suspend fun getFoodList(@Query("key") key: String): ResultData<PetFoodList>

    /** Stores the favourite pet name: a JSON body {uuid, petName}. */
    @POST("api/pet/name")
    suspend fun updatePetName(@Body body: RequestBody): ResultData<JsonObject>

    companion object {
        private val api: PetService by lazy {
            Retrofit.Builder()
                .client(ApiClients.client.value)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .baseUrl(petServerUrl(ThemeApplication.appContext!!))
                .build().create(PetService::class.java)
        }

        fun api(): PetService = api

        fun petServerUrl(context: Context): String =
            PrefsHelper.get("pet_api_url", context.getString(R.string.pet_api_url), String::class.java, PrefsHelper.getPrefs("ad_mediation_prefs"))
    }
}
