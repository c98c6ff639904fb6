/*
 * Holds one pet background option (its key, name, level, pet and carpet image strings and a
 * selection flag) as a Serializable value, with hand-written equality, hash and string forms over
 * all six fields.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

data class PetBackgroundEntity constructor(
    var key: String = "",
    var name: String = "",
    var level: Int = 0,
    var bgPet: String = "",
    var bgCarpet: String = "",//背景地毯
    var select: Boolean = false,
) : Serializable {

    /**
     * Compares select too, so one background before and after being selected counts as unequal and
     * hashes differently, which matters when instances are kept in sets or used as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PetBackgroundEntity) return false

        if (key != other.key) return false
        if (name != other.name) return false
        if (level != other.level) return false
        if (bgPet != other.bgPet) return false
        if (bgCarpet != other.bgCarpet) return false
        if (select != other.select) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + level
        result = 31 * result + bgPet.hashCode()
        result = 31 * result + bgCarpet.hashCode()
        result = 31 * result + select.hashCode()
        return result
    }

    override fun toString(): String {
        return "PetBackgroundEntity(key=$key, name=$name, level=$level, bgPet=$bgPet, bgCarpet=$bgCarpet, select=$select)"
    }
}
