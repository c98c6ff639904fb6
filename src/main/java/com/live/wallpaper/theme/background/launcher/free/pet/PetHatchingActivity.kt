package com.live.wallpaper.theme.background.launcher.free.pet

import ads.listener.AdEventListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.room.util.performSuspending
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.animation.AnimationCallback
import app.db.dao.AppCallbacks
import app.handlers.AiRewardRequest
import app.pet.HatchAnimationListener
import app.pet.PetRepository
import app.pet.PetViewModel
import app.pet.PetViewModelFactory
import app.pet.PetWishDialog
import app.pet.UpdateHatchingViewJob
import app.pet.loadPetData
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.libpag.PAGView

/**
 * The egg's screen: it loads the pets and the general info from the pet server (the no-data view
 * when that fails with nothing stored), counts down the 24 hours of hatching, offers the wish (the
 * pet to hatch) and hatching at once by a rewarded ad, plays the hatch animation and then asks for
 * the pet's name (AnimationCallback); the named pet's room follows.
 */
class PetHatchingActivity : BaseActivity() {

    /** The views of activity_pet_hatching. */
    class Binding(val rootView: View) {
        val petImage: ImageView = ViewCompat.requireViewById(rootView, R.id.pet_hatch_pet)
        val noDataView: ListNoDataView = ViewCompat.requireViewById(rootView, R.id.pet_hatch_no_data)
        val eggImage: ImageView = ViewCompat.requireViewById(rootView, R.id.pet_hatch_egg)
        val pagView: PAGView = ViewCompat.requireViewById(rootView, R.id.pet_hatch_pag)
        val nameText: TextView = ViewCompat.requireViewById(rootView, R.id.pet_hatch_name)
        val countdownText: TextView = ViewCompat.requireViewById(rootView, R.id.pet_hatch_countdown)
        val hatchButton: TextView = ViewCompat.requireViewById(rootView, R.id.pet_hatch_button)
        val wishButton: View = ViewCompat.requireViewById(rootView, R.id.pet_hatch_wish)
        val backButton: View = ViewCompat.requireViewById(rootView, R.id.pet_hatch_back)
    }

