package com.common.firebase.remoteconfig.validation.activity

import app.callbacks2.CallbackDispatcher
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import kotlinx.coroutines.launch
import model.ListItem

/**
 * The admin screen's remote-config list (AdmActivity): each parameter with the value the app
 * reads now and its source. A tap opens the search screen on that key.
 */
class FirebaseConfigActivity : BaseActivity() {

    private val configViewModel: ConfigViewModel by lazy { ViewModelProvider(this)[ConfigViewModel::class.java] }
    private var items: List<ListItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firebase_config)
        val list = findViewById<ListView>(R.id.config_list)!!
        configViewModel.configs.observe(this) { configs ->
            items = configs
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, configs.map { "${it.key} [${it.source}]\n${it.value}" })
        }
        val openSearch = CallbackDispatcher(this, 5)
        list.setOnItemClickListener { _, _, position, _ -> openSearch(items[position].key) }
    }

    /** Values forced or cleared on the search screen show when this screen comes back. */
    override fun onStart() {
        super.onStart()
        lifecycleScope.launch { configViewModel.reloadConfigs() }
    }
}
