/*
 * Lists the files from ScanManager.bigFiles() that still exist, each row with its name, formatted
 * size and a check box, and keeps the ticked files in [selected]. onResume rebuilds the list and
 * drops selections whose files are gone, so the list, the empty view and the delete button follow
 * the file system each time the screen returns. Ticking a row updates the total on the delete
 * button, which hands [selected] to CleanupRouter and closes this screen.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R
import java.io.File
import unnamed.BackButtons
import unnamed.CleanupRouter
import unnamed.ScanManager
import unnamed.SizeFormatter

/**
 * The big files that the storage scan found, largest first. The ticked ones go to the delete
 * screen, which deletes them.
 */
class CleanupBigFileActivity : BaseActivity() {
    /**
     * File to size in bytes, rebuilt on every resume; the adapter reads it by position.
     */
    private var files: List<Map.Entry<File, Long>> = emptyList()
    /**
     * Ticking the same file twice adds it once; iteration follows the order of ticking.
     */
    val selected = LinkedHashSet<File>()
    private val adapter = FileAdapter()
    private lateinit var deleteButton: TextView
    private lateinit var empty: View

    override fun isEdgeToEdge() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cleanup_big_file)
        BackButtons.setUp(findViewById<ImageView>(R.id.btn_back)!!, this, isEdgeToEdge())
        empty = findViewById<View>(R.id.big_file_empty)!!
        deleteButton = findViewById<TextView>(R.id.btn_delete_big_files)!!
        deleteButton.setOnClickListener {
            CleanupRouter(this).openBigFileDelete(selected)
            finish()
        }
        findViewById<RecyclerView>(R.id.big_file_list)!!.apply {
            layoutManager = LinearLayoutManager(this@CleanupBigFileActivity)
            adapter = this@CleanupBigFileActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Files deleted since the last visit are dropped here, before the adapter sees them.
        files = ScanManager.bigFiles().filterKeys { it.exists() }.entries.toList()
        // Keeps the selection inside the listed files: ticking a.mp4 and b.zip, then deleting
        // b.zip elsewhere, leaves only a.mp4 selected and counted.
        selected.retainAll(files.map { it.key }.toSet())
        adapter.notifyDataSetChanged()
        empty.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        updateDeleteButton()
    }

    private fun updateDeleteButton() {
        // With nothing ticked the sum is 0, so the button is disabled but still shows the
        // formatted zero size.
        val bytes = files.filter { it.key in selected }.sumOf { it.value }
        deleteButton.isEnabled = selected.isNotEmpty()
        deleteButton.text = getString(R.string.cleanup_delete_selected, SizeFormatter.format(bytes))
    }

    private class FileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check = view.findViewById<CheckBox>(R.id.big_file_check)!!
        val name = view.findViewById<TextView>(R.id.big_file_name)!!
        val size = view.findViewById<TextView>(R.id.big_file_size)!!
    }

    private inner class FileAdapter : RecyclerView.Adapter<FileHolder>() {
        override fun getItemCount() = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FileHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cleanup_big_file, parent, false))

        override fun onBindViewHolder(holder: FileHolder, position: Int) {
            val (file, size) = files[position]
            holder.name.text = file.name
            holder.size.text = SizeFormatter.format(size)
            // Clears the recycled holder's old listener first, so setting isChecked cannot change
            // the previous file's selection.
            holder.check.setOnCheckedChangeListener(null)
            holder.check.isChecked = file in selected
            holder.check.setOnCheckedChangeListener { _, checked ->
                if (checked) selected.add(file) else selected.remove(file)
                updateDeleteButton()
            }
            holder.itemView.setOnClickListener { holder.check.toggle() }
        }
    }
}
