/*
 * Fills a new extras map with the entries of the given extras, which default to
 * LocaleExtras.INSTANCE.
 */
package locale.extras

class LocaleWithExtras : Extras {

    constructor(initialExtras: Extras = LocaleExtras.INSTANCE) : super() {
        map.putAll(initialExtras.map)
    }
}
