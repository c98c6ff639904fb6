package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import app.billing.BillingRegistry
import app.billing.ProductPriceFlow
import billing.BillViewModel
import billing.BillViewModelFactory
import billing.BillingDataSource
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The subscription (VIP) screen: the premium products with the store's prices. A tap on a product
 * buys it through BillViewModel for the screen that opened this one ([EXTRA_FROM]). A purchase
 * that ends unpaid leaves the screen open with a toast; once the user is premium the screen
 * closes with RESULT_OK and a result intent carrying [EXTRA_FROM]. Callers also read the premium
 * state (BillingState) when they resume.
 */
class VipActivity : BaseActivity() {

    lateinit var model: BillViewModel

    /** The screen or card that opened this one, e.g. "vip_card_theme_unlock". */
    val from: String get() = intent.getStringExtra(EXTRA_FROM) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        model = ViewModelProvider(this, BillViewModelFactory(0))[BillViewModel::class.java]
        ActivityCompat.requireViewById<View>(this, R.id.vip_close).setOnClickListener { finish() }
        val list = ActivityCompat.requireViewById<LinearLayout>(this, R.id.vip_products)
        val manager = BillingRegistry.instance
        for ((productId, title) in PRODUCTS) {
            val row = layoutInflater.inflate(R.layout.item_vip_product, list, false)
            row.tag = productId
            ViewCompat.requireViewById<TextView>(row, R.id.vip_product_title).setText(title)
            val price = ViewCompat.requireViewById<TextView>(row, R.id.vip_product_price)
            if (manager != null) {
                ProductPriceFlow<String>(manager.productStates[productId]!!, manager, 1).asLiveData()
                    .observe(this) { price.text = it }
            }
            row.setOnClickListener { model.launchPurchase(this, productId, from) }
            list.addView(row)
        }
        model.purchaseState.observe(this) {
            if (it == BillingRegistry.ERROR) Toast.makeText(this, R.string.vip_purchase_failed, Toast.LENGTH_SHORT).show()
        }
        model.vipState.observe(this) { premium ->
            if (premium) {
                setResult(RESULT_OK, Intent().putExtra(EXTRA_FROM, from))
                finish()
            }
        }
    }

    companion object {
        const val EXTRA_FROM = "from"

        /** The plain premium subscriptions and the lifetime product, with their titles. */
        val PRODUCTS = listOf(
            "sub_weekly" to R.string.vip_weekly,
            "sub_monthly" to R.string.vip_monthly,
            "sub_quarterly" to R.string.vip_quarterly,
            "sub_yearly" to R.string.vip_yearly,
            BillingDataSource.LIFETIME_ID to R.string.vip_lifetime,
        )

        /** The VIP screen opened from [from] (the card or screen the user tapped). */
        @JvmStatic
        fun createIntent(context: Context, from: String): Intent =
            Intent(context, VipActivity::class.java).putExtra(EXTRA_FROM, from)
    }
}
