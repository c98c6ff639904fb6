/*
 * Rebuilds many unrelated parcelable types from a Parcel, picking the type by the integer kind
 * fixed at construction, so one creator class can act as the CREATOR for each of them.
 * createFromParcel and newArray switch on the same kind values, 0 through 28, plus a fallback for
 * every other value. The two tables must stay aligned so the arrays match the objects produced.
 * Most kinds pass the parcel to the target type's own Parcel constructor. A few read fields here,
 * and for those the read order must match the writer's order, since a Parcel carries no field
 * names.
 */
package app.parcel

import android.graphics.Bitmap
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.os.ResultReceiver

import androidx.media3.common.DrmInitData
import androidx.media3.common.Metadata
import androidx.media3.container.MdtaMetadataEntry
import androidx.media3.container.Mp4LocationData
import androidx.media3.container.Mp4TimestampData
import androidx.navigation.NavBackStackEntryState

import coil.memory.MemoryCache

import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.internal.L_2
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.DeviceAuthMethodHandler
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.InstagramAppLoginMethodHandler
import com.facebook.login.KatanaProxyLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.LoginMethodHandler
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable
import com.google.android.exoplayer2.metadata.emsg.EventMessage
import com.google.android.material.badge.BadgeState
import com.yalantis.ucrop.model.AspectRatio

import app.factory.MapUtils

import receiver.ReceiverConstants
import receiver.ReceiverProxy
import receiver.ReceiverStub

import java.util.Locale

/**
 * kind is never range-checked; any value outside 0 through 28 yields a LoginClient in both
 * methods.
 */
