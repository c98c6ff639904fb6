package app.glide

import android.content.res.Configuration
import android.net.Uri
import loader.LoaderContext

class UriCacheKey : CacheKeyFactory {
    override fun createCacheKey(data: Any, context: LoaderContext): String {
        val uri = data as Uri
        return if(uri.scheme == "android.resource"){
            // Resource URIs can resolve to different content depending on night mode
            val theme = context.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            "$uri-$theme"
        }else{
            // Other schemes are keyed on the URI string alone, so day and night mode share one
            // cache entry.
            uri.toString()
        }
    }

}
