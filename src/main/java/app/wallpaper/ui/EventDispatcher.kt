/*
 * Routes list-item clicks from several screens through one listener whose integer kind picks the
 * behaviour and whose cls field holds the object that behaviour casts and uses. Each constructor
 * fixes kind and fills cls. Kind 20 holds a content provider client that p queries and close
 * releases. Kind 2 holds a flow of per-table counters raised by bumpTableIds. Kinds 23, 10, 13, 14
 * and the fallback branch of onItemClick expect a pet picker, controls fragment, icon packs
 * fragment, source list fragment or pet activity. Every method casts cls without checking kind, so
 * callers must pair each method with the matching constructor.
 */
package app.wallpaper.ui

import app.ads3.AdEventReporter
import android.Manifest
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import downloads.DownloadedThemeKeys as DownloadedThemes
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.result.SourceType as SourceListType
import app.result.ItemTypes
import app.search.BaseDownloadFragment
import listui.ItemClickListener
import pages.EditMode
import pages.MyControlsFragment
import pages.MyIconPacksFragment
import app.search.ThemeListFragment as SourceListFragment
import app.pet.PetNameEditDialog as FavoritePetNameDialog
import app.pet.PetWishDialog as PetPicker

/**
 * Shared callback object: [kind] selects which behaviour a callback runs,
 * and [cls] holds the object that behaviour works on.
 */
class EventDispatcher : ItemClickListener {

    /**
     * Fixed at construction. onItemClick has branches for 23, 10, 13 and 14, and sends every other
     * value to the pet-background branch.
     */
    @JvmField
    val kind: Int

    /**
     * Untyped holder. Each use casts it to the type its kind expects, so its run-time type must
     * agree with kind.
     */
    @JvmField
    var cls: Any? = null

    /**
     * Sets only kind and leaves cls null. The marker argument is not stored.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * Pairs any object with a chosen kind, for example a MyControlsFragment with kind 10, so
     * onItemClick takes the controls branch.
     */
    constructor(cls: Any?, kind: Int) {
        this.kind = kind
        this.cls = cls
    }

    /**
     * Fixes kind at 0 and keeps target in cls. The view argument is not stored.
     */
    constructor(view: RecyclerView, target: RecyclerView) {
        this.kind = 0
        this.cls = target
    }

    /**
     * The acquire call returns null when no provider answers for uri. In that case p returns null
     * and close does nothing.
     */
    constructor(context: Context, uri: Uri) {
        this.kind = 20
        this.cls = context.getContentResolver().acquireUnstableContentProviderClient(uri)
    }

    /**
     * Creates one counter per table id from 0 to tableCount - 1, all starting at zero.
     * bumpTableIds ignores ids outside that range because the rebuilt array only visits existing
     * indices.
     */
    constructor(tableCount: Int) {
        this.kind = 2
        this.cls = MutableStateFlow(IntArray(tableCount))
    }

