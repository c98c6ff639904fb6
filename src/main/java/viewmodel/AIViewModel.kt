package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.api.AiApi
import app.result.Error
import app.result.LoadResult
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.model.AIUserInfoData
import com.live.wallpaper.theme.background.launcher.free.model.ResultData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/** The AI screen's calls to the AI image service; each gives Success with the answer's data, or Error. */
class AIViewModel(application: Application) : AndroidViewModel(application) {

    /** Asks for an image of [info]'s prompt, style and labels: Success(AICreateData). */
    suspend fun createImage(info: AIUserInfoData): LoadResult = call { createImage(info) }

    /** Asks whether the image of [info]'s resource key is done: Success(AIResultData). */
    suspend fun fetchResult(info: AIUserInfoData): LoadResult = call { getResult(info.resKey, info.userId) }

    private suspend fun <T : Any> call(request: suspend AiApi.() -> ResultData<T>): LoadResult = withContext(Dispatchers.IO) {
        try {
            val response = AiApi.create(getApplication()).request()
            val data = response.data
            if (response.errorCode == 0 && data != null) Success(data) else Error(RuntimeException("AI request failed $response"))
        } catch (e: IOException) {
            Error(e)
        } catch (e: HttpException) {
            Error(e)
        }
    }
}
