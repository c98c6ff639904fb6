package com.live.wallpaper.theme.background.launcher.free.model

import Y0.f_2
import app.ads3.AdEventReporter
import app.crash.CrashReporter
import app.db.QueryUtil
import app.db.dao.KeyListQuery
import app.db.dao.PetDaoQuery
import app.factory.CollectionUtil
import app.image.CornerTransform
import app.io.AdMobListener
import app.pet.Navigator
import app.pet.PetRepository
import app.ui.Dimens
import app.webp.ControllerActions
import app.widget.WidgetUtils
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import androidx.localbroadcastmanager.content.a_2
import com.bumptech.glide.b_2
import com.bumptech.glide.integration.webp.WebpImage
import com.facebook.appevents.k
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.R.id
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import com.moloco.sdk.internal.publisher.F_2
import java.io.File
import java.io.Serializable

class WidgetDetailItem : Serializable {
    private lateinit var key: String
    private var size: Int = 0

    suspend fun draw900(context: Context, views: RemoteViews, smallLevel: Int) {
        // Key parts are "__"-separated: index 1 is the user id and index 2 the status id. Fewer
        // than 4 parts leaves the views untouched.
        val keys = key.split("__")
        if (keys.size < 4) {
            return
        }
        val userId = keys[1]
        val statusId = keys[2]
        // Both containers are cleared before any early return. addView later appends, so without
        // this, frames would pile up across redraws; on a return they stay empty.
        views.removeAllViews(id.middleContainer)
        views.removeAllViews(id.bigContainer)
        val userInfos = PetRepository.queryPetUserInfos(userId)
        val petStatuses = PetRepository.queryPetStatuses(CollectionUtil.arrayListOf(statusId))

        // neu ko co user info thi return
        if (petStatuses.isEmpty() || userInfos.isEmpty()) {
            return
        }

        val petStatus = petStatuses.first()
        val userInfo = userInfos.first()
        val petType = petStatus.petType
        val petDao = PetRepository.petDao
        val pets: List<PetEntity> = F_2.L(PetDaoQuery(petType, petDao, 4), petDao.db, true, true)
        if (pets.isEmpty()) {
            return
        }

        val pet = pets.first()
        var widgetStyleKey = ""
        var widgetBgKey = ""
        var styleResource = 0
        var containerResource = 0
        // Sizes 1 and 2 draw into middleContainer and size 3 into bigContainer. Any other size
        // leaves containerResource at 0 and both keys empty.
        when (size) {
            1 -> {
                containerResource = id.middleContainer
                views.setViewVisibility(id.middleContainer, View.VISIBLE)
                views.setViewVisibility(id.bigContainer, View.GONE)
                widgetStyleKey = petStatus.smallWidgetStyle
                widgetBgKey = petStatus.smallWidgetBackground
                styleResource = id.profileSmall
            }

            2 -> {
                containerResource = id.middleContainer
                views.setViewVisibility(id.middleContainer, View.VISIBLE)
                views.setViewVisibility(id.bigContainer, View.GONE)
                widgetStyleKey = petStatus.mediumWidgetStyle
                widgetBgKey = petStatus.mediumWidgetBackground
                styleResource = id.profileMedium
            }

            3 -> {
                containerResource = id.bigContainer
                views.setViewVisibility(id.middleContainer, View.GONE)
                views.setViewVisibility(id.bigContainer, View.VISIBLE)
                widgetStyleKey = petStatus.largeWidgetStyle
                widgetBgKey = petStatus.largeWidgetBackground
                styleResource = id.profileLarge
            }

            else -> {}
        }
        val styleKeys = CollectionUtil.arrayListOf(widgetStyleKey)
        val styleDao = PetRepository.petDao
        val styleBuilder = StringBuilder()
        styleBuilder.append(
            "\n" +
                "        SELECT *\n" +
                "        FROM petWidgetStyle\n" +
                "        Where [key] in ("
        )
        // One placeholder per key. Each list here holds one key, so the query ends "in (?)".
        QueryUtil.appendPlaceholders(styleKeys.size, styleBuilder)
        val styleSql = styleBuilder.append(")").append("\n").append("        ").toString()
        val petWidgetStyles: List<PetWidgetStyleEntity> =
            F_2.L(KeyListQuery(3, styleSql, styleKeys), styleDao.db, true, true)
        var imageShow = ""
        var imageBg = ""
        val bgKeys = CollectionUtil.arrayListOf(widgetBgKey)
        val bgDao = PetRepository.petDao
        val bgBuilder = StringBuilder()
        bgBuilder.append(
            "\n" +
                "        SELECT *\n" +
                "        FROM petWidgetBackground\n" +
                "        Where [key] in ("
        )
        QueryUtil.appendPlaceholders(bgKeys.size, bgBuilder)
        val bgSql = bgBuilder.append(")").append("\n").append("        ").toString()
        val petBackgroundImages: List<PetWidgetBackgroundEntity> =
            F_2.L(KeyListQuery(4, bgSql, bgKeys), bgDao.db, true, true)
        var updateStatus = false
        // Installing a widget while the egg is still incubating takes one day (86,400,000 ms) off
        // the hatch time. installWidget is set to 1, so this happens once.
        if (petStatus.installWidget == 0 && petStatus.incubationSuccessful == 0) {
            updateStatus = true
            petStatus.installWidget = 1
            petStatus.reducedTime += 1000 * 60 * 60 * 24
        }

        // reward
        if (petStatus.widgetGift == 0) {
            petStatus.widgetGift = 1
            updateStatus = true
        }

        // One save covers both the install bonus and the gift flag.
        if (updateStatus) {
            PetRepository.savePetStatus(petStatus)
        }

        val petImageFile: File?
        val maxWidthPx = if (size == 3) {
            600
        } else {
            300
        }

        if (petStatus.incubationSuccessful == 0) {
            // petStatus.id is read as a millisecond time here. Hatching takes one day, less
            // reducedTime. For example, 10 hours elapsed with reducedTime of one day gives
            // 86,400,000 - 36,000,000 - 86,400,000 = -36,000,000, so the egg counts as hatched.
            val timeProcessing =
                1000 * 60 * 60 * 24 - (System.currentTimeMillis() - petStatus.id.toLong()) - petStatus.reducedTime
            if (timeProcessing <= 0) {
                views.setViewVisibility(styleResource, View.VISIBLE)
                petImageFile = Navigator.getPetImageFile(context, pet.level == 0, true)
                val title = context.resources.getString(R.string.incubation_completed)
                val content = context.resources.getString(R.string.pet_hatching_completed)
                k.O(context, title, R.drawable.ic_egg, content)
            } else {
                // chưa ấp xong (không cần hiển thị widget style)
                views.setViewVisibility(styleResource, View.GONE)
                petImageFile = Navigator.getPetImageFile(context, pet.level == 0, false)
            }
        } else {
            // tính toán trạng thái
            views.setViewVisibility(styleResource, View.GONE)

            val petKey = pet.key
            k.y(context, petKey)

            // hungry
            val lastHungryUpdateTime = petStatus.lastHungryUpdateTime
            val hungryLevel = k.g(petStatus.hungry, lastHungryUpdateTime)

            // dirty
            val currentDirty = petStatus.dirty
            val lastDirtyUpdateTime = petStatus.lastDirtyUpdateTime
            // Dirty drops 8 per full hour, since integer division drops partial hours. For
            // example, 90 with 5.5 hours elapsed gives 90 - 40 = 50, clamped to 0..100.
            var dirtyLevel =
                currentDirty - ((System.currentTimeMillis() - lastDirtyUpdateTime) / (1000 * 60 * 60)).toInt() * 8
            dirtyLevel = f_2.m(dirtyLevel, 0, 100)

            // urination
            val currentUrination = petStatus.urination
            val lastUrinationUpdateTime = petStatus.lastUrinationUpdateTime
            // Urination rises 4 per full hour. For example, 20 with 3 hours elapsed gives 32,
            // clamped to 0..100.
            var urinationLevel =
                currentUrination + ((System.currentTimeMillis() - lastUrinationUpdateTime) / (1000 * 60 * 60)).toInt() * 4
            urinationLevel = f_2.m(urinationLevel, 0, 100)

            // check is need notify?
            val lastTimeNotification = userInfo.lastTimeNotification
            val petName = petStatus.nickName
            if (Navigator.shouldNotify(
                    context,
                    hungryLevel,
                    dirtyLevel,
                    urinationLevel,
                    lastTimeNotification,
                    petName,
                    petStatus.parentName
                )
            ) {
                // The notification time is saved only when shouldNotify returns true.
                userInfo.lastTimeNotification = System.currentTimeMillis()
                PetRepository.savePetUserInfo(userInfo)
            }
            val imagePetStatus = k.E(hungryLevel, dirtyLevel, urinationLevel)
            petImageFile = imagePetStatus
        }

        // A null or missing image file skips all drawing, so both containers stay empty.
        if (petImageFile != null) {
            val file = WidgetUtils.existingFile(petImageFile)
            if (file != null) {
                val mapFile = AdMobListener.fromFile(petImageFile)
                val remaining = mapFile.remaining()
                val bytes = ByteArray(remaining)
                mapFile.get(bytes, 0, remaining)
                val webpImage = WebpImage.create(bytes)
                var sample = 1
                // Halve the decode width until it fits maxWidthPx. For example, width 1000 with
                // max 300 gives sample 4 (1000, 500, then 250).
                while (webpImage.width / sample > maxWidthPx) {
                    sample *= 2
                }
                // smallLevel shrinks further. For example, sample 4 with smallLevel 2 becomes 16.
                if (smallLevel >= 1) {
                    sample *= smallLevel * 2
                }

                val controller = ControllerActions(a_2(27, b_2.a(context).a, null), webpImage, mapFile, sample)
                val frameDuration = if (controller.frameDurations.size > 0) controller.frameDurations[0] else -1
                // Flip delay is never below 200 ms. An image with no frame durations gets -1,
                // which also becomes 200.
                val delay = if (frameDuration < 200) 200 else frameDuration
                Companion.setFlipInterval(views, containerResource, delay)
                // Advance once so currentFrame returns a decoded frame rather than the initial
                // state.
                controller.advance() // Lấy frame tiếp theo
                var nextBitmapAfter = controller.currentFrame()
                val lastIndex = controller.image.frameCount
                // Caps the frames shown at about 12. For example, 30 frames gives a step of 2, and
                // 5 frames gives a step of 1, so all 5 are shown.
                val stepFrame = if (lastIndex > 12) (lastIndex / 12) else 1
                // at most 12 frames, skipping stepFrame frames between them
                var frameIndex = 0
                while (true) {
                    val imageLayout = RemoteViews(context.packageName, R.layout.item_images_webb)
                    imageLayout.setImageViewBitmap(
                        id.imageView,
                        WidgetUtils.roundCorners(
                            nextBitmapAfter,
                            if (smallLevel > 0) (Dimens.paddingVertical / (smallLevel * 2)) else Dimens.paddingVertical
                        )
                    )
                    views.addView(containerResource, imageLayout)
                    // Stops after the last frame or after 12 images, whichever comes first.
                    if (++frameIndex == controller.image.frameCount || frameIndex >= 12) break
                    for (i in 0..<stepFrame) {
                        controller.advance()
                        nextBitmapAfter = controller.currentFrame()
                    }
                }
                controller.release()
                // With no matching style row, imageShow stays empty.
                if (petWidgetStyles.isNotEmpty()) {
                    val petWidgetStyle = petWidgetStyles.first()
                    when (size) {
                        1 -> {
                            imageShow = petWidgetStyle.small
                        }

                        2 -> {
                            imageShow = petWidgetStyle.medium
                        }

                        3 -> {
                            imageShow = petWidgetStyle.large
                        }

                        else -> {}
                    }
                }
                if (petBackgroundImages.isNotEmpty()) {
                    val petBackgroundImage = petBackgroundImages.first()
                    when (size) {
                        1 -> {
                            imageBg = petBackgroundImage.small
                        }

                        2 -> {
                            imageBg = petBackgroundImage.medium
                        }

                        3 -> {
                            imageBg = petBackgroundImage.large
                        }

                        else -> {}
                    }
                }
                // Int.MIN_VALUE is kept when smallLevel is 0 or size is outside 1..3.
                var width = Int.MIN_VALUE
                var height = Int.MIN_VALUE
                if (smallLevel > 0) {
                    when (size) {
                        1 -> {
                            // Sizes scale down by smallLevel. For example, size 2 with smallLevel
                            // 2 gives 318 x 150.
                            width = (300 / smallLevel)
                            height = width
                        }

                        2 -> {
                            width = (637 / smallLevel)
                            height = 300 / smallLevel
                        }

                        3 -> {
                            width = (637 / smallLevel)
                            height = 667 / smallLevel
                        }
                    }
                }

                // The background is set only if the foreground load succeeds. Frames already added
                // stay either way.
                try {
                    // Unlike the frame corners, which halve at smallLevel 1, this radius only
                    // shrinks from smallLevel 2.
                    val radius = if (smallLevel >= 2) (Dimens.paddingVertical / smallLevel) else Dimens.paddingVertical
                    val image =
                    b_2.b(context)
                        .c(context)
                        .i()
                        .F(imageShow)
                        .t(CornerTransform(radius), true)
                        .G(width, height).get() as Bitmap
                    // Stored as a mutable ARGB_8888 copy rather than the loaded bitmap itself.
                    views.setImageViewBitmap(
                        2131428285,
                        image.copy(Bitmap.Config.ARGB_8888, true)
                    )

                    val imageBgNew =
                        b_2.b(context)
                            .c(context)
                            .i()
                            .F(imageBg)
                            .t(CornerTransform(radius), true)
                            .G(width, height).get() as Bitmap
                    views.setImageViewBitmap(
                        id.backgroundSmall,
                        imageBgNew.copy(Bitmap.Config.ARGB_8888, true)
                    )
                } catch (e: Throwable) {
                    // Failures are recorded and logged with the widget key and exception text,
                    // then swallowed.
                    CrashReporter.getInstance().recordException(e)
                    e.printStackTrace()
                    val param = Bundle()
                    param.putString("key", key)
                    param.putString("type", e.toString())
                    AdEventReporter.logEvent(param, "Android_Err")
                }
            }
        }
    }
}
