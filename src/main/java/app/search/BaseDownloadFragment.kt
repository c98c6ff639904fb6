package app.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.handlers.EditModeClickListener
import app.pet.PetViewModelFactory
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseMyActivity
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import viewmodel.BasicsViewModel

/**
 * A page of the user's downloads (MyThemeActivity): the list of what was downloaded, its empty
 * state, and a delete mode in which items are selected and the delete button removes them. The
 * host (a [BaseMyActivity]) switches the mode with its edit and cancel buttons; [closeListener]
 * tells it when the page left the delete mode by itself.
 */
abstract class BaseDownloadFragment : BaseSourceFragment() {

    /** The views of a downloads page. */
    class Binding(
        val root: View,
        val rvTheme: RecyclerView,
        val listNoDataView: ListNoDataView,
        val loading: ProgressBar,
        val delete: TextView,
    )

    /** A page is either in its plain list mode or in its delete mode. */
    enum class ProgressListener { CLOSE, DELETE }

    private var binding: Binding? = null

    var status = ProgressListener.CLOSE
        private set

    var closeListener: View.OnClickListener? = null
    var activityRef: BaseMyActivity? = null

    override val isBackToListEnabled: Boolean = false

    /** The event name of the page. */
    abstract val screenName: String

    abstract fun getTitle(): String

    /** Leaves the delete mode. */
    abstract fun close()

    /** Enters the delete mode. */
    abstract fun showDeleteMode()

    fun binding(): Binding = binding!!

    fun updateStatus(status: ProgressListener) {
        this.status = status
    }

    /** Shows a dialog of the page. */
    fun onDialogRequest(dialog: PickerDialog) {
        dialog.show(childFragmentManager, dialog.javaClass.simpleName)
    }

    override fun onEntryUnlocked(entry: Int) {
        binding?.rvTheme?.adapter?.notifyItemChanged(entry)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityRef = context as? BaseMyActivity
        closeListener = activityRef?.let { EditModeClickListener(it, 3) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity ?: return
        model = ViewModelProvider(this, PetViewModelFactory(activity.application, 7))[BasicsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_download, container, false)
        val rvTheme = ViewCompat.requireViewById<RecyclerView>(root, R.id.download_list)
        rvTheme.layoutManager = GridLayoutManager(inflater.context, 3)
        binding = Binding(
            root,
            rvTheme,
            ViewCompat.requireViewById(root, R.id.download_empty),
            ViewCompat.requireViewById(root, R.id.download_loading),
            ViewCompat.requireViewById(root, R.id.download_delete),
        )
        return root
    }
}