    lateinit var binding: Binding
    lateinit var petViewModel: PetViewModel
    var petStatusEntity: PetStatusEntity? = null
    var petStatusEntityId = ""
    var userId = ""
    /** The pets and the widget styles stored before this screen's server loads. */
    var petListCount = 0
    var generalInfoCount = 0
    var petList: List<PetEntity>? = null
    var level = 0
    /** 0: hatched once the time is up; 1: hatched at once by an ad. */
    var hatchType = 0
    /** The pet's entrance once it shows; its end asks for the name. */
    val animation: Animation by lazy {
        ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 600L
            setAnimationListener(AnimationCallback(this@PetHatchingActivity, 2))
        }
    }
    private var source = ""
    private var countdown: CountDownTimer? = null
    private var hatchReady = false
    private var hatching = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pet_hatching)
        binding = Binding(requireViewById<View>(R.id.pet_hatch_root))
        petViewModel = ViewModelProvider(this, PetViewModelFactory(application, 0))[PetViewModel::class.java]
        userId = PetRepository.getOrCreateUserId()
        petStatusEntityId = intent.getStringExtra(EXTRA_STATUS_ID).orEmpty()
        source = intent.getStringExtra(EXTRA_SOURCE).orEmpty()
        binding.backButton.setOnClickListener { finish() }
        binding.wishButton.setOnClickListener { PetWishDialog(this, petStatusEntity, false).show() }
        binding.hatchButton.setOnClickListener { onHatchClick() }
        binding.noDataView.setButtonOnClickListener { loadFromServer() }
        PetRepository.observePetStatus(petStatusEntityId).observe(this) { status ->
            if (status == null || hatching) return@observe
            petStatusEntity = status
            binding.nameText.text = status.nickName
            lifecycleScope.launch { loadPetData(this@PetHatchingActivity, status) }
        }
        loadFromServer()
        AdEventReporter.logEvent(Bundle().apply { putString("from", source) }, "A_Pet_Hatching_Show")
    }

    /** The pets and the general info from the pet server, then the egg again with what came. */
    private fun loadFromServer() {
        lifecycleScope.launch {
            petListCount = PetRepository.observeAllPets().size
            generalInfoCount = (performSuspending(PetRepository.petDao.database, true, false, AppCallbacks(0)) as List<*>).size
            UpdateHatchingViewJob(this, this@PetHatchingActivity).run()
            petStatusEntity?.let { loadPetData(this@PetHatchingActivity, it) }
        }
    }

    /** The pet the egg hatches into: the stored pet of the status's type. */
    fun currentPet(): PetEntity? = petList?.firstOrNull { it.type == petStatusEntity?.petType }

    /** The pet to name once it has hatched. */
    fun petProfile(): PetEntity? = currentPet()

    /** Counts down the [remaining] hatching time; at zero the egg can hatch. */
    fun startCountdown(remaining: Long) {
        countdown?.cancel()
        binding.eggImage.setImageResource(if (level == 0) R.mipmap.pet_egg else R.mipmap.pet_unhatched_egg)
        if (remaining <= 0L) {
            showReady()
            return
        }
        hatchReady = false
        binding.hatchButton.setText(R.string.pet_hatch_with_ad)
        showTimeLeft(remaining)
        countdown = object : CountDownTimer(remaining, 1000L) {
            override fun onTick(millisUntilFinished: Long) = showTimeLeft(millisUntilFinished)
            override fun onFinish() = showReady()
        }.start()
    }

    private fun showTimeLeft(millis: Long) {
        val seconds = millis / 1000
        val time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        binding.countdownText.text = getString(R.string.pet_hatching_left, time)
    }

    private fun showReady() {
        hatchReady = true
        binding.countdownText.text = ""
        binding.hatchButton.setText(R.string.pet_hatch_ready)
    }

    private fun onHatchClick() {
        if (hatchReady) {
            startHatching(0)
            return
        }
        hatchType = 1
        val manager = AdManager.getInstance(this)
        if (!manager.rewardedAd.isReady()) {
            Toast.makeText(this, R.string.icon_ad_not_ready, Toast.LENGTH_SHORT).show()
            return
        }
        binding.rootView.isEnabled = false
        val onRewarded = app.handlers.AiRewardListener(this, 5)
        AdEventReporter.logEvent(Bundle().apply { putString("from", "pet_hatch") }, "A_AdReward_ShouldShow")
        manager.rewardedAd.show(this, AiRewardRequest(17, onRewarded, "pet_hatch"))
    }

    /** Plays the hatch animation; when it is far enough the pet shows (HatchAnimationListener). */
    fun startHatching(type: Int) {
        if (hatching) return
        hatching = true
        hatchType = type
        countdown?.cancel()
        AdEventReporter.logEvent(Bundle().apply { putString("type", if (type == 0) "time" else "ad") }, "A_Pet_Hatch")
        binding.hatchButton.visibility = View.INVISIBLE
        binding.wishButton.visibility = View.INVISIBLE
        binding.countdownText.text = ""
        binding.eggImage.visibility = View.INVISIBLE
        binding.pagView.visibility = View.VISIBLE
        binding.pagView.path = "assets://pag/pet_hatch.pag"
        binding.pagView.setRepeatCount(1)
        binding.pagView.addListener(HatchAnimationListener(Ref.DoubleRef().apply { element = 0.5 }, Ref.BooleanRef(), this))
        binding.pagView.play()
    }

    override fun onDestroy() {
        countdown?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_STATUS_ID = "status_id"
        private const val EXTRA_SOURCE = "from"
        private const val EXTRA_FROM_WIDGET = "from_widget"

        /** Opens the hatching screen of the egg [statusId]; [source] says where from. */
        @JvmStatic
        fun startHatchingActivity(context: Context, statusId: String, source: String, fromWidget: Boolean) {
            val intent = Intent(context, PetHatchingActivity::class.java)
                .putExtra(EXTRA_STATUS_ID, statusId)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_FROM_WIDGET, fromWidget)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
