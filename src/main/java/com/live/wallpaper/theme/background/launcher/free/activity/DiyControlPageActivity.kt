/*
 * Lists the saved DIY control centers in a two-column grid. Tapping a row opens the preview for
 * that row's key, and the create button opens the editor with no key. onCreate only wires the
 * views. The list is rebuilt in onResume: storage is scanned on the IO dispatcher and the result
 * goes to the adapter on the main thread. That is how a control saved in the editor shows up on
 * return.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download2.WallpaperStorage
import app.icon.SelectableAdapter
import app.result.SourceType
import app.handlers.ImageResultHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.elbelix.plugin.model.DiyControlStorageConfig
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.DrawableResources
import java.io.File

/**
 * The user's DIY control centers, opened by the DIY entry of the control tab: a saved one opens
 * its preview (DiyControlPreviewActivity), the create button the editor for a new one. The
 * backdrop is the DIY home picture, blurred; the list is read again each time the page shows.
 */
class DiyControlPageActivity : BaseActivity() {

    /**
     * Built lazily the first time onCreate touches it, which fixes its source type for the whole
     * page.
     */
    val adapter by lazy { SelectableAdapter(SourceType.DIY_CONTROL) }
    lateinit var backdrop: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diy_control_page)
        backdrop = requireViewById(R.id.diy_page_backdrop)
        requireViewById<View>(R.id.diy_page_back).setOnClickListener { finish() }
        requireViewById<View>(R.id.diy_page_create).setOnClickListener {
            startActivity(Intent(this, DiyControlEditorActivity::class.java))
        }
        val list = requireViewById<RecyclerView>(R.id.diy_page_list)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        // Each item is cast to SourceBrief. This holds because onResume only ever sets SourceBrief
        // items.
        adapter.rowListener = { position ->
            val key = (adapter.items[position] as SourceBrief).key
            startActivity(Intent(this, DiyControlPreviewActivity::class.java).putExtra("extra_control_diy_key", key))
        }
        Glide.with(this).asBitmap().load(DrawableResources.diy_home_bg).into(ImageResultHandler(this, 2) as Target<Bitmap>)
    }

    override fun onResume() {
        super.onResume()
        // Reading the folders runs off the main thread, so a large folder doesn't stall the
        // resume.
        lifecycleScope.launch(Dispatchers.IO) {
            // A subfolder counts only if it holds the config file. With folders a (has config) and
            // b (none), only a is listed. If the folder is missing, listFiles gives null and the
            // list becomes empty. Entries are ordered newest first by lastModified.
            val saved = WallpaperStorage.getControlDiyFile(this@DiyControlPageActivity, "").listFiles()
                ?.filter { File(it, DiyControlStorageConfig.CONFIG_FILE_NAME).isFile }?.map { SourceBrief(it, SourceType.DIY_CONTROL) }
                ?.sortedByDescending { it.lastModified }.orEmpty()
            // The adapter is updated back on the main thread because it drives the RecyclerView.
            withContext(Dispatchers.Main) { adapter.setItems(saved) }
        }
    }
}
