/*
 * Runs one branch chosen by an integer type and casts target and payload to whatever that branch
 * needs. Most branches pass both values to a single call, and types 20 to 24 report an
 * android.media.metrics event through the d field of an Sd.h_2. Types 16 and 18 fold a batched
 * playback-info update into a player and publish it once the player's pending count reaches zero.
 * Types 17 and 19 deliver a message on the current thread, 26 and the default branch repost work
 * to a dispatcher's Handler, and 27 checks a controller grid for overflow and rolls back its
 * layout.
 */
package app.callbacks3

import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Handler
import android.view.WindowInsets
import androidx.recyclerview.widget.RecyclerView
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.Cj
import com.inmobi.media.Dk
import com.inmobi.media.I2_2
import com.inmobi.media.J5
import com.inmobi.media.S2_2
import com.inmobi.media.V1_2
import com.inmobi.media.W1_2
import com.inmobi.media.ci
import com.inmobi.media.eh_2
import com.inmobi.media.fh_2
import com.inmobi.media.gk
import com.inmobi.media.i3_2
import com.inmobi.media.l1_2
import com.inmobi.media.lj
import com.inmobi.media.xc_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import controls.ControllerGridCallback
import grid.GridSpan
import java.util.Collections
import storage.ControllerStorage
import theme.R

