/*
 * Wraps a platform locale and compares, hashes and prints it by its language tag, so two wrappers
 * around distinct locale objects with the same tag, such as en-US, are equal.
 */
package locale

class LocaleWrapper(
    val platformLocale: PlatformLocale
) {

    val languageTag: String
        get() = platformLocale.javaLocale.toLanguageTag()

    override fun equals(other: Any?): Boolean {
        if (other == null) return false

        if (other !is LocaleWrapper) return false

        if (this === other) return true

        return languageTag == other.languageTag
    }

    override fun hashCode(): Int {
        return languageTag.hashCode()
    }

    override fun toString(): String {
        return languageTag
    }
}
