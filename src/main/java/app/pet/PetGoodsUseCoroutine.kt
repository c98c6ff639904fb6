/*
 * Consumes one pet item. First its count in the user's tool map drops by one and is saved. Then
 * the item's style picks which pet stat changes, both on the activity field and on the stored
 * status, which is persisted before a matching effect image plays.
 */
package app.pet

import android.os.Bundle
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

/**
 * 使用物品
 */
suspend fun PetActivity.useGoods(goods: PetGoodsEntity) {
    // 减掉使用掉的一个品质
    userInfo?.let {
        // The new count comes from the passed entity's count, not from the value already in the
        // map.
        it.tools[goods.key] = goods.count - 1
        PetViewModel.saveUserInfo(it)
    }
    isPlayAnimation = false
    // 属性值更新
    petStatus?.let {
        // Level 0 items move a stat by 10, and every other level moves it by 50.
        val dirtyCount  = if (goods.level == 0 ) 10 else 50
        if (goods.style == PetType.EAT.style) {
            var heal = health + dirtyCount
            // Health is capped at 100, so health 95 plus a level 1 item gives 145, which is stored
            // as 100.
            if (heal >100) {
                heal = 100
            }
            health = heal
            it.hungry = heal
            it.lastHungryUpdateTime = System.currentTimeMillis()
            AdEventReporter.logEvent(
                Bundle().apply {
                    putString("food_key", goods.key)
                },
                "A_Pet_Food_onClick"
            )
        } else if (goods.style == PetType.WASH.style) {
            var dirtyC = dirty + dirtyCount
            if (dirtyC >100) {
                dirtyC = 100
            }
            dirty = dirtyC
            it.dirty = dirtyC
            it.lastDirtyUpdateTime = System.currentTimeMillis()
            AdEventReporter.logEvent(
                Bundle().apply {
                    putString("clean_key", goods.key)
                },
                "A_Pet_Clean_onClick"
            )
        } else if (goods.style == PetType.TOILET.style) {
            // Toilet items lower waste instead, with a floor of 0, so waste 30 with a level 0 item
            // becomes 20.
            var urinationC = waste - dirtyCount
            if (urinationC <0) {
                urinationC = 0
            }
            waste = urinationC
            it.urination = urinationC
            it.lastUrinationUpdateTime = System.currentTimeMillis()
            AdEventReporter.logEvent(
                Bundle().apply {
                    putString("toilet_key", goods.key)
                },
                "A_Pet_Toilet_onClick"
            )
        }
        // This runs even when the style matches no branch, and then it saves the status unchanged.
        petViewModel.updatePetStatus(it)
    }
    // 根据物品类型播放对应的图片效果
    val imageFile = if (goods.style == PetType.EAT.style) {
        R.drawable.pet_effect_food
    } else if (goods.style == PetType.WASH.style) {
        R.drawable.pet_effect_wash
    } else if (goods.style == PetType.TOILET.style) {
        R.drawable.pet_effect_toilet
    } else null
    // An unknown style gives null, so no effect plays for it.
    imageFile?.let {
        fishRainEffect.value.play(mutableListOf(Pair(it, 1)))
    }
}
