package remoteconfig

/** Told when an ad the user was waiting for is over. */
fun interface AdCallback {
    fun onAdFinished()
}
