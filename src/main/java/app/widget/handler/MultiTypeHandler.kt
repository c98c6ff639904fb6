/*
 * Acts as a multi-role adapter: the constructor fixes an integer kind and fills primary and
 * secondary, and each listener or helper method casts those two fields back to the objects its
 * role stored. The roles cover widget-list clicks and dialog confirms, a web-login completion,
 * banner reloads, routing of fullscreen-ad timeouts, a locked token registry, transport-backend
 * discovery cached after the first lookup, time-sorted event and cue lookup, mapping a view to its
 * root with matrices, card padding, a per-class serializer cache, and running HTTP statements. A
 * method called on an instance built for another role fails with a ClassCastException or a null
 * dereference. Only the kind constructor, a() and toString read kind.
 */
package app.widget.handler

import adapter.OnWidgetItemClickListener
import app.ads3.AdEventReporter
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import app.search.WidgetInstallFragment
import app.search.WidgetListFragment
import app.widget.WidgetUtils
import banner.BannerViewListener
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.facebook.FacebookException
import com.facebook.internal.WebDialog
import com.facebook.login.LoginClient
import com.facebook.login.WebLoginMethodHandler
import com.facebook.login.WebViewLoginMethodHandler
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.p0_2
import dialog.OnDialogConfirmListener
import dialog.UpdateNoticeDialog
import editor.WidgetEditLauncher
import registry.RegistryEntry
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