class TypedParcelCreator(val kind: Int) : Parcelable.Creator<Any?> {
    override fun createFromParcel(source: Parcel): Any? = when (kind) {
        0 -> {
            val state = BadgeState.State(0)
            state.i = 255
            state.k = -2
            state.l = -2
            state.m = -2
            state.t = true
            // Reads follow a fixed order: an int, seven nullable Ints, ints and strings, then more
            // nullable Ints, two Booleans and a Locale. Moving any line shifts every later read.
            state.a = source.readInt()
            // readSerializable gives back null when null was written, and the cast to a nullable
            // Int keeps that null rather than failing.
            state.b = source.readSerializable() as Int?
            state.c = source.readSerializable() as Int?
            state.d = source.readSerializable() as Int?
            state.e = source.readSerializable() as Int?
            state.f = source.readSerializable() as Int?
            state.g = source.readSerializable() as Int?
            state.h = source.readSerializable() as Int?
            state.i = source.readInt()
            state.j = source.readString()
            state.k = source.readInt()
            state.l = source.readInt()
            state.m = source.readInt()
            state.o = source.readString()
            state.p = source.readString()
            state.q = source.readInt()
            // C is read before A and B; that order is part of the wire format, so it must not be
            // sorted.
            state.s = source.readSerializable() as Int?
            state.u = source.readSerializable() as Int?
            state.v = source.readSerializable() as Int?
            state.w = source.readSerializable() as Int?
            state.x = source.readSerializable() as Int?
            state.y = source.readSerializable() as Int?
            state.z = source.readSerializable() as Int?
            state.C = source.readSerializable() as Int?
            state.A = source.readSerializable() as Int?
            state.B = source.readSerializable() as Int?
            state.t = source.readSerializable() as Boolean?
            state.n = source.readSerializable() as Locale?
            state.D = source.readSerializable() as Boolean?
            state
        }
        // Kinds 1 through 8 leave all reading to each type's Parcel constructor, so their formats
        // are defined there.
        1 -> DrmInitData(source)
        2 -> Metadata(source)
        3 -> AspectRatio(source)
        4 -> MdtaMetadataEntry(source)
        5 -> Mp4LocationData(source)
        6 -> Mp4TimestampData(source)
        // Kinds 1 and 7 are two distinct DrmInitData classes, so this fully qualified name must
        // not be shortened to the imported one.
        7 -> com.google.android.exoplayer2.drm.DrmInitData(source)
        8 -> NavBackStackEntryState(source)
        9 -> {
            // The key arrives as a tag, a count, then that many key and value strings in
            // alternation; !! makes a null string throw NullPointerException instead of storing
            // null.
            val tag = source.readString()!!
            val size = source.readInt()
            // LinkedHashMap keeps entries in read order. A size of 0 gives an empty map, and a
            // negative size makes the constructor throw IllegalArgumentException.
            val map = LinkedHashMap<String, String>(size)
            for (i in 0 until size) {
                val keyList = source.readString()!!
                val valueList = source.readString()!!
                // A key repeated in the parcel overwrites its earlier value, so the map can end up
                // smaller than size.
                map[keyList] = valueList
            }
            MemoryCache.Key(tag, map)
        }
        10 -> MediaBrowserCompat.MediaItem(source)
        11 -> {
            var descriptionCompat: MediaDescriptionCompat? = null
            // The platform MediaDescription is read first and its fields are copied into the
            // compat form; a null result leaves descriptionCompat null.
            val description: MediaDescription? = MediaDescription.CREATOR.createFromParcel(source)
            if (description != null) {
                val mediaId = android.support.v4.media.a_2.g(description)
                val title = android.support.v4.media.a_2.i(description)
                val subtitle = android.support.v4.media.a_2.h(description)
                val descriptionText = android.support.v4.media.a_2.c(description)
                val iconBitmap: Bitmap? = android.support.v4.media.a_2.e(description)
                val iconUri: Uri? = android.support.v4.media.a_2.f(description)
                var extras: Bundle? = android.support.v4.media.a_2.d(description)
                if (extras != null) {
                    extras = android.support.v4.media.session.b_2.O(extras)
                }
                val uriFromExtras = extras?.getParcelable<Uri>("android.support.v4.media.description.MEDIA_URI")
                // A media URI carried in the extras is taken out of them, together with the null-bundle marker
                if (uriFromExtras != null) {
                    val extrasWithUri = extras!!
                    // Example: extras holding only MEDIA_URI and NULL_BUNDLE_FLAG (size 2) become
                    // null, since nothing else was in them. Extras with a third key keep that key
                    // and lose both markers.
                    if (extrasWithUri.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                            && extrasWithUri.size() == 2) {
                        extras = null
                    } else {
                        extrasWithUri.remove("android.support.v4.media.description.MEDIA_URI")
                        extrasWithUri.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                    }
                }
                // A URI found in the extras takes precedence over the one obtained from the
                // description.
                val mediaUri = uriFromExtras ?: android.support.v4.media.b_2.a(description)
                val compat = MediaDescriptionCompat(mediaId, title, subtitle, descriptionText,
                        iconBitmap, iconUri, extras, mediaUri)
                descriptionCompat = compat
                compat.i = description
            }
            descriptionCompat
        }
        12 -> MediaMetadataCompat(source)
        // No range check is done here; any int and float pair read becomes a RatingCompat.
        13 -> RatingCompat(source.readInt(), source.readFloat())
        14 -> {
            // The string is read before the int, while the constructor takes them in the other
            // order; swapping the reads would misparse the stream.
            val text = source.readString()!!
            val code = source.readInt()
            AppInfoTable(code, text)
        }
        15 -> {
            val receiver = ResultReceiver()
            // A null binder leaves remote null, so the receiver is returned with no target.
            val binder: IBinder? = source.readStrongBinder()
            @Suppress("UNUSED_VARIABLE")
            val receiverCode = ReceiverConstants.CODE
            var remote: ReceiverStub? = null
            // Use the local interface when the binder lives in this process, a proxy otherwise
            if (binder != null) {
                // queryLocalInterface returns the stub itself when the binder was created in this
                // process, which avoids wrapping a local object. Any other result, including null
                // for a remote binder, gets a ReceiverProxy around the raw binder.
                val localInterface: IInterface? = binder.queryLocalInterface(ReceiverStub.DESCRIPTOR)
                if (localInterface is ReceiverStub) {
                    remote = localInterface
                } else {
                    val proxy = ReceiverProxy()
                    remote = proxy
                    proxy.remote = binder
                }
            }
            receiver.a = remote
            receiver
        }
        // Kinds 16 through 28, apart from 21, also delegate to each type's own Parcel constructor.
        16 -> EventMessage(source)
        17 -> AccessToken(source)
        18 -> AuthenticationToken(source)
        19 -> AuthenticationTokenClaims(source)
        20 -> AuthenticationTokenHeader(source)
        // Three ints and four strings are read in order. The last three arguments are fixed as
        // null, null and false, so those parts are never restored from the parcel.
        21 -> FacebookRequestError(source.readInt(), source.readInt(), source.readInt(),
                        source.readString(), source.readString(), source.readString(),
                        source.readString(), null, null, false)
        22 -> GraphRequest.ParcelableResourceWithMimeType<Parcelable>(source)
        23 -> Profile(source)
        24 -> CustomTabLoginMethodHandler(source)
        25 -> DeviceAuthMethodHandler(source)
        26 -> GetTokenLoginMethodHandler(source)
        27 -> InstagramAppLoginMethodHandler(source)
        28 -> KatanaProxyLoginMethodHandler(source)
        else -> {
            val loginClient = LoginClient()
            loginClient.b = -1
            // A null array is treated as empty, giving a client with no handlers.
            val lh = source.readParcelableArray(LoginMethodHandler::class.java.classLoader) ?: arrayOf<Parcelable>()
            val locals = arrayListOf<LoginMethodHandler>()
            for (i in lh.indices) {
                val e = lh[i]
                // Entries that are not LoginMethodHandler are dropped, and each kept handler gets
                // its b pointed back at this client, so client and handlers refer to each other.
                val methodHandler = e as? LoginMethodHandler
                methodHandler?.b = loginClient
                if (methodHandler != null) {
                    locals.add(methodHandler)
                }
            }
            loginClient.a = locals.toTypedArray()
            // After the handler array the order is fixed: an int, a Request parcelable, then two
            // maps read through the same helper. Each map left null by the helper stays null
            // rather than becoming empty.
            loginClient.b = source.readInt()
            loginClient.g = source.readParcelable(LoginClient.Request::class.java.classLoader)
            val hdrs = L_2.K(source)
            loginClient.h = hdrs?.let { MapUtils.toLinkedHashMap(it) }
            val exts = L_2.K(source)
            loginClient.i = exts?.let { MapUtils.toLinkedHashMap(it) }
            loginClient
        }
    }

