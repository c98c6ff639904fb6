package app.settings

/** The password dialog's link back to the screen that opened it: [owner], the settings screen. */
class LeaveWindowListener(val owner: Any)