// One instance plays a single role chosen by kind; primary and secondary hold that role's state.
class MultiTypeHandler :
    OnWidgetItemClickListener,
    OnDialogConfirmListener,
    WebDialog.OnCompleteListener,
    h_2,
    BannerViewListener,
    l7.f_2,
    rf.f_2,
    t0.K,
    w1.j_2<w1.t_2?>,
    yh.Y_2<Any?> {
    /**
     * Set once by a constructor; the explicit-kind constructor, a() and toString are the only
     * readers, so any other method relies on the caller choosing a matching instance.
     */
    val kind: Int
    /**
     * Untyped slots whose meaning depends on the role; createBackend, b(sequence, ...) and
     * getResult also use them as lazily filled results.
     */
    var primary: Any? = null
    var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The flag argument is not stored, and the argument order puts secondary before primary,
     * unlike the first constructor.
     */
    constructor(secondary: Any?, primary: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Kind 4 keeps the time provider in primary and the client in secondary.
     */
    constructor(
        timeProviderService: com.moloco.sdk.internal.services.k,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2
    ) {
        kind = 4
        primary = timeProviderService
        secondary = httpClient
    }

    /**
     * Kind 7 keeps the click-through URL in primary and the tracking URL list in secondary.
     */
    constructor(clickThroughUrl: String, clickTrackingUrls: List<*>) {
        kind = 7
        primary = clickThroughUrl
        secondary = clickTrackingUrls
    }

    /**
     * Kind 12 is the role fetchSuspend expects, and toString prints the builder's a field for it.
     */
    constructor(builder: ng.c_2, client: eg.d_2) {
        kind = 12
        primary = builder
        secondary = client
    }

    /**
     * Kind 21 keeps both values, first in primary and second in secondary.
     */
    constructor(first: Vg.e_2, second: Vg.e_2) {
        kind = 21
        primary = first
        secondary = second
    }

    /**
     * Kind 19 leaves secondary null because createBackend treats null as "backend map not loaded
     * yet".
     */
    constructor(context: Context) {
        kind = 19
        secondary = null
        primary = context
    }

    /**
     * Kind 20 pairs the compute function with a fresh yh.p_2, which g(kClass, list) uses as its
     * per-class cache.
     */
    constructor(compute: Vg.g_2) {
        kind = 20
        primary = compute
        secondary = yh.p_2()
    }

    /**
     * Kind 17 leaves primary null; only setCardPadding reads secondary.
     */
    constructor(cardView: CardView) {
        kind = 17
        secondary = cardView
    }

    // Sets up the default state for the given kind
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Kind 10 gives the registry methods a private lock object in primary and an
            // insertion-ordered map in secondary.
            10 -> {
                primary = Any()
                secondary = LinkedHashMap<Int, RegistryEntry>()
            }
            13 -> {
                primary = null
                secondary = null
            }
            // Kind 16 is the view-mapping role: mapToRoot fills the two-int array from
            // getLocationInWindow, and translateMatrix and mapToRoot use secondary as a FloatArray
            // scratch buffer.
            16 -> {
                primary = IntArray(2)
                secondary = d0.z_2.h()
            }
            else -> {
                // Every kind not listed above, including ones used by the other roles, gets an
                // in-memory byte stream (initial capacity 512) with a DataOutputStream in
                // secondary that writes into it.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
        }
    }

    /**
     * Role: primary is the WidgetListFragment and secondary is the hosting FragmentActivity.
     */
    override fun onItemClick(position: Int) {
        val primary = this.primary as WidgetListFragment

        // An item whose type fails the check shows the update notice and returns early, so the
        // activity stays open and no event is logged.
        if (!(primary.adapter.items[position] as WidgetItem).checkIfIsValidType()) {
            val requestPermissionFragment = UpdateNoticeDialog()
            requestPermissionFragment.show(primary.childFragmentManager, "notify_update")
            return
        }

        val item = primary.adapter.items[position] as WidgetItem

        // If the fragment has no activity, no widget is applied, yet the code below still finishes
        // secondary and logs the click.
        primary.activity?.let { widgetInstallActivity ->
            val myWidgetEntity = MyWidgetEntity(item, primary.widgetSize)
            // Entities of type 9 open the editor with the flag set to true; every other type is
            // applied to the widget id directly.
            if (myWidgetEntity.type == 9) {
                WidgetEditLauncher.launch(widgetInstallActivity, myWidgetEntity, primary.appWidgetId, true)
            } else {
                WidgetUtils.applyWidget(widgetInstallActivity, primary.appWidgetId, myWidgetEntity)
            }
        }

        (secondary as FragmentActivity).finish()
        AdEventReporter.logAdEvent("A_MyWidget_Item_onClick")
    }

    /**
     * Installs the item held in secondary with the boolean argument false.
     */
    override fun onConfirm() {
        (primary as WidgetInstallFragment).installWidget(secondary as WidgetItem, false)
    }

    /**
     * b() only forwards to c() on the rf.d_2 in secondary; e() falls back to it when the queue is
     * empty.
     */
    override fun b() {
        (secondary as rf.d_2).c()
    }

    /**
     * Kind 6 forwards to the listener in primary and does nothing if it is null. Other kinds undo
     * c(): the k_2 flag must go from true to false, so repeated calls after one success do nothing
     * until c() sets it again. The controller is held weakly and may already be gone, and then
     * nothing more happens.
     */
    override fun a() {
        when (kind) {
            6 -> {
                (primary as h_2?)?.a()
            }
            else -> {
                (secondary as rf.d_2).let { inner ->
                    if (inner.k_2.compareAndSet(true, false)) {
                        val controller = (inner.d.b as WeakReference<*>).get() as ef.g_2?
                        if (controller != null) {
                            controller.c()
                            Mf.i_2.a(ef.b_2(controller, 0))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the span container that b(sequence, ...) creates on first use; it stays null if no
     * span was ever added.
     */
    override fun getResult(): w1.t_2? {
        return primary as w1.t_2?
    }

    /**
     * Passes the matrix to d0.z_2.r first, then lets mapToRoot fold in the offsets of the view and
     * its ancestors.
     */
    override fun h(view: View, matrix: FloatArray) {
        d0.z_2.r(matrix)
        mapToRoot(view, matrix)
    }

    /**
     * Each time the banner is shown, the banner view in primary loads another ad using the Context
     * in secondary.
     */
    override fun onBannerShown() {
        (primary as AdNewBigMediumBannerView)
            .loadAd(secondary as Context)
    }

    override fun onStop() {
    }

    /**
     * Forwards the result to the login handler in primary, with the request stored in secondary.
     */
    override fun onComplete(values: Bundle?, error: FacebookException?) {
        val handler: WebLoginMethodHandler = primary as WebViewLoginMethodHandler
        handler.onComplete(secondary as LoginClient.Request, values, error)
    }

    /**
     * d(), c(consent), f() and g() each reach the ad object through a WeakReference inside
     * primary; once it has been collected, the call does nothing.
     */
    override fun d() {
        ((primary as Xh.t_2).b as WeakReference<*>).get().let { adManager ->
            (adManager as ef.g_2?)?.let {
                val view = it.g
                Mf.i_2.a(Mf.n_2(view, 1))
                Mf.k.o(view.a)
                Mf.k.o(view.b)
            }
        }
    }

    /**
     * Logs the privacy-sheet event against it.a, then posts a load task of type 10 that carries
     * the consent value.
     */
    override fun c(consent: Ff.p0_2) {
        ((primary as Xh.t_2).b as WeakReference<*>).get().let { adManager ->
            (adManager as ef.g_2?)?.let {
                Ld.b_2.h(it.a, "onOpenPrivacySheet", false)
                Mf.i_2.a(com.vungle.ads.internal.load.a_2(10, it, consent))
            }
        }
    }

    override fun f() {
        ((primary as Xh.t_2).b as WeakReference<*>).get().let { adManager ->
            (adManager as ef.g_2?)?.b()
        }
    }

    /**
     * Counterpart of a(): the first call after the flag is false sets it to true and posts ef.b_2
     * with 1; later calls do nothing until a() clears it.
     */
    override fun c() {
        (secondary as rf.d_2).apply {
            if (k_2.compareAndSet(
                    false,
                    true
                )
            ) {
                val controller = (d.b as WeakReference<*>).get() as ef.g_2?
                controller?.let {
                    Mf.i_2.a(ef.b_2(it, 1))
                }
            }
        }
    }

    /**
     * Passes the error straight to the rf.d_2 in secondary.
     */
    override fun d(error: Ff.B_2) {
        (secondary as rf.d_2).a(error)
    }

    override fun g() {
        ((primary as Xh.t_2).b as WeakReference<*>).get().let { adManager ->
            (adManager as ef.g_2?)?.let {
                val timeWrapper = it.e
                // The AtomicBoolean makes the Clicked time event fire only on the first click,
                // while the log line and the posted task run on every call.
                if ((timeWrapper.i as AtomicBoolean).compareAndSet(false, true)) {
                    timeWrapper.b(Bf.a_2.Clicked)
                }
                Ld.b_2.h(it.a, "notifyAdClicked", false)
                Mf.i_2.a(ef.a_2(it, 5))
            }
        }
    }

    /**
     * The incoming error is ignored. A replacement timeout error is chosen from the creative type
     * stored in secondary; for example, a MRAID creative sends
     * MRAID_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR. For a null type or a template type the
     * error is only logged, and the listener hears nothing.
     */
    override fun f(
        timeoutError: a_2
    ) {
        val type = (secondary as p0_2).g
        val listener = primary as h_2
        when (type) {
            null -> {
                MolocoLogger.error("AggregatedFullscreenAd", "creativeType is null")
            }

            n_2.VAST -> {
                listener
                    .f(a_2.VAST_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
            }

            n_2.MRAID -> {
                listener.f(a_2.MRAID_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
            }

            n_2.STATIC -> {
                listener.f(a_2.STATIC_FULLSCREEN_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
            }

            else -> {
                MolocoLogger.error(
                    "AggregatedFullscreenAd",
                    "Template creative types should not be used with AggregatedFullscreenAd. Use TemplateFullscreenAd instead.",
                )
            }
        }
    }

    /**
     * Internal errors go to the primary listener unchanged, without the type mapping that f uses.
     */
    override fun a(
        internalError: c_2
    ) {
        (primary as h_2).a(internalError)
    }

    /**
     * While the g queue has a head, the code calls f() and schedules rf.a_2 with code 2 on
     * inner.m; with an empty queue it falls back to b().
     */
    override fun e() {
        (secondary as rf.d_2).let { inner ->
            if (inner.g.peek() != null) {
                inner.f()
                Mf.j_2.e(inner.m, rf.a_2(inner, 2))
            } else {
                b()
            }
        }
    }

    /**
     * If bit 4 of rasterizer.c is set, the method adds no span. Otherwise it builds the container
     * once, wrapping plain text in a SpannableString. Each call then adds one span with flag 33
     * (SPAN_EXCLUSIVE_EXCLUSIVE) over start to end. Both paths return true.
     */
    override fun b(sequence: CharSequence, start: Int, end: Int, rasterizer: w1.q_2): Boolean {
        if ((rasterizer.c and 4) > 0) {
            return true
        }
        if ((primary as w1.t_2?) == null) {
            primary = w1.t_2(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = w1.r_2(rasterizer)
        (primary as w1.t_2).setSpan(span, start, end, 33)
        return true
    }

    override fun toString(): String =
        when (kind) {
            12 -> {
                ("HttpStatement[" + (primary as ng.c_2).a + "]")
            }
            else -> {
                super.toString()
            }
        }

    /**
     * Finds the cache entry for the class with double-checked locking on its reference. Because
     * the entry sits behind a SoftReference, the garbage collector can drop it, and a new empty
     * entry then replaces it. Results are keyed by the list of wrapped type arguments. A failure
     * is also stored through runCatching, so a compute that throws is not retried for the same
     * key.
     */
    override fun g(
        kClass: KClass<Any>,
        list: ArrayList<KType>
    ): Result<KSerializer<Any?>?> {
        val reference = (secondary as yh.p_2).get(kClass.java) as yh.Q_2
        var cacheEntry = reference.a.get()
        if (cacheEntry == null) {
            synchronized(reference) {
                cacheEntry = reference.a.get()
                if (cacheEntry == null) {
                    cacheEntry = yh.X_2()
                    reference.a = SoftReference(cacheEntry)
                }
            }
        }
        val keys = list.map { yh.I_2(it) }
        return ((cacheEntry as yh.X_2).a as ConcurrentHashMap<Any, Result<KSerializer<Any?>?>>)
            .getOrPut(keys) {
                runCatching { (primary as Vg.g_2).invoke(kClass, list) as KSerializer<Any?>? }
            }
    }

    /**
     * secondary must be sorted in ascending order. With times [0, 10, 10, 20] and timeUs 10, the
     * search may land on index 1; the loop moves past both 10s and returns 3. For timeUs 5 the
     * search gives -2, and inv() turns it into 1. For timeUs 25 the insertion point is 4, which
     * equals the size, so the method returns -1.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        var index: Int =
            Collections.binarySearch((secondary as ArrayList<Long>?)!!, timeUs)
        if (index < 0) {
            index = index.inv()
        } else {
            val eventTimeCount: Int = (secondary as ArrayList<Long>?)!!.size
            // Move past every event that sits exactly at timeUs
            while (++index < eventTimeCount &&
                (secondary as ArrayList<Long>?)!![index].compareTo(timeUs) == 0
            ) {
            }
        }
        return if (index >= (secondary as ArrayList<Long>?)!!.size) -1 else index
    }

    /**
     * The index is passed to y7.a_2.d against both bounds before the list is read.
     */
    override fun getEventTime(index: Int): Long {
        y7.a_2.d(index >= 0)
        y7.a_2.d(index < (secondary as ArrayList<Long>).size)
        return (secondary as ArrayList<Long>)[index]
    }

    override fun getEventTimeCount(): Int = (secondary as ArrayList<*>).size

    /**
     * Cue lists in primary are matched to event times in secondary by position. An index of -1
     * from the lookup returns an empty list instead of reading primary.
     */
    override fun getCues(timeUs: Long): List<Any> {
        val index: Int =
            y7.u_2.d((secondary as ArrayList<Long>), timeUs, false)
        return if (index == -1) {
            Collections.emptyList<Any>()
        } else {
            (primary as ArrayList<List<Any>>)[index]
        }
    }

    /**
     * The registry methods all synchronize on the same lock object from primary, because the
     * LinkedHashMap has no locking of its own; putting an existing token again replaces its entry.
     */
    fun putEntry(token: Int, entry: RegistryEntry) {
        synchronized(primary!!) {
            (secondary as LinkedHashMap<Int, RegistryEntry>)[token] = entry
        }
    }

    fun hasEntry(token: Int): Boolean {
        synchronized(primary!!) {
            return (secondary as LinkedHashMap<Int, RegistryEntry>).containsKey(token)
        }
    }

    fun clearEntries() {
        synchronized(primary!!) {
            (secondary as LinkedHashMap<Int, RegistryEntry>).clear()
        }
    }

    fun removeEntry(token: Int) {
        synchronized(primary!!) {
            (secondary as LinkedHashMap<Int, RegistryEntry>).remove(token)
        }
    }

    fun createBackend(priority: String): CctBackendFactory? {
        // The metadata is read only while secondary is null. The resulting map, even an empty one
        // after a failure, is stored there and reused on every later call.
        if (secondary == null) {
            val context = primary as Context
            var bundle: BaseBundle?
            try {
                val packageManager: PackageManager? = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    // Flag 128 is PackageManager.GET_META_DATA, so the returned ServiceInfo
                    // carries the service's metaData bundle.
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        128,
                    )
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val backends: Map<String, String>
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends.",
                )
                backends = Collections.emptyMap()
            } else {
                // Entries look like "backend:<name>" -> comma separated class names
                val discovered = HashMap<String, String>()
                // Only String values under keys starting with "backend:" are used, and
                // substring(8) removes that 8-character prefix. For example, key "backend:x" with
                // value " p , ,q" stores "p" -> "x" and "q" -> "x", and the blank piece is
                // skipped. Later keys overwrite earlier ones for the same trimmed name.
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    if (value is String && key.startsWith("backend:")) {
                        for (name in value.split(",")) {
                            val trimmed = name.trim { it <= ' ' }
                            if (trimmed.isNotEmpty()) {
                                discovered[trimmed] = key.substring(8)
                            }
                        }
                    }
                }
                backends = discovered
            }
            secondary = backends
        }
        // The priority string is looked up among the map's keys, and a miss returns null before
        // any reflection.
        val concreteName: String =
            (secondary as Map<String, String>)[priority] ?: return null

        // Only the listed reflection failures are logged and turned into null; a
        // ClassCastException from asSubclass is not caught and reaches the caller.
        try {
            return Class.forName(concreteName)
                .asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w(
                "BackendRegistry",
                "Class $concreteName is not found.",
                e,
            )
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $concreteName.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $concreteName.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $concreteName", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $concreteName", e)
        }
        return null
    }

    /**
     * A result code of 0 hands the callback and modifyStack.a to the executor as a u8.c_2 task
     * with 28; any other code sends the code itself in an F3.c_2 task. Either way the callback
     * runs on the executor in secondary, not on the calling thread.
     */
    fun dispatchResult(modifyStack: f1.g_2) {
        val resultCode = modifyStack.b
        val executor = secondary as Sh.a_2
        val callback = primary as Xh.u_2
        if (resultCode == 0) {
            executor.execute(u8.c_2(28, callback, modifyStack.a))
        } else {
            executor.execute(F3.c_2(callback, resultCode, 4))
        }
    }

    fun translateMatrix(
        tx: Float,
        ty: Float,
        matrix: FloatArray
    ) {
        // The scratch buffer in secondary is shared and overwritten on every call, including the
        // nested calls from mapToRoot.
        val scratch: FloatArray =
            (secondary as FloatArray?)!!
        d0.z_2.r(scratch)
        d0.z_2.y(tx, ty, scratch)
        t0.V_2.b(matrix, scratch)
    }

    fun setCardPadding(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        (secondary as CardView).let {
            // The raw padding goes into the d rect, and CardView.a receives the padding plus the
            // content padding in c; a left padding of 4 with a content padding of 2 passes 6.
            it.d[left, top, right] = bottom
            val contentPadding: Rect = it.c
            CardView.a(
                it,
                left + contentPadding.left,
                top + contentPadding.top,
                right + contentPadding.right,
                bottom + contentPadding.bottom,
            )
        }
    }

    /**
     * The parent is handled first by recursion, so ancestor offsets are added before this view's.
     * At the top view, whose parent is not a View, the window location fills the IntArray in
     * primary and stands in for the parent chain. At each level the view's scroll is subtracted,
     * then its left and top or window position is added, and a non-identity view matrix is
     * combined in last through the scratch buffer.
     */
    fun mapToRoot(view: View, matrix: FloatArray) {
        (view.parent as? View).let {
            when (it) {
                is View -> {
                    mapToRoot(it, matrix)
                    translateMatrix(
                        -view.scrollX.toFloat(),
                        -view.scrollY.toFloat(),
                        matrix
                    )
                    translateMatrix(
                        view.left.toFloat(),
                        view.top.toFloat(),
                        matrix
                    )
                }
                else -> {
                    view.getLocationInWindow(primary as IntArray?)
                    translateMatrix(
                        -view.scrollX.toFloat(),
                        -view.scrollY.toFloat(),
                        matrix
                    )
                    translateMatrix(
                        (primary as IntArray)[0].toFloat(),
                        (primary as IntArray)[1].toFloat(),
                        matrix
                    )
                }
            }
        }
        val localMatrix = view.matrix
        if (!localMatrix.isIdentity()) {
            d0.z_2.s((secondary as FloatArray?)!!, localMatrix)
            t0.V_2.b(matrix, (secondary as FloatArray?)!!)
        }
    }

    // Completes the response job, drops its body and waits for the job to finish
    suspend fun collectSuspend(
        collector: fg.h_2
    ) {
        // Exceptions while handling the body are swallowed, so the final I() call on the job
        // always runs.
        val job = collector.coroutineContext.get(gh.i0_2.a)!! as gh.s_2
        (job as gh.l0_2).j0()
        try {
            io.ktor.utils.io.N_2.b(collector.c())
        } catch (e: Throwable) {
        }
        (job as gh.r0_2).I()
    }

    /**
     * A new builder is filled from the stored one on each call, then executed through the client
     * in secondary. The value from i1.s0_2.I(call).d() is returned only after collectSuspend has
     * finished the response. A CancellationException is rethrown after passing through pg.a_2.a.
     */
    suspend fun fetchSuspend(): fg.h_2 {
        try {
            val builder = ng.c_2()
            val source = primary as ng.c_2
            builder.e = source.e
            builder.d(source)
            val call = (secondary as eg.d_2).a(builder)
            val unit = i1.s0_2.I(call).d()
            collectSuspend(call.d())
            return unit
        } catch (e: CancellationException) {
            throw pg.a_2.a(e)
        }
    }
}
