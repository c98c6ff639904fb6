// Stand-in for the Zendesk SDK's core (not served here): it holds the app's context and desk
// settings for the support stand-in (zendesk.support.Support).
package zendesk.core

import android.content.Context

enum class Zendesk {
    INSTANCE;

    internal var context: Context? = null
        private set
    var zendeskUrl: String = ""
        private set

    val isInitialized: Boolean get() = context != null

    fun init(context: Context, zendeskUrl: String, applicationId: String, oauthClientId: String) {
        this.context = context.applicationContext
        this.zendeskUrl = zendeskUrl
    }
}
