package T8

import androidx.lifecycle.ViewModel

/** The view model of the slide preview (ThemeSlideActivity), shared with its pages. */
class O_2 : ViewModel()