    /** Raises the version counter of every table whose id is in [tableIds]. */
    fun bumpTableIds(tableIds: Set<Int>) {
        // With no ids there is nothing to raise, so no new array is published and collectors see
        // no change.
        if (tableIds.isEmpty()) return
        // Optimistic retry loop: take a snapshot, build the next array, then swap only if the
        // snapshot is still current.
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val versions = cls as MutableStateFlow<IntArray>
            val current = versions.value
            // Builds a fresh array instead of mutating the snapshot, so the flow receives a new
            // reference. Example: counters [0,3,1] with ids {1,2} become [0,4,2].
            val updated = IntArray(current.size) {
                if (it in tableIds) current[it] + 1 else current[it]
            }
            // If another thread published a new array after the snapshot, the swap fails and the
            // loop rebuilds from the newer value, so no increment is lost.
            if (versions.compareAndSet(current, updated)) {
                break
            }
        }
    }

    /**
     * i is the clicked adapter position, and kind decides which screen's handling runs.
     */
    override fun onItemClick(i: Int) {
        when (kind) {
            23 -> {
                val fragment = cls as PetPicker
                // The favorite-name dialog is shown only for the last item when its name is blank.
                // Any other click changes the selection.
                if (i == fragment.adapter().items.size - 1 &&
                        (fragment.adapter().items[i] as PetEntity).favoritePetName.isBlank()
                ) {
                    FavoritePetNameDialog().show(
                        fragment.activity.getSupportFragmentManager(),
                        "enter_favorite_pet_name"
                    )
                } else {
                    // The current items are copied into a new list. updateSelection and
                    // adapter.update both receive this copy rather than the adapter's own list.
                    val updated = ArrayList<Any?>()
                    updated.addAll(Collections.unmodifiableList(fragment.adapter().items).orEmpty())
                    val adapter = fragment.adapter()
                    @Suppress("UNCHECKED_CAST")
                    fragment.updateSelection(updated as List<PetEntity>, false, i)
                    adapter.update(updated)
                    val manager = Glide.with(fragment.activity)
                    // selectedPet is read only after updateSelection has run with the clicked
                    // position, and its thumbnail is loaded into the binding's image view.
                    val currentPet = fragment.selectedPet
                    manager.load(currentPet?.thumbUrl).into(fragment.binding().f as ImageView)
                }
            }
            10 -> {
                val fragment = cls as MyControlsFragment
                // In delete mode a click only refreshes the delete button. It is enabled when the
                // selection count is above zero, and a null selection counts as zero. Its text is
                // formatted with that count.
                if (fragment.status == BaseDownloadFragment.ProgressListener.DELETE) {
                    val selected = fragment.selectedList()
                    val count = selected?.size ?: 0
                    fragment.binding().delete.setEnabled(count > 0)
                    val label = fragment.binding()
                    val textView = label.delete
                    textView.setText(
                        fragment.getString(
                            2132017363, count,
                            fragment.getString(2132017430)
                        )
                    )
                } else {
                    // Outside delete mode the clicked item must be a SourceBrief. ControlActivity
                    // is started with it and an entry value of 3. An event named from eventPrefix
                    // is then logged with the item key, so a prefix "X" yields "X_Item_onClick".
                    val item = fragment.adapter.items[i] as SourceBrief
                    val host = fragment.getActivity()
                    // A fragment detached from its activity ignores the click.
                    if (host != null) {
                        val intent = Intent(host, ControlActivity::class.java)
                        intent.putExtra("EXTRA_CONTROL", item)
                        intent.putExtra("extra_apply_success_list_entry", 3)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(intent)
                        val eventName = "${fragment.eventPrefix}_Item_onClick"
                        val bundle = Bundle()
                        bundle.putString("key", item.key)
                        AdEventReporter.logEvent(bundle, eventName)
                    }
                }
            }
            13 -> {
                val fragment = cls as MyIconPacksFragment
                val host = fragment.getActivity()
                if (host != null) {
                    // Identity comparison against the enum constant. As in the controls branch,
                    // delete mode only updates the action button's enabled state and count text.
                    if (fragment.mode === EditMode.DELETE) {
                        val selected = fragment.selectedItems()
                        val count = selected?.size ?: 0
                        (fragment.binding().actionButton as TextView).setEnabled(count > 0)
                        val label = fragment.binding()
                        val textView = label.actionButton as TextView
                        textView.setText(fragment.getString(2132017361, count))
                    } else {
                        // Otherwise the host activity opens IconPackDiyActivity with the entity
                        // key and logs a fixed event name.
                        val entity = fragment.adapter().items[i] as DiyIconPackEntity
                        val key = entity.key
                        val intent = Intent(host, IconPackDiyActivity::class.java)
                        intent.putExtra("key", key)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        host.startActivity(intent)
                        AdEventReporter.logAdEvent("A_MyIcon_Item_onClick")
                    }
                }
            }
            14 -> {
                val fragment = cls as SourceListFragment
                val host = fragment.getActivity()
                if (host != null) {
                    val count = fragment.adapter.itemCount
                    // Positions at or beyond the item count are ignored. getItem can still return
                    // null, so the item is checked again below.
                    if (count > i) {
                        // STILL_WALLPAPER and LIVE_WALLPAPER share one prefix, giving
                        // "A_Wa_List_Item_onClick" for both. Types not listed fall back to
                        // "A_T_List".
                        val prefix = when (fragment.listType) {
                            SourceListType.ICON -> "A_I_List"
                            SourceListType.WIDGET -> "A_Wi_List"
                            SourceListType.STILL_WALLPAPER, SourceListType.LIVE_WALLPAPER -> "A_Wa_List"
                            SourceListType.CONTROL -> "A_Co_List"
                            SourceListType.BIG_THEME -> "A_G_T_List"
                            else -> "A_T_List"
                        }
                        val item = fragment.adapter.getItem(i)
                        if (item != null) {
                            val key = item.key
                            val eventName = "${prefix}_Item_onClick"
                            val title = fragment.listKey
                            val listType = fragment.listType
                            val bundle = Bundle()
                            bundle.putString("key", key)
                            bundle.putString("category_key", title)
                            // Each list type adds at most one extra key to the event; ICON and
                            // CONTROL send only key and category_key. For themes, a null item key
                            // is looked up as an empty string when deciding "downloaded" or
                            // "undownloaded".
                            if (listType == SourceListType.WIDGET) {
                                bundle.putString("widget_type", item.widgetType.toString())
                            } else if (listType == SourceListType.STILL_WALLPAPER) {
                                bundle.putString("type", "still")
                            } else if (listType == SourceListType.LIVE_WALLPAPER) {
                                bundle.putString("type", "live")
                            } else if (listType == SourceListType.THEME || listType == SourceListType.BIG_THEME) {
                                bundle.putString(
                                    "status",
                                    if (DownloadedThemes.keys.contains(item.key ?: "")) "downloaded" else "undownloaded"
                                )
                            }
                            AdEventReporter.logEvent(bundle, eventName)
                            val openType = fragment.listType
                            // For BIG_THEME the type passed to onCardClicked comes from the item's
                            // own sourceType through ItemTypes.fromValue. Every other list passes
                            // its own listType.
                            if (openType == SourceListType.BIG_THEME) {
                                fragment.onCardClicked(
                                    host, item,
                                    ItemTypes.fromValue(item.sourceType), i
                                )
                            } else {
                                fragment.onCardClicked(
                                    host, item,
                                    openType, i
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // Fallback branch: cls must be a PetActivity, and i indexes its backgroundAdapter
                // items.
                val activity = cls as PetActivity
                val item =
                    activity.backgroundAdapter.items[i] as PetBackgroundEntity
                // Backgrounds at level 1 need a subscription. Without one,
                // the pet subscription screen opens with "pet_bg" and nothing is saved.
                if (activity.isSubscribed || item.level != 1) {
                    val pet = activity.userInfo
                    // With no userInfo loaded, the chosen background is dropped. Otherwise the key
                    // is set on the object first, and updatePetUserInfo then runs in the
                    // activity's lifecycleScope, so the save is cancelled if the activity is
                    // destroyed.
                    if (pet != null) {
                        pet.petBackground = item.key
                        activity.lifecycleScope.launch {
                            activity.updatePetUserInfo(pet)
                        }
                    }
                } else {
                    com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity.startPetSubActivity(activity, "pet_bg")
                }
            }
        }
    }

    /**
     * Releases the client acquired by the Uri constructor and skips a null client. It should run
     * once, after the last call to p.
     */
    fun close() {
        val client = cls as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    /**
     * Queries the held client with the fixed selection "query = ?", whose placeholder is filled
     * from selectionArgs, and passes no sort order and no cancellation signal.
     */
    fun p(
        uri: Uri, projection: Array<out String?>?,
        selectionArgs: Array<out String?>?
    ): Cursor? {
        return try {
            // A null client yields a null cursor instead of an exception, so callers must handle
            // null.
            val client = cls as ContentProviderClient? ?: return null
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }
}
