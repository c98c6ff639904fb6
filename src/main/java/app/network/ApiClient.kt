package app.network

import app.api.PetService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** The pet server's API and its JSON request bodies. */
object ApiClient {

    fun getApiService(): PetService = PetService.api()

    fun createJsonBody(json: String): RequestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
}
