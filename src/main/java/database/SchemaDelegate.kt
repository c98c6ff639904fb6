/*
 * Base for a SQLite schema helper whose subclasses supply create, upgrade, downgrade, open,
 * pre-migration and validation hooks against SqliteDatabase. The base keeps an integer bit set,
 * flags, together with a mode that is fixed at construction. addFlags ORs bits in, hasFlags tests
 * them, and toString shows flags as four characters for some modes. The companion deletes a
 * database file unless its name is the in-memory name or blank. It also reads an Int as four 8-bit
 * parts.
 */
package database

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import ad.render.bridge.ValidationResult
import sqlite.SqliteDatabase
import java.io.File

abstract class SchemaDelegate {

    /**
     * Bits build up through addFlags, but the var is public, so callers can also overwrite it
     * directly.
     */
    var flags: Int = 0
    val mode: Int

    constructor(mode: Int) {
        this.mode = mode
    }

    /**
     * Delegates to the one-argument constructor first, so mode is set before flags.
     */
    constructor(flags: Int, mode: Int) : this(mode) {
        this.flags = flags
    }

    abstract fun onCreate(db: SqliteDatabase)
    abstract fun onUpgrade(db: SqliteDatabase, oldVersion: Int, newVersion: Int)

    open fun onConfigure(db: SqliteDatabase) {}
    abstract fun onOpen(db: SqliteDatabase)

    /**
     * Every mode branch performs the same bitwise OR, so adding 0x4 to flags 0x1 yields 0x5 in any
     * mode; bits are never cleared here.
     */
    open fun addFlags(flagsToAdd: Int) {
        when (mode) {
            0 -> this.flags = flagsToAdd or this.flags
            3 -> this.flags = this.flags or flagsToAdd
            else -> {
                var updated: Int = this.flags
                updated = flagsToAdd or updated
                this.flags = updated
            }
        }
    }

    abstract fun createAllTables(db: SqliteDatabase)
    abstract fun dropAllTables(db: SqliteDatabase)
    abstract fun getFirstVersion(): Int
    abstract fun getLastVersion(): Int

    abstract fun getFlagCount(): Int
    abstract fun getStatus(): Int
    abstract fun getVersionCount(): Int

    /**
     * True only when every bit of flag is set: with flags 0x5, hasFlags(0x4) is true and
     * hasFlags(0x6) is false; a flag of 0 is always true.
     */
    open fun hasFlags(flag: Int): Boolean {
        var result = false
        
        when (this.mode) {
            0 -> {
                if ((flag and this.flags) == flag) {
                    result = true
                }

                return result
            }
            3 -> {
                if ((this.flags and flag) == flag) {
                    result = true
                }

                return result
            }
            else -> {
                if ((this.flags and flag) == flag) {
                    result = true
                }

                return result
            }
        }
    }

    abstract fun invalidateCaches()

    abstract fun onDowngrade(db: SqliteDatabase, oldVersion: Int, newVersion: Int)

    /**
     * Modes 2, 5 and 8 show flags as four byte-characters, highest byte first; other modes fall
     * back to Object.toString.
     */
    override fun toString(): String {
        when (this.mode) {
            2 -> return fourCcText(this.flags)
            5 -> return fourCcString(this.flags)
            8 -> return fourCcName(this.flags)
            else -> return super.toString()
        }
    }

    abstract fun onPreMigrate(db: SqliteDatabase)
    abstract fun onValidateSchema(db: SqliteDatabase): ValidationResult

    companion object {

        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // Names matching :memory: in any case refer to in-memory databases, which have no file
            // to delete.
            if (fileName.equals(":memory:", ignoreCase = true)) return
            // Trim characters <= ' ' from both ends; skip blank paths.
            var start = 0
            var end = fileName.length - 1
            var matching = false
            while (start <= end) {
                val delimiterIndex = if (matching) end else start
                val isBlank = fileName[delimiterIndex].toInt() <= 32
                if (matching) {
                    if (!isBlank) break
                    end--
                } else if (isBlank) start++ else matching = true
            }
            // An all-blank name pushes start past end, so the slice is empty and the method
            // returns without deleting.
            if (fileName.subSequence(start, end + 1).toString().isEmpty()) return
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            try {
                // SQLiteDatabase.deleteDatabase also removes the journal and related side files;
                // exceptions are logged rather than rethrown.
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }

        // Builds a string from the four bytes of the value, highest byte first.
        @JvmStatic
        fun fourCcString(value: Int): String {
            return "" + ((value shr 24) and 0xFF).toChar() +
                    ((value shr 16) and 0xFF).toChar() +
                    ((value shr 8) and 0xFF).toChar() +
                    (value and 0xFF).toChar()
        }

        /**
         * Same byte-to-char mapping as fourCcString; toString uses it for mode 8.
         */
        @JvmStatic
        fun fourCcName(value: Int): String {
            return "" + ((value shr 24) and 0xFF).toChar() +
                    ((value shr 16) and 0xFF).toChar() +
                    ((value shr 8) and 0xFF).toChar() +
                    (value and 0xFF).toChar()
        }

        /**
         * Same mapping again; toString uses it for mode 2.
         */
        @JvmStatic
        fun fourCcText(value: Int): String {
            return "" + ((value shr 24) and 0xFF).toChar() +
                    ((value shr 16) and 0xFF).toChar() +
                    ((value shr 8) and 0xFF).toChar() +
                    (value and 0xFF).toChar()
        }

        /**
         * Returns the top 8 bits as 0..255; the mask drops sign extension, so a negative tag still
         * gives a non-negative result.
         */
        @JvmStatic
        fun highByte(tag: Int): Int {
            return (tag shr 24) and 0xFF
        }

        /**
         * Computes exactly what highByte does.
         */
        @JvmStatic
        fun highByteValue(tag: Int): Int {
            return (tag shr 24) and 0xFF
        }
    }
}
