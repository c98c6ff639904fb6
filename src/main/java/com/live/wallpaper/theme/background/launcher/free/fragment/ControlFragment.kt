package com.live.wallpaper.theme.background.launcher.free.fragment

import A9.FragmentCallback
import B6.ContentType
import J6.CallbackObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.protobuf.e0_2
import t6.BaseTabFragment

class ControlFragment : BaseTabFragment() {

    override val title: String
        get() = "Control"

    override val type: ContentType
        get() = ContentType.CONTROL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        billModel.vipState.observe(viewLifecycleOwner, CallbackObserver(28, FragmentCallback(this, 28)))
        // The tab strip is hidden, so this fragment shows its content without tabs.
        binding.tabLayout.visibility = View.GONE
        context?.let {
            // 12dp as pixels
            val paddingBottom = e0_2.a(it, 1, 12).toInt()
            // Only bottom padding is set; this also resets left, top and right padding to 0,
            // overriding any padding from the layout.
            binding.contentLayout.setPadding(0, 0, 0, paddingBottom)
        }
        return view
    }
}
