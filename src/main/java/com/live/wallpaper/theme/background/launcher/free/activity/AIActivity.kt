package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.callbacks3.DispatchClickListener
import app.handlers.AICreateImageCoroutine
import app.handlers.AIAdFinishedListener
import app.dispatch4.RunnableDispatcher
import app.handlers.AIUnlockCoinCoroutine
import app.handlers.ImageResultHandler
import app.navigation.AppNavigator
import billing.BillingState
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.AIStyleMode
import com.live.wallpaper.theme.background.launcher.free.model.AIUserInfoData
import com.live.wallpaper.theme.background.launcher.free.model.UseAIConfigModel
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import viewmodel.AIViewModel

/**
 * The AI image maker (the wallpaper tab's AI entry): a prompt and a style make an image on the AI
 * image service, which is polled until the image is done; it is then shown and can be saved to
 * the AI folder and opened as a wallpaper. Each image is unlocked first, by rewarded ads or, after
 * a number of images a day, by coins (remote config android_ai_switch); the day's count has a
 * limit. The request state (userInfo) is kept across visits.
 */
class AIActivity : BaseActivity() {

    /** The views the screen and its handlers use. */
    class Binding(activity: Activity) {
        val promptInput: EditText = activity.findViewById(R.id.promptInput)!!
        val styleGroup: RadioGroup = activity.findViewById(R.id.styleGroup)!!
        val optionsRow: LinearLayout = activity.findViewById(R.id.optionsRow)!!
        val generateButton: View = activity.findViewById(R.id.generateButton)!!
        val generateLabel: TextView = activity.findViewById(R.id.generateLabel)!!
        val progressView: View = activity.findViewById(R.id.progressView)!!
        val hint1: TextView = activity.findViewById(R.id.hint1)!!
        val placeholderView: View = activity.findViewById(R.id.placeholderView)!!
        val aiImg: ImageView = activity.findViewById(R.id.aiImg)!!
        val imgHint: View = activity.findViewById(R.id.imgHint)!!
        val btnTry: View = activity.findViewById(R.id.btnTry)!!
        /** "Set as wallpaper", with its label [btn] and its progress [loading]. */
        val actionButton: View = activity.findViewById(R.id.actionButton)!!
        val btn: View = activity.findViewById(R.id.btn)!!
        val loading: View = activity.findViewById(R.id.loading)!!
    }

    lateinit var binding: Binding
    lateinit var model: AIViewModel

    @JvmField
    var userInfo = AIUserInfoData()
    var selectedStyle = 0
    var selectedLabels: Map<String, String> = emptyMap()
    /** 0 idle, 1 waiting for the image, 2 shown, 3 failed. */
    var state = 0
    /** The prompt option last picked, logged with the create click. */
    val selectedOption = Ref.ObjectRef<String>()
    /** An image was asked for and waits for its unlock. */
    private var pendingCreate = false

    private val handler = Handler(Looper.getMainLooper())
    private val fetchResult = RunnableDispatcher(this, 4)

