/*
 * Lists the DIY widgets stored in the database and keeps the list current: a live query on the
 * myWidget table feeds the widgets field, and the RecyclerView adapter reads that field for its
 * count and rows. The banner is switched off by remote config, or hidden and released once the
 * user is premium.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.factory.WidgetQueryFunction
import billing.BillingState
import com.ad.mediation.sdk.ui.AdSmallBannerView
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The user's DIY photo widgets (the home page's DIY banner): a tap edits one in
 * WidgetDiyActivity, the create button starts a new one.
 */
class MyDIYWidgetsActivity : BaseActivity() {

    /**
     * Replaced whole by each query result; the adapter reads it directly, so it must only change
     * together with a notify call.
     */
    private var widgets: List<MyWidgetEntity> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_diy_widgets)
        val banner = ViewCompat.requireViewById<AdSmallBannerView>(window.decorView, R.id.my_diy_banner)
        val list = ViewCompat.requireViewById<RecyclerView>(window.decorView, R.id.my_diy_list)
        val empty = ViewCompat.requireViewById<View>(window.decorView, R.id.my_diy_empty)
        ViewCompat.requireViewById<View>(window.decorView, R.id.my_diy_back).setOnClickListener { finish() }
        ViewCompat.requireViewById<View>(window.decorView, R.id.my_diy_create).setOnClickListener { WidgetDiyActivity.start(this) }
        if (!FirebaseRemoteConfigManager.getInstance().getBannerAdConfig().myDiyWidgetEnabled) banner.setAdEnabled(false)
        // Compared with true so a null state leaves the banner alone.
        BillingState.vipState.observe(this) { premium ->
            if (premium == true) {
                banner.visibility = View.GONE
                banner.release()
            }
        }
        list.layoutManager = LinearLayoutManager(this)
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = widgets.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_my_diy_widget, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val widget = widgets[position]
                holder.itemView.requireViewById<TextView>(R.id.my_diy_name).text = widget.key
                val image = holder.itemView.requireViewById<ImageView>(R.id.my_diy_image)
                // The first picture, parsed as a URI, is the row's thumbnail.
                val pic = widget.picList.firstOrNull()
                if (pic != null) {
                    Glide.with(image).load(Uri.parse(pic)).into(image)
                } else {
                    // A widget without pictures clears the view, so a recycled row never keeps the
                    // previous widget's image.
                    Glide.with(image).clear(image)
                    image.setImageDrawable(null)
                }
                // Editing passes the widget's key and size on to WidgetDiyActivity.
                holder.itemView.setOnClickListener { WidgetDiyActivity.start(this@MyDIYWidgetsActivity, widget.key, widget.size) }
            }
        }
        list.adapter = adapter
        // Room's invalidation tracker reruns the query and emits again whenever the myWidget table
        // changes, so widgets saved in WidgetDiyActivity show up here.
        val dao = AppDataBase.getInstance().myWidgetDao()
        // The DIY widgets are saved at every size; the medium rows stand for them.
        dao.db.invalidationTracker.createLiveData(arrayOf("myWidget"), false, WidgetQueryFunction(2, dao)).observe(this) { rows ->
            @Suppress("UNCHECKED_CAST")
            widgets = (rows as List<MyWidgetEntity>).filter { it.type == 800 }
            // The whole list is replaced, hence a full refresh; rows of any type other than 800
            // were dropped before it.
            adapter.notifyDataSetChanged()
            // The empty view shows only when no row passed the filter.
            empty.visibility = if (widgets.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
