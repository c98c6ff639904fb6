package app.icon

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.ImageDragAdapter
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import viewholders.BaseViewBinder

class DiyIconPackHolder : BaseViewBinder(1) {
    var recyclerView: RecyclerView? = null
    var selectable = false
    var checkIcon: ImageView? = null
    /**
     * key stays empty until the first bindData.
     */
    val iconAdapter = ImageDragAdapter(3).apply { key = "" }

    override fun bindViews() {
        itemView?.let { view ->
            // kind 20 of listeners.ViewActionListener: the listener's only target is the row, so the
            // mark's tap is the row's tap
            view.findViewById<View>(R.id.new_icon)?.setOnClickListener { view.performClick() }
            recyclerView = view.findViewById(R.id.rv_diy_icon)
            checkIcon = view.findViewById(R.id.check_icon)
            // Four columns, so the 12 icons bound below fill three rows.
            recyclerView?.setLayoutManager(GridLayoutManager(view.context, 4))
            val space: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, view.resources.displayMetrics).toInt()
            recyclerView?.addItemDecoration(SpacingItemDecoration(space, space))
            recyclerView?.adapter = iconAdapter
        }
    }

    override fun getLayoutId(): Int = R.layout.diy_item_icon_pack
    override fun bindData(position: Int, data: Any?) {
        val diyIconPack= data as DiyIconPackEntity
        // Icons are bound only after bindViews has found the RecyclerView.
        recyclerView?.let {
            iconAdapter.key = diyIconPack.key
            // At most the first 12 icons (a kept pack may hold fewer). When iconList or list is
            // null, null is passed to setItems.
            iconAdapter.setItems(diyIconPack.iconList?.list?.take(12))
        }
        checkIcon?.visibility = if (!selectable) View.GONE else View.VISIBLE
        if (selectable) checkIcon?.isSelected = diyIconPack.isSelected
    }
}
