/*
 * Holds one pet's saved state as a Room table row. The row keeps the pet's names, a style and
 * background for each widget size, and three need meters that start at 50. It also keeps each
 * meter's last-update time, the graduated pet type as a PetType2 type code, and integer counters
 * and flags for gifts, wishes and installs. The class is Serializable, so whole rows can be passed
 * as one object.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.pet.PetType2
import java.io.Serializable

/**
 * With no tableName given, Room names the table after the class. Every parameter has a default, so
 * Kotlin also generates a no-argument constructor.
 */
@Entity
data class PetStatusEntity(
    @PrimaryKey
    var id: String = "",

    //宠物昵称
    var nickName: String = "Egg1",

    //主人昵称
    var parentName: String = "Master",

    /**
     * 小组件样式
     */
    var smallWidgetStyle: String = "",

    /**
     * 小组件背景
     */
    var smallWidgetBackground: String = "",

    /**
     * 中组件样式
     */
    var mediumWidgetStyle: String = "",

    /**
     * 中组件背景
     */
    var mediumWidgetBackground: String = "",

    /**
     * 大组件样式
     */
    var largeWidgetStyle: String = "",

    /**
     * 大组件背景
     */
    var largeWidgetBackground: String = "",

    /**
     * 饥饿值
     */
    var hungry: Int = 50,

    /**
     * 清洁值
     */
    var dirty: Int = 50,

    /**
     * 膀胱值
     */
    var urination: Int = 50,

    /**
     * 孵蛋分数
     */
    var incubationSuccessful: Int = 0,

    /**
     * 毕业宠物的type
     * 值匹配 [PetType2]
     */
    var petType: Int = PetType2.PANDA.type,

    /**
     * 减少了多少时间
     */
    var reducedTime: Long = 0L,

    /**
     * 已经许愿成功的次数
     */
    var makeWish: Int = 0,

    /**
     * 最后更新时间
     */
    var lastHungryUpdateTime: Long = 0L,
    var lastDirtyUpdateTime: Long = 0L,
    var lastUrinationUpdateTime: Long = 0L,

    /**
     * 是否安装
     */
    var installWidget: Int = 0,

    var modifyWatchAd: Int = 0,


    /**
     * 不看广告拟态安装的次数
     */
    var normalModifyOpportunity: Int = 0,


    /**
     * 是否领取了孵蛋礼品
     */
    var incubationGift: Int = 0,


    /**
     * 小组件是否领取
     */
    var widgetGift: Int = 0,


    ) : Serializable
