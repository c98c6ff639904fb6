/*
 * Routes clicks from many unrelated views through one View.OnClickListener. The code a picks a
 * branch, and b is the object that branch casts and acts on; both are fixed at construction. Codes
 * 0 to 28 have their own branches, and every other value reaches the ComponentLinearLayout branch.
 * Branches dismiss dialogs, finish activities, clear or unmask text fields, expand and collapse an
 * item, turn picker values into a repeat date string, change player track settings and animate an
 * overflow menu, while others forward the view to the object's own handler. A b of the wrong type
 * for its a fails with ClassCastException when the click arrives.
 */
package com.smaato.sdk.richmedia.widget

import remoteconfig.ClickAction
import app.ads3.AdEventReporter
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import com.google.ads.noninterruptive.pictureinpicturead.PictureInPictureAd
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetEditActivity
import com.live.wallpaper.theme.background.launcher.free.pet.PetTutorialActivity
import com.live.wallpaper.theme.background.launcher.free.ui.view.MultipleTextViewGroup
import com.mbridge.msdk.config.dynamic.baseview.ComponentButton
import com.mbridge.msdk.config.dynamic.baseview.ComponentFrameLayout
import com.mbridge.msdk.config.dynamic.baseview.ComponentGridView
import com.mbridge.msdk.config.dynamic.baseview.ComponentHorizontalScrollView
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView
import com.mbridge.msdk.config.dynamic.baseview.ComponentInduceClickView
import com.mbridge.msdk.config.dynamic.baseview.ComponentLinearLayout
import dialogs.CloseableDialogFragment
import app.dialogs.FeedbackDialogFragment
import dialogs.NoticeDialogFragment
import net.pubnative.lite.sdk.models.NativeAd
import overflow.OverflowAnimator
import player.PlayerEngine
import playerui.TrackOptionViewHolder
import playerui.TrackSelectionFragment
import playerui.TrackSelectionHost
import playerui.UiIds
import playerui.UiStrings
import tags.TagListener
import textfield.AlphaTarget
import textfield.EditTextHolder
import textfield.PasswordFieldHolder
import tracks.TrackParams
import tracks.TrackParamsBuilder
import tutorial.ExpandableItemHolder
import app.dialog.ChoiceDialog
import app.dialog.InfoDialog
import app.dialog.PickerDialog
import app.dialog.RepeatPickerDialog

