/*
 * Theme tab on BaseTabFragment with a fixed title and SourceType.THEME. After the base view setup
 * it observes the billing VIP state for the view's lifetime, makes the diy button visible and
 * wires it and the card to tab click listeners.
 */
package com.live.wallpaper.theme.background.launcher.free.fragment

import app.result.SourceType
import android.os.Bundle
import android.view.View
import t6.BaseTabFragment
import t6.BillObserverCallback
import app.handlers.ObserverAdapter
import t6.TabClickListener

open class ThemesFragment : BaseTabFragment() {
    override val title = "Theme"
    override val type = SourceType.THEME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        billModel.vipState.observe(viewLifecycleOwner, ObserverAdapter(10, BillObserverCallback(this, 4)))
        binding.let {
            it.cardView.setOnClickListener(TabClickListener(this, 0))
            it.diy.visibility = View.VISIBLE
            it.diy.setOnClickListener(TabClickListener(this, 1))

        }
    }
}
