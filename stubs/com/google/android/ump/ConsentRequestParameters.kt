package com.google.android.ump

/** Stand-in for UMP's request parameters; the stand-in needs none. */
class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}
