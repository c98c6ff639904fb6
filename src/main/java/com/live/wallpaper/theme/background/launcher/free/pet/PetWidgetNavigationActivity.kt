package com.live.wallpaper.theme.background.launcher.free.pet

import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity

/** TEMP placeholder (drop at merge): the guide to adding the pet widget is not built yet. */
class PetWidgetNavigationActivity : BaseActivity()
