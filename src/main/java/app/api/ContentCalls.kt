package app.api

import app.result.Error
import app.result.LoadResult
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.model.ResultData
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Calls the content API on the IO dispatcher. Success carries [map] of the answer's data when
 * its errorCode is 0 and the data is there; a refused answer, a network failure or an HTTP error
 * status gives Error.
 */
suspend fun <T : Any, R : Any> loadContent(
    call: suspend ThemeApi.() -> ResultData<T>,
    map: (T) -> R,
): LoadResult = withContext(Dispatchers.IO) {
    try {
        val response = ApiClients.themeApi.value.call()
        val data = response.data
        if (response.errorCode == 0 && data != null) {
            Success(map(data))
        } else {
            Error(RuntimeException("content request failed $response"))
        }
    } catch (e: IOException) {
        Error(e)
    } catch (e: HttpException) {
        Error(e)
    }
}