    private val prefs get() = getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)

    fun aiConfig(): UseAIConfigModel = FirebaseRemoteConfigManager.getInstance().getAiConfig().getUserModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai)
        binding = Binding(this)
        model = ViewModelProvider(this).get(AIViewModel::class.java)
        prefs.getString(KEY_USER_INFO, null)?.let { userInfo = Gson().fromJson(it, AIUserInfoData::class.java) }
        if (userInfo.userId.isEmpty()) userInfo.userId = UUID.randomUUID().toString()

        val names = resources.getStringArray(R.array.ai_styles)
        val styles = names.mapIndexed { i, name -> AIStyleMode(i == 0, name, 0, i) }
        styles.forEach { style ->
            binding.styleGroup.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = style.name
                isChecked = style.selected
                setOnCheckedChangeListener { _, checked ->
                    style.selected = checked
                    if (checked) applyStyle(style)
                }
            })
        }
        applyStyle(styles.first())
        resources.getStringArray(R.array.ai_prompt_options).forEach { option ->
            binding.optionsRow.addView(Button(this).apply {
                text = option
                setOnClickListener(DispatchClickListener(7, this@AIActivity, option))
            })
        }
        binding.generateButton.setOnClickListener(DispatchClickListener(8, this, selectedOption))
        binding.btnTry.setOnClickListener { startCreate() }
        findViewById<View>(R.id.closeButton)!!.setOnClickListener { finish() }
        refreshState(false)
        // A request left waiting on the last visit goes on.
        if (userInfo.resKey.isNotEmpty()) {
            binding.promptInput.setText(userInfo.prompt)
            state = 1
            scheduleResultFetch()
        }
    }

    override fun onPause() {
        super.onPause()
        saveUserInfo(false)
    }

    override fun onDestroy() {
        handler.removeCallbacks(fetchResult)
        super.onDestroy()
    }

    private fun applyStyle(style: AIStyleMode) {
        selectedStyle = style.style
        selectedLabels = mapOf("style" to style.name)
    }

    fun onOptionSelected(text: String) {
        binding.promptInput.setText(text)
        binding.promptInput.setSelection(text.length)
        selectedOption.element = text
    }

    private fun coinMode() = userInfo.todayCount >= aiConfig().unlockWithCoinWhen

    private fun adsNeeded() = if (userInfo.todayCount == 0) aiConfig().unlockADNumberFirst else aiConfig().unlockADNumber

    /** Whether the next image may be made: VIP, paid with coins, or enough ads watched for it. */
    fun isUnlocked(): Boolean =
        BillingState.isPremium() || userInfo.coinUnlock || (!coinMode() && userInfo.eachAIRecordAD >= adsNeeded())

    /** Generate: a prompt is needed, the day's limit holds, then the image is unlocked and made. */
    fun startCreate() {
        if (binding.promptInput.text.isBlank()) {
            Toast.makeText(this, R.string.ai_prompt_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (state == 1) return
        if (!DateUtils.isToday(userInfo.todayTime)) userInfo.timeOutClear()
        val limit = if (BillingState.isPremium()) aiConfig().vipCreateLimit else aiConfig().dailyCreateLimit
        if (userInfo.todayCount >= limit) {
            Toast.makeText(this, R.string.ai_limit_reached, Toast.LENGTH_LONG).show()
            return
        }
        pendingCreate = true
        when {
            isUnlocked() -> create()
            coinMode() -> if (AppSession.getInstance().coins >= aiConfig().unlockCoinNumber) {
                binding.generateButton.isEnabled = false
                lifecycleScope.launch(Dispatchers.IO) { AIUnlockCoinCoroutine(binding.generateButton, this@AIActivity) }
            } else {
                AppNavigator.showCoinPage(this, "ai_unlock_coin")
            }
            else -> AdManager.unlockWithAd(this, {}, "ai", "ai_unlock", { binding.generateButton.isEnabled = it }, onUnlocked = {
                AIAdFinishedListener(this).onAdFinished()
            })
        }
    }

    private fun create() {
        pendingCreate = false
        binding.aiImg.setImageDrawable(null)
        binding.aiImg.visibility = View.VISIBLE
        binding.placeholderView.visibility = View.VISIBLE
        binding.imgHint.visibility = View.GONE
        binding.btnTry.visibility = View.GONE
        binding.actionButton.visibility = View.GONE
        lifecycleScope.launch { AICreateImageCoroutine(this@AIActivity) }
    }

    /** Shows the unlock and the day's count; [proceed]: an unlocked image that was asked for is made now. */
    fun refreshState(proceed: Boolean) {
        val config = aiConfig()
        binding.generateLabel.text = when {
            isUnlocked() -> getString(R.string.ai_generate)
            coinMode() -> getString(R.string.ai_unlock_coins, config.unlockCoinNumber)
            else -> getString(R.string.ai_unlock_ads, userInfo.eachAIRecordAD, adsNeeded())
        }
        val limit = if (BillingState.isPremium()) config.vipCreateLimit else config.dailyCreateLimit
        binding.hint1.text = getString(R.string.ai_today_left, (limit - userInfo.todayCount).coerceAtLeast(0))
        if (proceed && pendingCreate && isUnlocked()) create()
    }

    fun saveUserInfo(refresh: Boolean) {
        prefs.edit().putString(KEY_USER_INFO, Gson().toJson(userInfo)).apply()
        if (refresh) refreshState(false)
    }

    fun scheduleResultFetch() {
        binding.progressView.visibility = View.VISIBLE
        refreshState(false)
        handler.postDelayed(fetchResult, userInfo.firstGetTimeInterval * 1000L)
    }

    /** Asks again after the interval, up to the request's number of tries. */
    fun retryFetch() {
        if (userInfo.getImageRecord < userInfo.getImageTotalCount) {
            handler.postDelayed(fetchResult, userInfo.getTimeInterval * 1000L)
        } else {
            showError()
        }
    }

    fun showResult(url: String?) {
        Glide.with(this).asBitmap().load(url).into(ImageResultHandler(this, 0) as Target<Bitmap>)
    }

    /** The image is shown: it may be saved and set as the wallpaper. */
    fun onImageShown(image: Bitmap) {
        state = 2
        binding.actionButton.visibility = View.VISIBLE
    }

    fun showError() {
        state = 3
        binding.progressView.visibility = View.GONE
        binding.placeholderView.visibility = View.GONE
        binding.imgHint.visibility = View.VISIBLE
        binding.btnTry.visibility = View.VISIBLE
        userInfo.generateClear()
        saveUserInfo(true)
    }

    /** The save's progress on the "Set as wallpaper" button. */
    fun setLoading(loading: Boolean) {
        binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
        binding.actionButton.isEnabled = !loading
        binding.btn.visibility = if (loading) View.GONE else View.VISIBLE
    }

    companion object {
        private const val KEY_USER_INFO = "PREF_KEY_AI_USER_INFO"
    }
}
