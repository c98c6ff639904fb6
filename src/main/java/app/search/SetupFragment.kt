package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.live.wallpaper.theme.background.launcher.free.R
import theme.NotificationPermission

/**
 * The control center's permissions, one row each (accessibility, notification policy, overlay):
 * a granted one shows so, another opens its system screen through [PermissionClickListener].
 * The rows are read again whenever the user comes back.
 */
class SetupFragment : Fragment() {

    /** Set while the user is away on the notification-policy or the overlay screen. */
    var notificationRequested = false
    var overlayRequested = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_setup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val act = requireActivity()
        view.requireViewById<View>(R.id.permission_accessibility).setOnClickListener(PermissionClickListener(act, this))
        view.requireViewById<View>(R.id.permission_notification).setOnClickListener(PermissionClickListener(this, act, 1))
        view.requireViewById<View>(R.id.permission_overlay).setOnClickListener(PermissionClickListener(this, act, 2))
    }

    override fun onResume() {
        super.onResume()
        notificationRequested = false
        overlayRequested = false
        val view = view ?: return
        val context = requireContext()
        show(view.requireViewById(R.id.permission_accessibility), NotificationPermission.isAccessibilityEnabled(context))
        show(view.requireViewById(R.id.permission_notification), NotificationPermission.isNotificationPolicyAccessGranted(context))
        show(view.requireViewById(R.id.permission_overlay), NotificationPermission.canDrawOverlays(context))
    }

    private fun show(button: TextView, granted: Boolean) {
        button.isEnabled = !granted
        button.setText(if (granted) R.string.cc_permission_granted else R.string.cc_permission_allow)
    }
}
