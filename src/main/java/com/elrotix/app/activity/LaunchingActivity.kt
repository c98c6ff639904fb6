/*
 * Turns a tapped push notification into an activity launch. onCreate reads the notification's
 * intent extras and cancels the notification when its id is present. It then requires a message
 * id, a JSON content string and a source tag, and parses the JSON with Gson into PushMsgContent.
 * The notification part of that content picks the target: an explicit class with one string extra,
 * or else, by targetType, a browsable URI, the main or splash class, or a package-restricted VIEW
 * intent, with the package's own launch intent as the last fallback. Server-sourced pushes are
 * reported to PushTracker as "source" and failed checks as "not_expected", and each normal path
 * ends in finish().
 */
package com.elrotix.app.activity

import pushconfig.PushConfig
import push.PushTracker

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.google.gson.Gson
import androidx.core.os.bundleOf
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.model.PushMsgContentElroTixList
import com.elrotix.app.pushmsg.PushIntentHelper

class LaunchingActivity : Activity() {
    /**
     * Prefixes str with "LaunchingActivity, " under the key "reason" and sends it as a
     * "not_expected" event, so "msgId not found" is sent as "LaunchingActivity, msgId not found".
     * It does not finish the activity, so each caller calls finish() itself right after.
     */
    fun reportUnexpected(str: String) {
        val bundle = Bundle()
        bundle.putString("reason", "LaunchingActivity, $str")
        applicationContext
        PushTracker.trackPush(bundle, "not_expected")
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val startIntent = intent
        val extras = startIntent.extras
        // Without extras there is no message to route, so the activity reports the problem and
        // closes without starting anything.
        if (extras == null) {
            reportUnexpected("extra not found")
            finish()
            return
        }
        // A missing NOTICE_ID reads as -1, so no cancel is attempted. Any other value, including
        // 0, is passed to NotificationManager.cancel, which removes the notification with that id.
        val noticeId = extras.getInt("NOTICE_ID", DEFAULT_INT - 1)
        if (noticeId != DEFAULT_INT - 1) {
            (getSystemService("notification") as NotificationManager).cancel(noticeId)
        }
        // The message id is required because it becomes push_id in the tracking bundles below; a
        // missing key reads as -1 and ends the activity.
        val msgId = extras.getInt("push_msg_id", DEFAULT_INT - 1)
        if (msgId == DEFAULT_INT - 1) {
            reportUnexpected("msgId not found")
            finish()
            return
        }
        // Absent strings become "" so the TextUtils.isEmpty checks below treat missing and empty
        // values alike. Content is checked before source, so only the first missing one is
        // reported.
        val contentString = extras.getString("push_msg_content") ?: ""
        val pushFromType = extras.getString("from_where") ?: ""
        if (TextUtils.isEmpty(contentString)) {
            reportUnexpected("contentString not found")
            finish()
        } else if (TextUtils.isEmpty(pushFromType)) {
            reportUnexpected("pushFromType not found")
            finish()
        } else {
            // Gson parsing errors are caught and printed, which turns malformed JSON into null;
            // that null is then reported as "content not found".
            val pushMsgContent: PushMsgContent? = try {
                Gson().fromJson(contentString, PushMsgContent::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (pushMsgContent == null) {
                reportUnexpected("content not found")
                finish()
                return
            }
            val activityToLaunch = pushMsgContent.pushMsgNotification.activityToLaunch
            val activityIntentKey = pushMsgContent.pushMsgNotification.activityIntentKey
            val activityIntentValue = pushMsgContent.pushMsgNotification.activityIntentValue
            var launchIntent: Intent?
            if (!TextUtils.isEmpty(activityToLaunch) && !TextUtils.isEmpty(activityIntentKey)) {
                // The explicit-class route needs both a class name and an extra key, though the
                // extra value may be empty. Any exception while building the intent gives null,
                // including the !! on a null result from intentForClass, and that null sends
                // control to the targetType routing below.
                launchIntent = try {
                    val classIntent = PushIntentHelper.intentForClass(this, activityToLaunch)
                    val intentExtras = Bundle()
                    intentExtras.putString(activityIntentKey, activityIntentValue)
                    classIntent!!.putExtras(intentExtras)
                    classIntent.flags = 268435456
                    classIntent
                } catch (e: Exception) {
                    null
                }
            } else {
                launchIntent = null
            }
            // When the explicit class worked, only tracking remains. This bundle differs from the
            // one in the other branch by carrying push_target_package, set to the extra value.
            if (launchIntent != null) {
                val bundle = bundleOf("push_target_package" to activityIntentValue)
                bundle.putString("push_id", msgId.toString())
                val elroTixList = pushMsgContent.elroTixList
                // name is first set from the first elroTixList entry and later overwritten by the
                // target theme name when one exists, so the theme name wins: an app_name of "A"
                // with a theme named "B" is sent as "B".
                if (!(elroTixList == null || elroTixList.size <= 0 || elroTixList[0] == null)) {
                    bundle.putString("name", elroTixList[0].app_name)
                }
                if (pushMsgContent.pushMsgNotification != null) {
                    bundle.putInt("push_style", pushMsgContent.pushMsgNotification.style)
                }
                if (pushMsgContent.pushMsgNotification != null && pushMsgContent.pushMsgNotification.targetInfo != null) {
                    val targetInfo = pushMsgContent.pushMsgNotification.targetInfo
                    bundle.putString("push_target_type", targetInfo.targetType.toString())
                    if (!TextUtils.isEmpty(targetInfo.targetValue)) {
                        bundle.putString("push_target_value", targetInfo.targetValue)
                    }
                    if (targetInfo.targetThemeInfo != null) {
                        bundle.putString("name", targetInfo.targetThemeInfo.themeName)
                    }
                }
                // Only pushes whose source tag equals "from_server" are tracked; any other source
                // still launches but sends no "source" event.
                if ("from_server" == pushFromType) {
                    PushTracker.trackPush(bundle, "source")
                }
            } else {
                val pushMsgNotification = pushMsgContent.pushMsgNotification
                val elroTixList = pushMsgContent.elroTixList
                // targetType from the notification's targetInfo selects the route below. The
                // tracking bundle is built as in the explicit-class branch, but without
                // push_target_package.
                val targetType = pushMsgNotification.targetInfo.targetType
                val bundle = Bundle()
                bundle.putString("push_id", msgId.toString())
                if (!(elroTixList == null || elroTixList.size <= 0 || elroTixList[0] == null)) {
                    bundle.putString("name", elroTixList[0].app_name)
                }
                if (pushMsgContent.pushMsgNotification != null) {
                    bundle.putInt("push_style", pushMsgContent.pushMsgNotification.style)
                }
                if (pushMsgContent.pushMsgNotification != null && pushMsgContent.pushMsgNotification.targetInfo != null) {
                    val targetInfo = pushMsgContent.pushMsgNotification.targetInfo
                    bundle.putString("push_target_type", targetInfo.targetType.toString())
                    if (!TextUtils.isEmpty(targetInfo.targetValue)) {
                        bundle.putString("push_target_value", targetInfo.targetValue)
                    }
                    if (targetInfo.targetThemeInfo != null) {
                        bundle.putString("name", targetInfo.targetThemeInfo.themeName)
                    }
                }
                if ("from_server" == pushFromType) {
                    PushTracker.trackPush(bundle, "source")
                }
                val gson = Gson()
                // Type 6 opens targetValue as a URI through a VIEW intent with the DEFAULT and
                // BROWSABLE categories, so the system chooses which installed app handles it.
                if (targetType == 6) {
                    launchIntent = Intent("android.intent.action.VIEW")
                    launchIntent.addCategory("android.intent.category.DEFAULT")
                    launchIntent.addCategory("android.intent.category.BROWSABLE")
                    launchIntent.flags = 268468224
                    launchIntent.data = Uri.parse(pushMsgNotification.targetInfo.targetValue)
                } else if (targetType == 1) {
                    // Type 1 resolves the main activity in order: PushConfig's mainActivityClass
                    // first, then a class named by the string resource alert_activity_main_class.
                    // When intentForClass gives null for that name, the package's launch intent is
                    // used instead.
                    var noActivityClass = false
                    val mainActivityClass = PushConfig.instance.mainActivityClass
                    if (mainActivityClass != null) {
                        launchIntent = Intent(this, mainActivityClass)
                    } else if (TextUtils.isEmpty("")) {
                        var identifier = 0
                        var classIntent: Intent? = null
                        try {
                            // getIdentifier returns 0 when no string resource of that name exists
                            // in this package. Only a non-zero id is read with getString and
                            // passed to intentForClass.
                            identifier = resources.getIdentifier(
                                "alert_activity_main_class",
                                "string",
                                packageName
                            )
                            if (identifier != 0) {
                                classIntent = PushIntentHelper.intentForClass(this, getString(identifier))
                            }
                        } catch (e: Throwable) {
                            PushIntentHelper.fallbackIntent(this)
                            throw e
                        }
                        if (identifier == 0) {
                            // no class configured: the default launch intent is used below
                            PushIntentHelper.fallbackIntent(this)
                            launchIntent = null
                            noActivityClass = true
                        } else {
                            launchIntent = classIntent ?: packageManager.getLaunchIntentForPackage(packageName)
                        }
                    } else {
                        launchIntent = PushIntentHelper.intentForClass(this, "")
                    }
                    // noActivityClass is set only when the resource is absent. The intent then
                    // stays null, so the fallback after the routing attaches a null extra rather
                    // than the serialized list.
                    if (!noActivityClass) {
                        if (launchIntent == null) {
                            launchIntent = PushIntentHelper.fallbackIntent(this)
                        }
                        if (launchIntent != null) {
                            // Only the first elroTixList entry is passed on, serialized with Gson
                            // as PushMsgContentElroTixList; an empty list passes null to
                            // putElroTixExtra.
                            val json = if (elroTixList.isEmpty()) {
                                null
                            } else {
                                gson.toJson(elroTixList[0], PushMsgContentElroTixList::class.java)
                            }
                            PushIntentHelper.putElroTixExtra(launchIntent, json)
                        }
                    }
                } else if (!listOf(
                        *arrayOf(
                            25,
                            55,
                            56,
                            57,
                            58,
                            59,
                            60,
                            61,
                            70,
                            71,
                            72,
                            100,
                            101,
                            102,
                            103,
                            105,
                            107,
                            108,
                            109,
                            110,
                            111
                        )
                    ).contains(targetType) && !PushConfig.instance.splashTargetTypes.contains(targetType)
                ) {
                    // Reached when targetType is in neither the fixed list above nor PushConfig's
                    // splashTargetTypes. Only type 7 gets an intent here: a VIEW on targetValue
                    // that setPackage limits to one package. Any other type, such as 3, leaves
                    // null and falls through to the package launch intent below.
                    if (targetType == 7) {
                        launchIntent = Intent()
                        launchIntent.action = "android.intent.action.VIEW"
                        launchIntent.data =
                            Uri.parse(pushMsgNotification.targetInfo.targetValue)
                        launchIntent.setPackage("com.android.vending")
                        launchIntent.flags = 268435456
                    } else {
                        launchIntent = null
                    }
                } else {
                    // Types in the fixed list or in splashTargetTypes go to the splash class. It
                    // is resolved the same way as the main class, but from splashActivityClass and
                    // the resource alert_activity_splash_class.
                    var noActivityClass = false
                    val splashActivityClass = PushConfig.instance.splashActivityClass
                    if (splashActivityClass != null) {
                        launchIntent = Intent(this, splashActivityClass)
                    } else if (TextUtils.isEmpty("")) {
                        var identifier = 0
                        var classIntent: Intent? = null
                        try {
                            identifier = resources.getIdentifier(
                                "alert_activity_splash_class",
                                "string",
                                packageName
                            )
                            if (identifier != 0) {
                                classIntent = PushIntentHelper.intentForClass(this, getString(identifier))
                            }
                        } catch (e: Throwable) {
                            PushIntentHelper.fallbackIntent(this)
                            throw e
                        }
                        if (identifier == 0) {
                            // no class configured: the default launch intent is used below
                            PushIntentHelper.fallbackIntent(this)
                            launchIntent = null
                            noActivityClass = true
                        } else {
                            launchIntent = classIntent ?: packageManager.getLaunchIntentForPackage(packageName)
                        }
                    } else {
                        launchIntent = PushIntentHelper.intentForClass(this, "")
                    }
                    if (!noActivityClass) {
                        if (launchIntent == null) {
                            launchIntent = PushIntentHelper.fallbackIntent(this)
                        }
                        if (launchIntent != null) {
                            val json = if (elroTixList.isEmpty()) {
                                null
                            } else {
                                gson.toJson(elroTixList[0], PushMsgContentElroTixList::class.java)
                            }
                            PushIntentHelper.putElroTixExtra(launchIntent, json)
                        }
                        // The splash target also receives targetType, targetValue and, when
                        // present, targetThemeInfo, so it can route onward itself. These extras
                        // are skipped when the splash resource is absent.
                        launchIntent?.putExtra("targetType", targetType)
                        val targetInfo = pushMsgNotification.targetInfo
                        if (targetInfo != null) {
                            launchIntent?.putExtra("targetValue", targetInfo.targetValue)
                            if (targetInfo.targetThemeInfo != null && launchIntent != null) {
                                launchIntent.putExtra("targetThemeInfo", targetInfo.targetThemeInfo)
                            }
                        }
                    }
                }
            }
            // Every route that ended without an intent opens the package's launch intent, with
            // putElroTixExtra given null.
            if (launchIntent == null) {
                launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                if (launchIntent != null) {
                    PushIntentHelper.putElroTixExtra(launchIntent, null)
                }
            }
            // pushFromType was already required to be non-empty, so this check always passes and
            // the source tag reaches the launched activity as extra_from_where.
            if (!TextUtils.isEmpty(pushFromType)) {
                launchIntent!!.putExtra("extra_from_where", pushFromType)
            }
            startActivity(launchIntent)
            // Finishing right after startActivity removes this activity from the task, so Back
            // does not return to it.
            finish()
        }
    }

    companion object {
        /**
         * Lookups read DEFAULT_INT - 1, that is -1, as the value meaning a key is missing.
         */
        private const val DEFAULT_INT: Int = 0
    }
}
