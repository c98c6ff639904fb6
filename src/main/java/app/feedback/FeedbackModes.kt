/*
 * Builds the fixed tree of feedback choices once, on the first read of modes. There are four
 * top-level entries: three with child options and a last one with none. Each option repeats its
 * category's code and type by hand, because the local helper takes them as arguments and does not
 * derive them. Option types run on across categories (0-2, 3-11, 12-14), so every option has its
 * own number, and a new option needs the next free one.
 */
package app.feedback

import android.content.Context
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackMode

/**
 * The feedback categories and their options. An option's parentCode is its category's code and
 * its parentType the category's type; types run 0-3 over the categories and 0-14 over the
 * options.
 */
object FeedbackModes {

    // kind 10 of app.pet.ServiceFactory: titles are resolved once, with the context of the first
    // use.
    val modes: Lazy<List<FeedbackMode>> = lazy {
        // appContext must be set before modes is first read, or the !! throws. A failed lazy
        // initializer runs again on the next access.
        val context: Context = ThemeApplication.appContext!!
        // Resolves the title string and passes parent code, parent type and type through. Subtitle
        // and children keep the constructor defaults, and suggestion stays false unless given.
        fun option(code: String, title: Int, parent: String, parentType: Int, type: Int, suggestion: Boolean = false) =
            FeedbackMode(code, context.getString(title), parentCode = parent, suggestion = suggestion, parentType = parentType, type = type)
        // Category types follow list position, 0 to 3. Only content_you_like sets suggestion.
        // other_issues passes no subtitle or children.
        listOf(
            FeedbackMode(
                code = "give_feedback",
                title = context.getString(R.string.feedback_give_feedback_title),
                subtitle = context.getString(R.string.feedback_give_feedback_description),
                children = listOf(
                    option("bugs", R.string.option_1, "give_feedback", 0, 0),
                    option("suggestions", R.string.option_2, "give_feedback", 0, 1),
                    option("content_you_like", R.string.option_3, "give_feedback", 0, 2, suggestion = true),
                ),
                type = 0,
            ),
            FeedbackMode(
                code = "report_issue",
                title = context.getString(R.string.feedback_report_issue_title),
                subtitle = context.getString(R.string.feedback_report_issue_description),
                children = listOf(
                    option("its_spam", R.string.feedback_its_spam, "report_issue", 1, 3),
                    option("nudity_sexual", R.string.feedback_nudity_sexual, "report_issue", 1, 4),
                    option("dont_like", R.string.feedback_dont_like_ads, "report_issue", 1, 5),
                    option("hate_speech", R.string.feedback_hate_speech, "report_issue", 1, 6),
                    option("bullying_harassment", R.string.feedback_bullying_harassment, "report_issue", 1, 7),
                    option("violence_dangerous", R.string.feedback_violence_dangerous, "report_issue", 1, 8),
                    option("scam_or_fraud", R.string.feedback_scam_fraud, "report_issue", 1, 9),
                    option("intellectual_property_violation", R.string.feedback_copyright, "report_issue", 1, 10),
                    option("something_else", R.string.feedback_say_more, "report_issue", 1, 11),
                ),
                type = 1,
            ),
            FeedbackMode(
                code = "get_help",
                title = context.getString(R.string.feedback_get_help_title),
                subtitle = context.getString(R.string.feedback_get_help_description),
                children = listOf(
                    option("manage_subscription", R.string.option_4, "get_help", 2, 12),
                    option("request_refund", R.string.option_5, "get_help", 2, 13),
                    option("app_features", R.string.option_6, "get_help", 2, 14),
                ),
                type = 2,
            ),
            FeedbackMode(code = "other_issues", title = context.getString(R.string.feedback_other_issues_title), type = 3),
        )
    }
}
