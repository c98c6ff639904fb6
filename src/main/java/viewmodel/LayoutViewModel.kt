package viewmodel

import android.app.Application

/** The model of a layout list screen (its header and layouts come from [BasicsViewModel]). */
class LayoutViewModel(application: Application) : BasicsViewModel(application)
