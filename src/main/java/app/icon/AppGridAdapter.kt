package app.icon

import com.live.wallpaper.theme.background.launcher.free.R

/** AppListAdapter laid out as grid cells (icon above label). */
class AppGridAdapter : AppListAdapter(R.layout.item_picker_grid)
