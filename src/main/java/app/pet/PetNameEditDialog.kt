/*
 * Dialog where the user types a pet name of up to 20 characters. onCreateView inflates the layout,
 * checks that each required view exists and wraps them in binding. onViewCreated then sets the
 * input limits, a character counter tied to the confirm text, click handlers and a delayed
 * keyboard pop-up. SavePetNameJob and ShowKeyboardJob read the text field through binding, so it
 * has to be assigned before either runs.
 */
package app.pet

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.dialogs.BaseDialogFragment
import app.viewholder.ExpandableItemHolder
import com.live.wallpaper.theme.background.launcher.free.R
import kotlinx.coroutines.launch
import remoteconfig.CharCountWatcher

class PetNameEditDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ExpandableItemHolder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.layout_pet_name_edit_dialog, container, false)

        // Fails at once and names the missing resource, instead of leaving a null to be
        // dereferenced later.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val reward_dialog_close = root.findViewById<ImageView>(R.id.reward_dialog_close_button)
            ?: missingView(R.id.reward_dialog_close_button)
        val taskClose = root.findViewById<TextView>(R.id.task_close)
            ?: missingView(R.id.task_close)
        val paddingText = root.findViewById<EditText>(R.id.padding_desc)
            ?: missingView(R.id.padding_desc)
        val confirmText = root.findViewById<TextView>(R.id.confirm_text)
            ?: missingView(R.id.confirm_text)
        // Only checked for presence; the holder never receives this view.
        root.findViewById<TextView>(R.id.count)
            ?: missingView(R.id.count)

        binding = ExpandableItemHolder(
            root as ConstraintLayout,
            reward_dialog_close,
            taskClose,
            paddingText,
            confirmText,
            12
        )

        // Clears the window background and drops the title bar before the view is returned.
        // Nothing happens if the dialog is absent.
        getDialog()?.window?.let { it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); it.requestFeature(Window.FEATURE_NO_TITLE) }

        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A hard cap of 20 characters, the same limit given to CharCountWatcher below.
        binding.padding_desc.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(20)))
        // Input type 1 is the plain text class (TYPE_CLASS_TEXT), shown on a single line.
        binding.padding_desc.setInputType(1)
        binding.padding_desc.setMaxLines(1)
        binding.padding_desc.addTextChangedListener(CharCountWatcher(20, binding.confirm_text))
        // One listener class serves both controls: code 0 for the close icon and 1 for the
        // task_close text.
        binding.reward_dialog_close_button.setOnClickListener(TextDialogClickListener(this, 0))
        binding.task_close.setOnClickListener(TextDialogClickListener(this, 1))
        
        // Runs in the fragment's lifecycle scope, so the delayed focus is cancelled if the dialog
        // is destroyed first.
        lifecycleScope.launch {
            ShowKeyboardJob(this@PetNameEditDialog).run()
        }
    }
}
