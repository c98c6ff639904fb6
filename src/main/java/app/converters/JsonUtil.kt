package app.converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The JSON converter of the app database: the list and map columns (picList, pets,
 * favoriteFoodKeys, tools) are stored as Gson text. The DAOs hold an instance as `converters`.
 */
class JsonUtil {

    companion object {
        private val gson = Gson()

        @JvmStatic
        fun toJson(value: Any?): String = gson.toJson(value)

        /** A null or empty text reads as an empty list. */
        @JvmStatic
        fun fromJsonList(json: String?): List<String> {
            if (json.isNullOrEmpty()) return emptyList()
            return gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type) ?: emptyList()
        }

        @JvmStatic
        fun fromJsonMap(json: String?): MutableMap<String, Int> {
            if (json.isNullOrEmpty()) return mutableMapOf()
            return gson.fromJson(json, object : TypeToken<LinkedHashMap<String, Int>>() {}.type)
                ?: mutableMapOf()
        }
    }
}
