/*
 * Stand-in for the animation view of the PAG wrapper library (com.monti.lib.pag, not served
 * here): a PAGView stand-in that layouts can name.
 */
package com.monti.lib.pag

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGView

open class PagAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : PAGView(context, attrs)
