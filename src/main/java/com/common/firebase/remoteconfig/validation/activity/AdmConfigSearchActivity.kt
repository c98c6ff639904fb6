package com.common.firebase.remoteconfig.validation.activity

import app.callbacks2.CallbackDispatcher
import app.factory.ComponentFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.search.BindSearchInputSuspend
import app.config.search.ConfigSearchClickListener
import app.config.search.LoadConfigsSuspend
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import kotlinx.coroutines.launch

/**
 * The admin config search screen, opened from FirebaseConfigActivity on a key (extra
 * "search_key"): finds parameters by key as the search text settles, forces a value for the
 * selected one on this device (preferences "local_firebase_activated", which the app's config
 * getters read before the fetched value), clears all forced values and reloads.
 */
class AdmConfigSearchActivity : BaseActivity() {

    class Binding(val root: View, val searchInput: EditText, val recyclerView: RecyclerView, val editText: EditText)

    lateinit var binding: Binding
    val adapter = ConfigListAdapter()
    val configViewModel: ConfigViewModel by lazy { ViewModelProvider(this)[ConfigViewModel::class.java] }

    /** The search text the list is filtered by when it is refreshed. */
    var keyword = ""

    /** The value last forced. */
    var editValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_adm_config_search, null, false)
        binding = Binding(root, ViewCompat.requireViewById(root, R.id.config_search_input), ViewCompat.requireViewById(root, R.id.config_list), ViewCompat.requireViewById(root, R.id.config_value_input))
        setContentView(root)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The position in this list is the action of ConfigSearchClickListener.
        listOf(R.id.config_search_clear, R.id.config_clear_local, R.id.config_back).forEachIndexed { action, id ->
            ViewCompat.requireViewById<View>(root, id).setOnClickListener(ConfigSearchClickListener(this, action))
        }
        ViewCompat.requireViewById<View>(root, R.id.config_force).setOnClickListener { forceSelected() }
        // kind 0 of app.config.search.ConfigSearchObserver: reloaded parameters keep the selection
        // shown for their key.
        configViewModel.configs.observe(this) { items ->
            val merged = items.map { item ->
                val current = adapter.currentList.firstOrNull { existing -> existing.key == item.key }
                if (current != null) item.copy(selected = current.selected) else item
            }
            adapter.allItems = merged
            adapter.submitList(merged)
        }
        // kind 0 of app.config.search.LayoutChangeListener: when the visible frame grows by more
        // than 200 px (the keyboard closed), app.factory.ComponentFactory kind 1 clears the focus.
        var lastHeight = 0
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            if (lastHeight != 0 && height - lastHeight > 200) {
                ComponentFactory(this, 1)()
            }
            lastHeight = height
        }
        keyword = intent.getStringExtra("search_key") ?: ""
        binding.searchInput.setText(keyword)
        lifecycleScope.launch { LoadConfigsSuspend(this@AdmConfigSearchActivity).run() }
        lifecycleScope.launch { BindSearchInputSuspend(this@AdmConfigSearchActivity).run() }
    }

    fun refreshList() {
        adapter.findPosition(keyword)
    }

    /** Forces the value field's text for the selected parameter on this device. */
    private fun forceSelected() {
        val item = adapter.currentList.firstOrNull { it.selected }
        if (item == null) {
            Toast.makeText(this, "select a config first", Toast.LENGTH_SHORT).show()
            return
        }
        applicationContext.getSharedPreferences("local_firebase_activated", MODE_PRIVATE).edit()
            .putString(item.key, binding.editText.text.toString()).apply()
        keyword = binding.searchInput.text.toString()
        CallbackDispatcher(this, 4).invoke(item.key)
    }
}
