package app.dialog

/** The pickers' row type is the icon-pack repository's app entry (package name and label). */
typealias AppInfoBean = iconpack.AppInfo
