// Stand-in for the Zendesk SDK's callback types (the SDK is not served here).
package com.zendesk.service

/** The outcome of a support-desk call, delivered on the main thread. */
abstract class ZendeskCallback<T> {
    abstract fun onSuccess(result: T?)
    abstract fun onError(errorResponse: ErrorResponse?)
}

/** Why a call failed: a message and the HTTP-like status the desk answered (0 for a local failure). */
class ErrorResponse(val reason: String, val status: Int)
