package com.live.wallpaper.theme.background.launcher.free.pet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.billing.BillingRegistry
import app.billing.ProductPriceFlow
import app.pet.PetSubscribeCallback
import app.pet.PetSubscribeClickListener
import app.pet.PetSubscribeDelegate
import billing.BillingState
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import java.util.Locale

/**
 * The pet subscription screen: the yearly (first) and monthly (second) pet offers with the store's
 * prices, the legal links and a back button (PetSubscribeClickListener). PetSubscribeCallback
 * takes the prices, the currency label, the purchase message and the premium state; the screen
 * closes once the user is premium.
 */
class PetSubscribeActivity : BaseActivity() {

    val model = PetSubscribeDelegate()

    /** The offers' prices in millionths of [offerLabel]'s currency; 0 while the store has none. */
    var firstOfferAmount = 0L
    var secondOfferAmount = 0L
    var offerLabel = ""

    private lateinit var firstOffer: TextView
    private lateinit var secondOffer: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pet_subscribe)
        firstOffer = ActivityCompat.requireViewById<TextView>(this, R.id.pet_sub_yearly)
        secondOffer = ActivityCompat.requireViewById<TextView>(this, R.id.pet_sub_monthly)
        ActivityCompat.requireViewById<TextView>(this, R.id.pet_sub_back).setOnClickListener(PetSubscribeClickListener(this, PetSubscribeClickListener.BACK))
        ActivityCompat.requireViewById<TextView>(this, R.id.pet_sub_terms).setOnClickListener(PetSubscribeClickListener(this, PetSubscribeClickListener.TERM))
        ActivityCompat.requireViewById<TextView>(this, R.id.pet_sub_privacy).setOnClickListener(PetSubscribeClickListener(this, PetSubscribeClickListener.PRIVACY))
        firstOffer.setOnClickListener(PetSubscribeClickListener(this, PetSubscribeClickListener.YEAR))
        secondOffer.setOnClickListener(PetSubscribeClickListener(this, PetSubscribeClickListener.MONTH))
        updateFirstOffer()
        updateSecondOffer()
        val manager = BillingRegistry.instance
        if (manager != null) {
            val yearly = manager.productStates["pet_yearly"]!!
            val monthly = manager.productStates["pet_monthly"]!!
            observe(ProductPriceFlow<Long>(yearly, manager, 0).asLiveData(), 0)
            observe(ProductPriceFlow<String>(yearly, manager, 2).asLiveData(), 5)
            observe(ProductPriceFlow<Long>(monthly, manager, 0).asLiveData(), 4)
            observe(ProductPriceFlow<String>(monthly, manager, 2).asLiveData(), 3)
        }
        observe(model.message, 1)
        observe(BillingState.vipState, 2)
    }

    private fun observe(data: LiveData<*>, mode: Int) {
        val callback = PetSubscribeCallback(this, mode)
        data.observe(this) { callback(it) }
    }

    fun updateFirstOffer() {
        firstOffer.text = getString(R.string.pet_sub_yearly, price(firstOfferAmount))
    }

    fun updateSecondOffer() {
        secondOffer.text = getString(R.string.pet_sub_monthly, price(secondOfferAmount))
    }

    private fun price(amount: Long) =
        if (amount <= 0L) "" else String.format(Locale.US, "%s %.2f", offerLabel, amount / 1_000_000.0).trim()

    companion object {
        /** Opens the pet subscription screen for [from] (the pet screen or dialog the user came from). */
        @JvmStatic
        fun startPetSubActivity(context: Context, from: String) {
            val intent = Intent(context, PetSubscribeActivity::class.java).putExtra("from", from)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
