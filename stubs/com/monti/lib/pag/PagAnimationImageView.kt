/*
 * Stand-in for the image-style animation view of the PAG wrapper library (com.monti.lib.pag, not
 * served here): the PAGView stand-in under the name that layouts and bindings give it.
 */
package com.monti.lib.pag

import android.content.Context
import android.util.AttributeSet

class PagAnimationImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PagAnimationView(context, attrs)