class a_2(@JvmField val b: Any, @JvmField val a: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (a) {
            0 -> ClosableView.a(this.b as ClosableView, view)
            // Code 1 finishes the FeedbackSubmitActivity reached through the dialog's callback,
            // when one is set, and then dismisses the dialog. The cast fails if the callback's
            // activity is of another type.
            1 -> {
                val feedbackDialog = this.b as FeedbackDialogFragment
                val callback = feedbackDialog.callback
                if (callback != null) {
                    (callback.activity as FeedbackSubmitActivity).finish()
                }
                feedbackDialog.dismissAllowingStateLoss()
            }

            2 -> {
                (this.b as CloseableDialogFragment).dismissAllowingStateLoss()
            }

            3 -> {
                (this.b as NoticeDialogFragment).dismissAllowingStateLoss()
            }

            // Code 4 clears the text and then calls loadImageData, but only when the holder's
            // editText is non-null; with a null editText the click does nothing.
            4 -> {
                val editTextHolder = this.b as EditTextHolder
                val editText = editTextHolder.editText
                if (editText != null) {
                    editText.text?.clear()
                    editTextHolder.loadImageData()
                }
            }

            5 -> {

                val panel = this.b as AlphaTarget
                panel.applyUpdate()
            }

            // Code 6 swaps the transformation between a PasswordTransformationMethod and none, so
            // each click flips between masked and plain text. The selection end is read before the
            // swap and restored after it so the cursor keeps its place; a negative value is left
            // alone. refreshIconState runs last, once the new state is set.
            6 -> {
                val passwordFieldHolder = this.b as PasswordFieldHolder
                val passwordField = passwordFieldHolder.passwordField
                if (passwordField != null) {
                    val selectionEnd = passwordField.getSelectionEnd()
                    val currentField = passwordFieldHolder.passwordField
                    if (currentField != null && currentField.transformationMethod is PasswordTransformationMethod) {
                        passwordFieldHolder.passwordField.transformationMethod = null
                    } else {
                        passwordFieldHolder.passwordField.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        passwordFieldHolder.passwordField.setSelection(selectionEnd)
                    }
                    passwordFieldHolder.refreshIconState()
                }
            }

            7 -> {

                val petTutorialActivity = this.b as PetTutorialActivity
                petTutorialActivity.finish()
            }

            // Code 8 toggles on the content's current visibility. At 0, the content and collapse
            // icon are hidden and the expand icon is shown; any other value shows the content and
            // collapse icon and hides the expand icon. The three views must be a TextView and two
            // ImageViews, or the casts fail.
            8 -> {

                val itemHolder = this.b as ExpandableItemHolder
                val textView = itemHolder.itemContent as TextView
                val visibility = textView.visibility
                val content = itemHolder.itemContent as TextView
                val expandIcon = itemHolder.expandIcon as ImageView
                val collapseIcon = itemHolder.collapseIcon as ImageView
                if (visibility == 0) {
                    collapseIcon.visibility = View.GONE
                    expandIcon.visibility = View.VISIBLE
                    content.visibility = View.GONE
                } else {
                    expandIcon.visibility = View.GONE
                    collapseIcon.visibility = View.VISIBLE
                    content.visibility = View.VISIBLE
                }
            }

            9 -> {

                val nativeAd = this.b as NativeAd
                nativeAd.onNativeClick(view)
                return
            }

            10 -> {

                val pickerDialog = this.b as PickerDialog
                pickerDialog.dismiss()
            }

            // Code 11 builds a year-month-day-weekday string, with zeros in the fields the repeat
            // mode does not use. Mode 0 uses the year picker value unpadded. Modes 0 and 1 add 1
            // to the month picker value and pad it to two digits, so month 2 and day 9 in mode 1
            // give "0000-03-09-0". Mode 2 keeps only the day, so day 5 gives "0000-00-05-0". Any
            // other mode keeps only the unpadded weekday, so 3 gives "0000-00-00-3".
            11 -> {

                val repeatPickerDialog = this.b as RepeatPickerDialog
                val listener = repeatPickerDialog.listener
                val mode = repeatPickerDialog.repeatMode
                val dateString: String
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode != 2) {
                            dateString = "0000-00-00-" + (repeatPickerDialog.getBinding().weekdayPicker as NumberPicker).value
                        } else {
                            dateString = ("0000-00-" + String.format(
                                "%02d",
                                (repeatPickerDialog.getBinding().dayPicker as NumberPicker).value
                            )) + "-0"
                        }
                    } else {
                        dateString = ("0000-" + String.format(
                            "%02d",
                            (repeatPickerDialog.getBinding().monthPicker as NumberPicker).value + 1
                        )) + "-" + String.format(
                            "%02d",
                            (repeatPickerDialog.getBinding().dayPicker as NumberPicker).value
                        ) + "-0"
                    }
                } else {
                    dateString = (repeatPickerDialog.getBinding().yearPicker as NumberPicker).value.toString() + "-" + String.format(
                        "%02d",
                        (repeatPickerDialog.getBinding().monthPicker as NumberPicker).value + 1
                    ) + "-" + String.format(
                        "%02d",
                        (repeatPickerDialog.getBinding().dayPicker as NumberPicker).value
                    ) + "-0"
                }
                // The mode and string are stored on the WidgetEditActivity before applyDate is
                // called, and the dialog closes only after that.
                val widgetEditActivity = listener.activity as WidgetEditActivity
                widgetEditActivity.repeatMode = mode
                widgetEditActivity.dateString = dateString
                widgetEditActivity.applyDate()
                repeatPickerDialog.dismiss()
            }

            12 -> {

                val infoDialog = this.b as InfoDialog
                infoDialog.dismiss()
            }

            13 -> {

                val choiceDialog = this.b as ChoiceDialog
                choiceDialog.dismiss()
            }

            // Code 14 wraps another listener: b runs with the same view and the event is logged
            // after it, so an exception thrown from b skips the log.
            14 -> {

                (this.b as View.OnClickListener).onClick(view)
                AdEventReporter.logAdEvent("A_Nodata_TryAgainButton_onClick")
            }

            // Code 15 passes the clicked view's tag, which must be a String, to the group's
            // callback; with no callback set, the click is ignored.
            15 -> {
                (this.b as MultipleTextViewGroup).callback?.onTagClick(view.tag as String)
                return
            }

            16 -> {
                (this.b as ClickAction).invoke()
                return
            }

            17 -> {
                PictureInPictureAd.b(this.b as PictureInPictureAd, view)
                return
            }

            18 -> {

                TrackSelectionFragment.handleClick(this.b as TrackSelectionFragment)
                return
            }

            // Code 19 copies the player's current track parameters, clears the overrides for track
            // type 1, re-enables that type and writes the result back. It then sets the second
            // settings subtext to the auto-selection label and closes the settings window. With no
            // player set, nothing changes and the window stays open.
            19 -> {

                val trackSelectionHost = this.b as TrackSelectionHost
                trackSelectionHost.controlView.player?.let { player ->
                    val currentParams = (player as PlayerEngine).getTrackParams()
                    val builder = TrackParamsBuilder(currentParams)

                    builder.clearOverrides(1)
                    builder.enableTrackType(1)

                    (trackSelectionHost.controlView.player as PlayerEngine).setTrackParams(
                        TrackParams(
                            builder
                        )
                    )

                    trackSelectionHost.controlView.settingsAdapter.subtexts[1] =
                        trackSelectionHost.controlView.resources.getString(UiStrings.exo_track_selection_auto)
                    trackSelectionHost.controlView.settingsWindow.dismiss()
                }
            }

            // Code 20 maps the clicked row: position 0 opens the settings window with the speed
            // adapter, 1 opens it with the audio adapter, and any other position closes the
            // window.
            20 -> {

                val trackOptionViewHolder = this.b as TrackOptionViewHolder
                val adapterPosition = trackOptionViewHolder.adapterPosition
                val trackSelectionView = trackOptionViewHolder.controlView

                val settingsButton = trackSelectionView.settingsButton


                if (adapterPosition == 0) {
                    // fails fast when the settings button is missing
                    settingsButton.javaClass
                    trackSelectionView.showSettingsWindow(trackSelectionView.speedAdapter, settingsButton)
                    return
                } else if (adapterPosition == 1) {
                    settingsButton.javaClass
                    trackSelectionView.showSettingsWindow(trackSelectionView.audioAdapter, settingsButton)
                    return
                } else {
                    trackSelectionView.settingsWindow.dismiss()
                    return
                }
            }

            // Code 21 clears the overrides for track type 3 and sets ignoredTextFlags to -3 on a
            // copy of the current parameters, then applies that copy. As with code 19, no player
            // means no change and the window stays open.
            21 -> {
                val trackSelectionHost2 = this.b as TrackSelectionHost
                trackSelectionHost2.controlView.player?.let { player ->

                    val currentParams = (player as PlayerEngine).getTrackParams()
                    val builder = TrackParamsBuilder(currentParams)
                    builder.clearOverrides(3)
                    builder.ignoredTextFlags = -3


                    (trackSelectionHost2.controlView.player as PlayerEngine).setTrackParams(
                        TrackParams(
                            builder
                        )
                    )
                    trackSelectionHost2.controlView.settingsWindow.dismiss()
                }
            }

            // Code 22 restarts the hide timer on every click, then starts the show or hide
            // animator according to the view id; any other id only restarts the timer.
            22 -> {

                val overflowAnimator = this.b as OverflowAnimator
                overflowAnimator.resetHideTimer()
                val id = view.id
                if (id == UiIds.exo_overflow_show) {
                    overflowAnimator.showAnimator.start()
                    return
                } else if (id == UiIds.exo_overflow_hide) {
                    overflowAnimator.hideAnimator.start()
                    return
                } else {
                    return
                }
            }

            // Codes 23 to 28 and the else branch hand b and the clicked view to the static a of
            // the matching component class. Any a outside 0 to 28 ends in the else branch, so b
            // must then be a ComponentLinearLayout.
            23 -> {
                ComponentButton.a(this.b as ComponentButton, view)
                return
            }

            24 -> {
                ComponentFrameLayout.a(this.b as ComponentFrameLayout, view)
                return
            }

            25 -> {
                ComponentGridView.a(this.b as ComponentGridView, view)
                return
            }

            26 -> {
                ComponentHorizontalScrollView.a(this.b as ComponentHorizontalScrollView, view)
                return
            }

            27 -> {
                ComponentImageView.a(this.b as ComponentImageView, view)
                return
            }

            28 -> {
                ComponentInduceClickView.a(this.b as ComponentInduceClickView, view)
                return
            }

            else -> ComponentLinearLayout.a(this.b as ComponentLinearLayout, view)
        }
    }
}
