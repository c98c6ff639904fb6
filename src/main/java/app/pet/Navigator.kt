package app.pet

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import java.io.File
import java.lang.ref.WeakReference

/**
 * The pet widget's view of the pet: which image shows its state, how hunger falls with time, and
 * the reminders when it needs care. A pet's images are in its folder of the pet storage
 * (WallpaperStorage.getPetFile): egg.webp, egg_hatched.webp (with a baby_ prefix for level 0),
 * and normal.webp, hungry.webp, dirty.webp, urination.webp. It also opens the pet room and the
 * naming dialog.
 */
object Navigator {
    private const val CHANNEL = "pet"
    private const val HOUR = 1000L * 60 * 60
    /** A level past these thresholds needs care. */
    private const val LOW = 30
    private const val HIGH = 70

    var context: WeakReference<Context>? = null
        private set
    var petKey: String = ""
        private set

    /** Makes [key] the pet whose images the widget shows. */
    fun setCurrentPet(context: Context, key: String) {
        this.context = WeakReference(context.applicationContext)
        petKey = key
    }

    /** Hunger (fullness) falls 8 per full hour since it was last fed, within 0..100. */
    fun getHungryLevel(hungry: Int, lastUpdateTime: Long): Int = (hungry - hoursSince(lastUpdateTime) * 8).coerceIn(0, 100)

    /**
     * Cleanliness falls 8 per full hour since the last wash, since integer division drops partial
     * hours. For example, 90 with 5.5 hours elapsed gives 90 - 40 = 50, clamped to 0..100.
     */
    fun getDirtyLevel(dirty: Int, lastUpdateTime: Long): Int = (dirty - hoursSince(lastUpdateTime) * 8).coerceIn(0, 100)

    /** The need of the toilet rises 4 per full hour. For example, 20 with 3 hours elapsed gives 32, clamped to 0..100. */
    fun getUrinationLevel(urination: Int, lastUpdateTime: Long): Int = (urination + hoursSince(lastUpdateTime) * 4).coerceIn(0, 100)

    /** The full hours since [time]: integer division drops a partial hour. */
    private fun hoursSince(time: Long): Int = ((System.currentTimeMillis() - time) / HOUR).toInt()

    /** The egg's image: before hatching, or ready to hatch. */
    fun getPetImageFile(context: Context, isBaby: Boolean, hatched: Boolean): File? {
        val name = (if (isBaby) "baby_" else "") + (if (hatched) "egg_hatched" else "egg") + ".webp"
        return File(WallpaperStorage.getPetDirPath(context), name)
    }

    /** The current pet's image for its state: hungry, dirty, needing the toilet, or fine. */
    fun getPetStateImageFile(hungry: Int, dirty: Int, urination: Int): File? {
        val context = context?.get() ?: return null
        val state = when {
            hungry < LOW -> "hungry"
            dirty < LOW -> "dirty"
            urination > HIGH -> "urination"
            else -> "normal"
        }
        return File(WallpaperStorage.getPetFile(context, petKey), "$state.webp")
    }

    /**
     * Reminds the user when the pet needs care, at most every four hours; true when it did.
     */
    fun shouldNotify(
        context: Context, hungry: Int, dirty: Int, urination: Int,
        lastTimeNotification: Long, petName: String, parentName: String
    ): Boolean {
        if (hungry >= LOW && dirty >= LOW && urination <= HIGH) return false
        if (System.currentTimeMillis() - lastTimeNotification < 4 * HOUR) return false
        notifyPet(context, petName, R.drawable.ic_egg, context.getString(R.string.pet_needs_care, petName, parentName))
        return true
    }

    /** Posts a pet notification. */
    fun notifyPet(context: Context, title: String, icon: Int, content: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.pet_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .build()
        try {
            manager.notify(CHANNEL.hashCode(), notification)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /** Opens the pet room; [source] says where from. */
    fun navigate(context: Context, source: String, fromWidget: Boolean) =
        PetActivity.startPetActivity(context, source, fromWidget)

    /**
     * The naming dialog: [mode] 0 names a hatching pet ([pet]; without one, the egg of [petType]),
     * another mode renames. [callback] gets the pet's and the master's names on confirm; [flags]
     * is the call's default-argument mask, which changes nothing here.
     */
    fun createEditDialog(mode: Int, petType: Int, pet: PetEntity?, callback: (Any?, Any?) -> Any, @Suppress("UNUSED_PARAMETER") flags: Int) =
        PetNameDialog().apply {
            this.mode = mode
            this.petType = petType
            this.pet = pet
            scope = { name, master -> callback(name, master) }
        }
}
