/*
 * Shows the base tab list for SourceType.WIDGET with a visible diy button, and follows the VIP
 * billing state for as long as its view lives.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import app.result.SourceType
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import m6.ButtonClickListener
import billing.BillingState
import t6.BaseTabFragment
import t6.BillObserverCallback
import app.handlers.ObserverAdapter

class WidgetFragment : BaseTabFragment() {

    override val type: SourceType
        get() = SourceType.WIDGET

    override val title: String
        get() = "Widget"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = super.onCreateView(inflater, container, savedInstanceState)
        // Tied to the view lifecycle, this observer is dropped when the view is destroyed and
        // added again with each new view.
        BillingState.vipState.observe(viewLifecycleOwner, ObserverAdapter(13, BillObserverCallback(this, 5)))
        binding.diy.visibility = View.VISIBLE
        binding.diy.setOnClickListener(ButtonClickListener(this, 25))
        return inflate
    }
}
