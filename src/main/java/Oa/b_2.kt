package Oa

import android.view.View

/**
 * A view binding that R8 merged for several layouts of six views ([kind] tells the layout): kind 7
 * is the slide preview (ThemeSlideActivity): root, ad layout, medium banner, guide animation, back
 * button, pager.
 */
class b_2(val a: View, val b: View, val c: View, val d: View, val e: View, val f: View, val kind: Int)
