package pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.icon.ControllerActions
import app.icon.DiyIconPackHolder
import app.wallpaper.ui.EventDispatcher
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import kotlinx.coroutines.launch

/**
 * The user's DIY icon packs (the diyIconPack table), a row each (DiyIconPackHolder); a tap opens
 * the pack in the icon-pack DIY screen. The list is read again each time the page shows.
 */
class MyIconPacksFragment : Fragment() {

    class Binding(root: View) {
        val list: RecyclerView = root.findViewById(R.id.my_icon_list)!!
        val actionButton: View = root.findViewById(R.id.my_icon_delete)!!
    }

    var mode = EditMode.NORMAL
    private lateinit var binding: Binding

    private val adapter = object : ControllerActions() {
        override fun createViewHolder(viewType: Int) = DiyIconPackHolder().apply { selectable = mode === EditMode.DELETE }

        override fun toggleSelection(position: Int) {
            if (mode !== EditMode.DELETE) return
            val item = items[position] as DiyIconPackEntity
            item.isSelected = !item.isSelected
            notifyItemChanged(position)
        }
    }

    fun binding() = binding

    fun adapter() = adapter

    fun selectedItems(): List<DiyIconPackEntity> = adapter.items.filterIsInstance<DiyIconPackEntity>().filter { it.isSelected }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_icon_packs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        binding.list.layoutManager = LinearLayoutManager(view.context)
        binding.list.adapter = adapter
        // in the delete mode the delete button counts the selected packs; otherwise the pack opens
        // in the DIY screen
        adapter.rowListener = EventDispatcher(this, 13)::onItemClick
    }

    override fun onResume() {
        super.onResume()
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.setItems(AppDataBase.getInstance().diyIconPackDao().getAll())
        }
    }
}