class DispatchRunnable(
    val type: Int,
    val target: Any,
    val payload: Any,
) : Runnable {
    override fun run() {
        // If a type is given values of other classes, its first cast throws ClassCastException,
        // and any type above 28 goes to the default branch.
        when (type) {
            0 -> Dk.a(target as Dk, payload as gk)

            1 -> Dk.a(target as Dk, payload as String)

            2 -> Dk.a(target as Dk, payload as InMobiAdRequestStatus)

            3 -> Dk.a(target as Dk, payload as V1_2)

            4 -> Dk.a(target as Dk, payload as AdMetaInfo)

            5 -> J5.a(target as LinkedHashMap<*, *>, payload as Context)

            6 -> J5.a(target as Int, payload as Context)

            7 -> J5.b(target as WindowInsets, payload as Context)

            8 -> W1_2.a(target as W1_2, payload as InMobiAudio)

            9 -> ci.d(target as ci, payload as String)

            10 -> fh_2.a(target as Vg.e_2<*, *>, payload as eh_2)

            11 -> i3_2.a(target as S2_2, payload as i3_2)

            12 -> l1_2.a(target as l1_2, payload as gk)

            13 -> lj.a(target as Cj, payload as Bitmap)

            14 -> xc_2.a(target as I2_2, payload as xc_2)

            15 -> InMobiSdk.b(target as SdkInitializationListener, payload as String)

            16 -> {
                val player = target as R1.s_2
                val update = payload as R1.v_2
                // C counts outstanding operations, and each update retires c of them; nothing is
                // published until C reaches zero. For example, C = 3 and c = 2 leaves 1 and the
                // branch returns; a later update with c = 1 brings C to 0 and runs the code below.
                player.C -= update.c
                val pendingOperations = player.C
                // D and E keep the latest e value and a pending mark across batched updates, so an
                // e recorded by an early update survives until the publishing one.
                if (update.d) {
                    player.D = update.e
                    player.E = true
                }
                if (pendingOperations == 0) {
                    val newTimeline = (update.f as R1.L_2).a
                    // Z and a0 are reset to -1 and 0 only when p() is false on the current Y.a and
                    // true on the incoming timeline.
                    if (!player.Y.a.p() && newTimeline.p()) {
                        player.Z = -1
                        player.a0 = 0L
                    }
                    if (!newTimeline.p()) {
                        val timelines = (newTimeline as R1.Q_2).h.asList()
                        // The loop below indexes player.p by the timeline list's positions, so p
                        // needs at least that many entries or the assignment throws
                        // IndexOutOfBoundsException.
                        L1.b_2.h(timelines.size == player.p.size)
                        for (i in timelines.indices) {
                            (player.p[i] as R1.r_2).b = timelines[i] as I1.Q_2
                        }
                    }
                    var timelineChanged = true
                    // This constant equals Long.MIN_VALUE + 1, and D0 receives it whenever no
                    // position is computed.
                    var positionDiscontinuityPositionUs = -9223372036854775807L
                    if (player.E) {
                        val playbackInfo = update.f as R1.L_2
                        // If the update's b and d equal the current Y.b and Y.s, timelineChanged
                        // becomes false and the position keeps the constant.
                        if (playbackInfo.b == player.Y.b && playbackInfo.d == player.Y.s) {
                            timelineChanged = false
                        }
                        if (timelineChanged) {
                            // newTimeline.g receives player.o before o.e is read, so the position
                            // is d plus whatever e holds after that call; for example, d = 5000
                            // and e = 1000 give 6000. If p() or b.b() is true, d is used on its
                            // own.
                            if (!newTimeline.p() && !playbackInfo.b.b()) {
                                val period = player.o
                                newTimeline.g(playbackInfo.b.a, period)
                                positionDiscontinuityPositionUs = playbackInfo.d + period.e
                            } else {
                                positionDiscontinuityPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        positionDiscontinuityPositionUs = -9223372036854775807L
                        timelineChanged = false
                    }
                    // E is cleared after each publish, so the next batch carries a position only
                    // if one of its own updates sets d.
                    player.E = false
                    player.D0(
                        update.f as R1.L_2,
                        1,
                        timelineChanged,
                        player.D,
                        positionDiscontinuityPositionUs,
                        -1
                    )
                }
            }

            17 -> {
                val message = payload as R1.O_2
                try {
                    // The empty synchronized block takes and releases the message's monitor, which
                    // under the Java memory model makes writes done while others held it visible
                    // here.
                    synchronized(message) {}
                    try {
                        // b(true) runs in finally, whether or not handleMessage throws. Only
                        // R1.g_2 is logged and rewrapped; any other exception passes through
                        // unchanged.
                        message.a.handleMessage(message.d, message.e)
                    } finally {
                        message.b(true)
                    }
                } catch (cause: R1.g_2) {
                    L1.b_2.m("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", cause)
                    throw RuntimeException(cause)
                }
            }

            18 -> {
                val player = target as Rd.r_2
                val update = payload as R1.v_2
                // This applies the same batching as type 16 to the Rd classes. J is the pending
                // count, K and L hold the e value and the mark, i0 is the current info, j0 and k0
                // are the reset fields, and q is indexed by the timeline list; H0 takes one extra
                // trailing false.
                player.J -= update.c
                val pendingOperations = player.J
                if (update.d) {
                    player.K = update.e
                    player.L = true
                }
                if (pendingOperations == 0) {
                    val newTimeline = (update.f as Rd.J_2).a
                    if (!player.i0.a.p() && newTimeline.p()) {
                        player.j0 = -1
                        player.k0 = 0L
                    }
                    if (!newTimeline.p()) {
                        val timelines = (newTimeline as Rd.O_2).h.asList()
                        Nd.a_2.i(timelines.size == player.q.size)
                        for (i in timelines.indices) {
                            (player.q[i] as Rd.q_2).b = timelines[i] as Kd.M_2
                        }
                    }
                    var positionDiscontinuityReason = true
                    var positionDiscontinuityPositionUs = -9223372036854775807L
                    if (player.L) {
                        val playbackInfo = update.f as Rd.J_2
                        if (playbackInfo.b == player.i0.b && playbackInfo.d == player.i0.s) {
                            positionDiscontinuityReason = false
                        }
                        if (positionDiscontinuityReason) {
                            if (!newTimeline.p() && !playbackInfo.b.b()) {
                                val periodId: de.D_2 = playbackInfo.b
                                val period: Kd.K = player.p
                                newTimeline.g(periodId.a, period)
                                positionDiscontinuityPositionUs = playbackInfo.d + period.e
                            } else {
                                positionDiscontinuityPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        positionDiscontinuityPositionUs = -9223372036854775807L
                        positionDiscontinuityReason = false
                    }
                    player.L = false
                    player.H0(
                        update.f as Rd.J_2,
                        1,
                        positionDiscontinuityReason,
                        player.K,
                        positionDiscontinuityPositionUs,
                        -1,
                        false
                    )
                }
            }

            19 -> deliverMessage()

            // Types 20 to 24 each pass the payload to the report method of d that matches its
            // event class.
            20 -> (target as Sd.h_2).d.reportNetworkEvent(
                payload as NetworkEvent
            )

            21 -> (target as Sd.h_2).d.reportPlaybackMetrics(
                payload as PlaybackMetrics
            )

            22 -> (target as Sd.h_2).d.reportTrackChangeEvent(
                payload as TrackChangeEvent
            )

            23 -> (target as Sd.h_2).d.reportPlaybackStateEvent(
                payload as PlaybackStateEvent
            )

            24 -> (target as Sd.h_2).d.reportPlaybackErrorEvent(
                payload as PlaybackErrorEvent
            )

            25 -> notifyPlayerEvent()

            26 -> {
                val event = payload as T1.F_2
                // If the dispatcher's b Handler is null, the event is dropped; otherwise T1.l_2
                // with selector 2 is posted and runs on that Handler's thread after this branch
                // returns.
                val dispatcher = ((target as com.smaato.sdk.core.remoteconfig.global.e_2).b as T1.H_2).F0
                val handler = dispatcher.b as Handler?
                if (handler != null) {
                    handler.post(T1.l_2(dispatcher, event, 2))
                }
            }

            27 -> {
                // When the RecyclerView is detached, nothing is checked and savedItems is kept;
                // every other path through this branch sets savedItems to null.
                if ((target as RecyclerView).isAttachedToWindow) {
                    val adapter = (payload as ControllerGridCallback).adapter
                    val recyclerView = adapter.recyclerView
                    if (recyclerView != null) {
                        val height = recyclerView.height
                        if (height > 0) {
                            // The grid is seven rows high.
                            val rowHeight = height / 7
                            val childCount = recyclerView.childCount
                            for (i in 0 until childCount) {
                                val child = recyclerView.getChildAt(i) ?: continue
                                val adapterPosition = recyclerView.getChildViewHolder(child).adapterPosition
                                // Children with a negative adapter position, or a position past
                                // the end of the items list, are skipped instead of failing the
                                // index.
                                if (adapterPosition < 0) continue
                                @Suppress("UNCHECKED_CAST")
                                val items = adapter.items as ArrayList<Any?>
                                if (adapterPosition >= items.size) continue
                                val controllerType = (items[adapterPosition] as HomeCenterControllerModel).type
                                val span = when (controllerType) {
                                    HomeCenterControllerType.NETWORK_GROUP,
                                    HomeCenterControllerType.MUSIC,
                                        -> GridSpan(2, 2)

                                    HomeCenterControllerType.BRIGHTNESS,
                                    HomeCenterControllerType.VOLUME,
                                        -> GridSpan(1, 2)

                                    HomeCenterControllerType.DO_NOT_DISTURB -> GridSpan(2, 1)

                                    HomeCenterControllerType.SEPARATOR -> GridSpan(4, 1)

                                    else -> GridSpan(1, 1)
                                }
                                // A multi-row item starting in the last row overflows the grid:
                                // restore the saved layout and tell the user.
                                if (span.rows > 1 && child.top / rowHeight >= 6) {
                                    val savedItems = adapter.savedItems
                                    if (savedItems != null) {
                                        items.clear()
                                        items.addAll(savedItems)
                                        adapter.notifyDataSetChanged()
                                        val callback = adapter.callback
                                        val context = callback.context as Context
                                        val message = context.getString(R.string.layout_exceeds_grid_bounds)
                                        val view = callback.view as HomeCenterControllerView
                                        view.messageListener?.onMessage(message)
                                        // unmodifiableList wraps the live list rather than copying
                                        // it, so ControllerStorage.save sees the list as it stands
                                        // at save time.
                                        val list = Collections.unmodifiableList(
                                            HomeCenterControllerView.adapterOf(view).items as ArrayList<*>
                                        )
                                        if (list != null) {
                                            ControllerStorage.save(context, list)
                                        }
                                    }
                                    adapter.savedItems = null
                                    return
                                }
                            }
                        }
                    }
                    // This line is reached when no child overflows or when the view has no height
                    // or no RecyclerView; the snapshot is dropped so a later pass cannot restore
                    // it.
                    adapter.savedItems = null
                }
            }

            28 -> notifyPlayerEventAsync()

            else -> {
                // Reposts work the same way as type 26, here through the D0 dispatcher of a Td.p_2
                // with selector 9; a null Handler drops the format.
                val format = payload as Td.f_2
                val dispatcher = ((target as m9.c_2).b as Td.p_2).D0
                val handler = dispatcher.b
                if (handler != null) {
                    handler.post(Td.d_2(dispatcher, format, 9))
                }
            }
        }
    }

    /**
     * Mirrors notifyPlayerEvent on the Td, Nd and Sd classes and passes the constant 1013 and a
     * new Sd.c_2(0) to A.
     */
    private fun notifyPlayerEventAsync() {
        val dispatcher = target as Td.e_2
        val counters = payload as L6.e_2
        synchronized(counters) {}
        val listener = dispatcher.c
        Nd.s_2.a
        val analytics = listener.a.t
        analytics.A(analytics.x(analytics.d.e as de.D_2), 1013, Sd.c_2(0))
    }

    /**
     * Takes and releases the counters monitor and evaluates L1.z_2.a as a bare statement. It then
     * calls j on the r object with the result of c on d.e, the constant 1013 and a new S1.c_2(10).
     */
    private fun notifyPlayerEvent() {
        val dispatcher = target as G3.t_2
        val counters = payload as L6.e_2
        synchronized(counters) {}
        val listener = dispatcher.c as R1.p_2
        L1.z_2.a
        val analytics = listener.a.r
        analytics.j(analytics.c(analytics.d.e as Y1.A_2), 1013, S1.c_2(10))
    }

    /**
     * Mirrors type 17 on Rd.M_2: a(true) runs in finally, and an Rd.h_2 thrown during delivery is
     * logged and rethrown wrapped in RuntimeException.
     */
    private fun deliverMessage() {
        val message = payload as Rd.M_2
        try {
            synchronized(message) {}
            try {
                message.a.handleMessage(message.c, message.d)
            } finally {
                message.a(true)
            }
        } catch (cause: Rd.h_2) {
            Nd.a_2.o("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", cause)
            throw RuntimeException(cause)
        }
    }
}
