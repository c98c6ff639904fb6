package app.imageload

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target that takes the loaded resource, of whichever class the request makes, in one
 * call; its subclass casts it by its own kind. Requests hand it to `into` as a Target of their
 * resource class.
 */
abstract class ImageTarget : CustomTarget<Any>() {

    final override fun onResourceReady(resource: Any, transition: Transition<in Any>?) = onResourceReady(resource as Any?)

    abstract fun onResourceReady(resource: Any?)
}
