package t6

import androidx.fragment.app.Fragment

/** Base of the home tabs that page their content by category. */
abstract class PagedTabFragment : Fragment()
