package app.search

import androidx.fragment.app.DialogFragment

/**
 * A dialog that a downloads page opens (BaseDownloadFragment.onDialogRequest); the page calls
 * [refreshBannerVisibility] when it resumes, so a dialog with a banner hides it for a premium user.
 */
abstract class PickerDialog : DialogFragment() {
    open fun refreshBannerVisibility() {}
}
