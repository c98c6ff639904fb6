/*
 * Control tab on BaseTabFragment with a fixed title and SourceType.CONTROL. After the base class
 * builds the view, it observes the billing VIP state for the view's lifetime, hides the tab strip
 * and pads the bottom of the content by 12dp.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import app.result.SourceType
import app.handlers.ObserverAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.TypedValue
import t6.BaseTabFragment
import t6.BillObserverCallback

class ControlFragment : BaseTabFragment() {

    override val title: String
        get() = "Control"

    override val type: SourceType
        get() = SourceType.CONTROL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        billModel.vipState.observe(viewLifecycleOwner, ObserverAdapter(28, BillObserverCallback(this, 28)))
        binding.tabLayout.visibility = View.GONE
        // Padding is applied only while a context is attached; otherwise the content keeps its
        // layout padding.
        context?.let {
            // 12dp as pixels
            val paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, it.resources.displayMetrics).toInt()
            binding.contentLayout.setPadding(0, 0, 0, paddingBottom)
        }
        return view
    }
}