    /**
     * Each branch builds an array typed to the class that createFromParcel yields for that kind,
     * including LoginClient for every unmatched kind. The cast to Array<Any?> is unchecked because
     * the element types differ. A negative size makes arrayOfNulls throw
     * NegativeArraySizeException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<BadgeState.State>(size)
        1 -> arrayOfNulls<DrmInitData>(size)
        2 -> arrayOfNulls<Metadata>(size)
        3 -> arrayOfNulls<AspectRatio>(size)
        4 -> arrayOfNulls<MdtaMetadataEntry>(size)
        5 -> arrayOfNulls<Mp4LocationData>(size)
        6 -> arrayOfNulls<Mp4TimestampData>(size)
        7 -> arrayOfNulls<com.google.android.exoplayer2.drm.DrmInitData>(size)
        8 -> arrayOfNulls<NavBackStackEntryState>(size)
        9 -> arrayOfNulls<MemoryCache.Key>(size)
        10 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size)
        11 -> arrayOfNulls<MediaDescriptionCompat>(size)
        12 -> arrayOfNulls<MediaMetadataCompat>(size)
        13 -> arrayOfNulls<RatingCompat>(size)
        14 -> arrayOfNulls<AppInfoTable>(size)
        15 -> arrayOfNulls<ResultReceiver>(size)
        16 -> arrayOfNulls<EventMessage>(size)
        17 -> arrayOfNulls<AccessToken>(size)
        18 -> arrayOfNulls<AuthenticationToken>(size)
        19 -> arrayOfNulls<AuthenticationTokenClaims>(size)
        20 -> arrayOfNulls<AuthenticationTokenHeader>(size)
        21 -> arrayOfNulls<FacebookRequestError>(size)
        22 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
        23 -> arrayOfNulls<Profile>(size)
        24 -> arrayOfNulls<CustomTabLoginMethodHandler>(size)
        25 -> arrayOfNulls<DeviceAuthMethodHandler>(size)
        26 -> arrayOfNulls<GetTokenLoginMethodHandler>(size)
        27 -> arrayOfNulls<InstagramAppLoginMethodHandler>(size)
        28 -> arrayOfNulls<KatanaProxyLoginMethodHandler>(size)
        else -> arrayOfNulls<LoginClient>(size)
    } as Array<Any?>
}
