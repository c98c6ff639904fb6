/*
 * Collects form fields in parts as key=value strings. The value is URL-encoded as UTF-8, so "a b"
 * becomes "a+b", while the key is not encoded and a null key is written as "null".
 */
package app.form

import com.facebook.x_2

import java.net.URLEncoder
import java.util.Locale

class FormEncoder(val parts: ArrayList<String> = ArrayList()) : x_2 {

    override fun a(key: String?, value: String) {
        val entries = parts

        entries.add(
            String.format(
                Locale.US,
                "%s=%s",
                key,
                URLEncoder.encode(value, "UTF-8")
            )
        )
    }
}
