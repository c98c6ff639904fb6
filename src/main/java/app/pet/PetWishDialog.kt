/*
 * Shows a dialog where the user picks a pet from a three-column grid, with click listeners
 * handling the actions. binding is lateinit, so setupLayout must have assigned it before onCreate
 * or updateSelection reads it. onCreate observes VIP state, the user's pet info and the pet
 * status. Each pet-info change launches loadPetList, which rebuilds the list and calls
 * updateSelection. Every observed LiveData is recorded so that onStop can detach them all from the
 * activity.
 */
package app.pet

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.J1_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ads3.AdEventReporter
import app.dialog.BaseDialog
import app.wallpaper.ui.EventDispatcher
import app.vip.VipManager
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity
import kotlinx.coroutines.launch

class PetWishDialog(
    val activity: PetHatchingActivity,
    var status: PetStatusEntity?,
    val isPreview: Boolean,
) : BaseDialog(activity) {

    /**
     * Built on first access; the same instance is attached to the grid and refreshed by
     * loadPetList.
     */
    val adapter by lazy { PetListAdapter() }

    lateinit var binding: J1_2

    fun adapter() = adapter

    fun binding() = binding

    /**
     * Fetched by loadPetList on its first run and reused on every later reload.
     */
    var pets: List<PetEntity>? = null
    /**
     * Set only by updateSelection, which leaves it unchanged when no item matches.
     */
    var selectedPet: PetEntity? = null
    /**
     * Holds the latest VIP value seen in onCreate; when true it hides the binding.c text in
     * updateSelection.
     */
    var watchAdUsed: Boolean = false
    /** What onCreate observes for the activity; let go when the dialog is dismissed. */
    private val observed = mutableListOf<LiveData<*>>()

    /**
     * Each required child is looked up in turn, and missingId is moved ahead of every lookup so
     * the exception names the first absent id. Only when all nine are found is the binding built
     * and set as the content view.
     */
    override fun setupLayout(context: Context) {
        val view = layoutInflater.inflate(2131624266, null, false)
        // Tracks the id of the first required child that is missing.
        var missingId = 2131427578
        val childView = ViewBindings.findChildViewById<View>(view, 2131427578)
        if (childView != null) {
            missingId = 2131427788
            val firstImage = ViewBindings.findChildViewById<ImageView>(view, 2131427788)
            if (firstImage != null) {
                missingId = 2131427835
                // This child and the two checked below are only tested for presence; none of them
                // is passed to the binding.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131427835) != null) {
                    missingId = 2131428144
                    val firstText = ViewBindings.findChildViewById<TextView>(view, 2131428144)
                    if (firstText != null) {
                        missingId = 2131428625
                        val secondText = ViewBindings.findChildViewById<TextView>(view, 2131428625)
                        if (secondText != null) {
                            missingId = 2131429078
                            val secondImage = ViewBindings.findChildViewById<ImageView>(view, 2131429078)
                            if (secondImage != null) {
                                missingId = 2131429093
                                val petList = ViewBindings.findChildViewById<RecyclerView>(view, 2131429093)
                                if (petList != null) {
                                    missingId = 2131429096
                                    if (ViewBindings.findChildViewById<ImageView>(view, 2131429096) != null) {
                                        missingId = 2131429560
                                        if (ViewBindings.findChildViewById<ImageView>(view, 2131429560) != null) {
                                            // The binding gets the root plus the six children kept
                                            // from the lookups above.
                                            binding = J1_2(
                                                view as ConstraintLayout, childView, firstText, firstImage,
                                                secondText, secondImage, petList,
                                            )
                                            setContentView(binding.a as ConstraintLayout)
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * With isInit set, items whose type equals the status petType are selected, and nothing
     * changes when status is null. Otherwise only the item at position is selected. For example, a
     * four-item list with position 3 selects nothing, because index 3 is the placeholder, and
     * selectedPet keeps its old value.
     */
    fun updateSelection(list: List<PetEntity>, isInit: Boolean, position: Int) {
        // The last item is the placeholder entry and is never selected.
        if (isInit) {
            status?.let { state ->
                list.forEachIndexed { index, item ->
                    if (index != list.lastIndex) {
                        // Every matching item is marked, so selectedPet ends up as the last match.
                        item.select = state.petType == item.type
                        if (state.petType == item.type) {
                            selectedPet = item
                        }
                    }
                }
            }
        } else {
            list.forEachIndexed { index, item ->
                if (index != list.lastIndex) {
                    item.select = index == position
                    if (index == position) {
                        selectedPet = item
                    }
                }
            }
        }
        (binding.c as TextView).visibility = if (watchAdUsed || (selectedPet?.level ?: 0) == 0) {
            // Hidden for VIP users and whenever the selected pet's level is 0; with no selection
            // the level falls back to 0, so the text is hidden then too.
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (binding.d as ImageView).setOnClickListener(PetWishClickListener(this, 0))
        // distinctUntilChanged drops repeated equal values, so watchAdUsed is reassigned only when
        // the VIP value changes.
        VipManager.observeVip().distinctUntilChanged().also { observed += it }.observe(activity) { watchAdUsed ->
            this@PetWishDialog.watchAdUsed = watchAdUsed
        }
        (binding.e as TextView).setOnClickListener(PetWishClickListener(this, 1))
        val petList = binding.g as RecyclerView
        // Three columns, scrolling vertically.
        petList.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        petList.adapter = adapter
        adapter.listener = EventDispatcher(this, 23)
        PetRepository.observePetUserInfo(PetRepository.getOrCreateUserId()).also { observed += it }.observe(activity) { userInfo ->
            activity.lifecycleScope.launch {
                // A null user info ends the coroutine without touching the list; each emission
                // starts its own coroutine in the activity scope.
                loadPetList(userInfo ?: return@launch)
            }
        }
        // Keeps status in step with the stored row, so hatchWishSave writes the latest copy.
        PetRepository.observePetStatus(status?.id ?: "").also { observed += it }
            .observe(activity) {
                status = it
            }
        AdEventReporter.logAdEvent("A_Pet_WishWindow_Show")
    }

    override fun onStop() {
        super.onStop()
        // The observers use the activity as owner and would otherwise stay attached after the
        // dialog closes, so all three are removed here.
        observed.forEach { it.removeObservers(activity) }
    }
}
