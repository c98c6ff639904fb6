package com.google.android.ump

/** Stand-in for UMP's FormError (the SDK is not served here): a consent error's code and message. */
class FormError(val errorCode: Int, val message: String)
