/*
 * Shows an open or a closed image and can swap both for a Lottie animation played once from a
 * file. loadImages loads the two image files with Glide, and showLottie stores the animation file
 * and shows the image for the given state while removing the animation view. playLottie then hides
 * both images and plays the stored animation unless locked is set. Detaching from the window
 * cancels the animation.
 */
package com.elbelix.widget.wallpaper.centercontroller.views

import controller.Layouts
import controller.LottieAnimatorListener
import controller.ViewIds
import listeners.LottieImageListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.c_2
import com.elbelix.widget.wallpaper.centercontroller.models.MyControllerConfigModel
import bindings.ViewBindingHolder
import viewutils.ViewFinder
import java.io.File

class LottieImageView :
    ConstraintLayout {
    // first: close image, second: open image, third: lottie view
    private val binding: ViewBindingHolder
    private var detached = false
    var openImage: File? = null
    var closeImage: File? = null
    var mLottie: File? = null
    var listener: LottieImageListener? = null
    /**
     * While true, playLottie returns at once, so the current image stays visible and nothing
     * plays.
     */
    var locked: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, 0
    ) {
        // The layout is inflated without attaching and then added here, so it becomes this view's
        // child.
        val v = LayoutInflater.from(context).inflate(Layouts.lottie_image_view, this, false)
        addView(v)
        // Each required child is looked up by id, and a missing one throws with its resource name,
        // so a layout mismatch fails while the view is being built.
        val closeView = ViewFinder.findChildViewById(ViewIds.img_close, v) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(ViewIds.img_close)))
        val openView = ViewFinder.findChildViewById(ViewIds.img_open, v) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(ViewIds.img_open)))
        val lottieView = ViewFinder.findChildViewById(ViewIds.lottie, v) as LottieAnimationView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(ViewIds.lottie)))
        v as ConstraintLayout
        binding = ViewBindingHolder(4, closeView, openView, lottieView)
        // A repeat count of zero plays the animation once for each playAnimation call.
        lottieView.repeatCount = 0
        lottieView.addAnimatorListener(LottieAnimatorListener(this, 1))
    }

    fun playLottie() {
        if (locked) return
        (binding.second as ImageView).visibility = INVISIBLE
        (binding.first as ImageView).visibility = INVISIBLE
        val lottie = binding.third as LottieAnimationView
        lottie.visibility = VISIBLE
        // If no file is stored, both images stay hidden and the empty animation view is shown
        // without playing.
        mLottie?.let {
            // The second argument is Lottie's cache key, built from MyControllerConfigModel.key
            // plus the file name.
            lottie.setAnimation(c_2.w(it), MyControllerConfigModel.key + it.name)
            lottie.playAnimation()
        }
    }

    /**
     * The open file goes into the second binding slot and the close file into the first, matching
     * the order noted on binding.
     */
    fun loadImages(openFile: File?, closeFile: File?) {
        openImage = openFile
        closeImage = closeFile
        Glide.with(context).load(openFile).into(binding.second as ImageView)
        Glide.with(context).load(closeFile).into(binding.first as ImageView)
    }

    /**
     * Playback waits for playLottie, and isOpen picks which image is visible.
     */
    fun showLottie(filePath: File?, isOpen: Boolean) {
        mLottie = filePath
        (binding.third as LottieAnimationView).visibility = GONE
        if (isOpen) {
            (binding.second as ImageView).visibility = VISIBLE
            (binding.first as ImageView).visibility = INVISIBLE
        } else {
            (binding.second as ImageView).visibility = INVISIBLE
            (binding.first as ImageView).visibility = VISIBLE
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Playback is cancelled and the view animation is cleared when the view leaves the window.
        detached = true
        (binding.third as LottieAnimationView).cancelAnimation()
        (binding.third as LottieAnimationView).clearAnimation()
    }
}
