/*
 * Starts an AI image generation from the prompt screen. The button is locked and a progress view
 * is shown while createImage suspends, and the UI is restored for any result it returns. On
 * success, the response's timing, resource key and total are copied into userInfo and the daily
 * counters advance. The state is then set to 1 and userInfo is saved before scheduleResultFetch is
 * called, so the stored resKey is in place when the fetch is scheduled.
 */
package app.handlers

import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.model.AICreateData
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity

suspend fun AICreateImageCoroutine(activity: AIActivity) {
    val binding = activity.binding
    binding.generateButton.setEnabled(false)
    binding.generateLabel.setVisibility(8)
    binding.progressView.setVisibility(0)
    // userInfo is filled before the request because createImage receives the whole object.
    activity.userInfo.prompt = binding.promptInput.getText().toString()
    activity.userInfo.style = activity.selectedStyle
    activity.userInfo.labelMap = activity.userInfo.generateLabelMapString(activity.selectedLabels)
    val h = activity.model.createImage(activity.userInfo)
    // These lines run after createImage returns whether it succeeded or not, so a failed request
    // leaves the button usable again.
    binding.progressView.setVisibility(8)
    binding.generateButton.setEnabled(true)
    binding.generateLabel.setVisibility(0)
    if (h is Success<*>) {
        val h2 = h.data as AICreateData
        val time = h2.time
        var listSplit: List<String>? = null
        if (time != null) {
            // A time of "5,3" gives firstGetTimeInterval 5 and getTimeInterval 3. Fewer than two
            // parts leaves both unchanged, and a non-numeric part makes parseInt throw
            // NumberFormatException.
            listSplit = time.split(",")
        }
        if (listSplit != null) {
            if (listSplit.size >= 2) {
                activity.userInfo.firstGetTimeInterval = Integer.parseInt(listSplit[0])
                activity.userInfo.getTimeInterval = Integer.parseInt(listSplit[1])
            }
        }
        var resourceKey = h2.resourceKey
        if (resourceKey == null) {
            resourceKey = ""
        }
        activity.userInfo.resKey = resourceKey
        activity.userInfo.getImageTotalCount = h2.total
        activity.userInfo.lastGetImageTime = System.currentTimeMillis()
        activity.userInfo.eachAIRecordAD = 0
        activity.userInfo.todayCount = activity.userInfo.todayCount + 1
        activity.userInfo.todayTime = System.currentTimeMillis()
        activity.userInfo.coinUnlock = false
        activity.state = 1
        activity.saveUserInfo(false)
        activity.scheduleResultFetch()
    }
}
