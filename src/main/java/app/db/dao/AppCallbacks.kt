/*
 * Dispatches on the constructor-supplied kind to one of five unrelated callbacks behind a single
 * Function1. Kinds 0 and 1 take an open SQLiteConnection and return every row of the
 * petWidgetStyle or rewardad_unlock_status table as a list of entities. Kind 2 increments an Int,
 * kind 3 reports whether a Bitmap is present, and every other kind reports whether the argument is
 * null. The argument is cast according to kind, so a caller must pass the type that kind expects
 * or the cast throws.
 */
package app.db.dao

import android.graphics.Bitmap
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity

/** Holder for many small callbacks; [kind] selects the one that runs. */
class AppCallbacks(val kind: Int) : Function1<Any?, Any?> {

    /**
     * Branches 0 and 1 leave through return inside their try blocks, so the finally clause closes
     * the statement before the list reaches the caller; the other branches yield the value of the
     * when expression.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("""
        SELECT *
        FROM petWidgetStyle
        """)
                try {
                    // Column positions are resolved by name once, before stepping, and
                    // getColumnIndexOrThrow throws if the result set lacks a column, so a renamed
                    // column fails here rather than as a wrong read.
                    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
                    val _columnIndexOfSmall: Int = getColumnIndexOrThrow(_stmt, "small")
                    val _columnIndexOfMedium: Int = getColumnIndexOrThrow(_stmt, "medium")
                    val _columnIndexOfLarge: Int = getColumnIndexOrThrow(_stmt, "large")
                    val _result: MutableList<PetWidgetStyleEntity> = mutableListOf()
                    // Each step() advances one row and returns false past the last, so an empty
                    // table yields an empty list, not null.
                    while (_stmt.step()) {
                        val _item: PetWidgetStyleEntity
                        _item = PetWidgetStyleEntity()
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpName: String
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        _item.name = _tmpName
                        val _tmpLevel: Int
                        // Long.toInt keeps only the low 32 bits, so a stored level of 4294967297
                        // becomes 1.
                        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpSmall: String
                        _tmpSmall = _stmt.getText(_columnIndexOfSmall)
                        _item.small = _tmpSmall
                        val _tmpMedium: String
                        _tmpMedium = _stmt.getText(_columnIndexOfMedium)
                        _item.medium = _tmpMedium
                        val _tmpLarge: String
                        _tmpLarge = _stmt.getText(_columnIndexOfLarge)
                        _item.large = _tmpLarge
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            1 -> {
                val _stmt: SQLiteStatement = (p1 as SQLiteConnection).prepare("""
        SELECT *
        FROM rewardad_unlock_status
        """)
                try {
                    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfIsAdLocked: Int = getColumnIndexOrThrow(_stmt, "isAdLocked")
                    val _result: MutableList<RewardAdUnlockStatusEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: RewardAdUnlockStatusEntity
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        val _tmpIsAdLocked: Boolean
                        val _tmp: Int
                        // Any nonzero value counts as locked: 1 or 2 gives true and 0 gives false.
                        // Because the Long is narrowed first, a stored 4294967296 narrows to 0 and
                        // reads as false.
                        _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                        _tmpIsAdLocked = _tmp != 0
                        _item = RewardAdUnlockStatusEntity(_tmpKey, _tmpIsAdLocked)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            2 -> {
                val i: Int = p1 as Int
                // For example, 4 returns 5, and Int.MAX_VALUE wraps around to Int.MIN_VALUE.
                i + 1
            }
            // The nullable cast lets null through, giving false, while an argument that is not a
            // Bitmap throws ClassCastException.
            3 -> (p1 as Bitmap?) != null
            else -> p1 == null
        }
    }
}
