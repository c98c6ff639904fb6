package app.pet

import android.app.Application
import androidx.lifecycle.ViewModel
import app.factory.BaseViewModelFactory
import app.result.SourceType
import app.viewmodel.CategoryViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.IconViewModel
import app.viewmodel.LauncherViewModel
import app.viewmodel.SearchViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.ThemeViewModel
import app.viewmodel.WallpaperViewModel
import app.viewmodel.WidgetViewModel

/**
 * Creates one view model per factoryId. create ignores modelClass, so the caller has to pair each
 * id with the class it requests.
 */
class PetViewModelFactory : BaseViewModelFactory {

    val factoryId: Int
    val src: Any

    constructor(application: Application, factoryId: Int) : super(4) {
        this.factoryId = factoryId
        this.src = application
    }
    /**
     * factoryId is fixed at 9 so create falls into the else branch, which expects src to be a
     * SourceType.
     */
    constructor(application: Application, sourceType: SourceType) : super(4) {
        this.factoryId = 9
        this.src = sourceType
    }

    override fun create(modelClass: Class<*>): ViewModel {
        return when (factoryId) {
            // Ids 0 to 8 cast src to Application. Any other id with an Application source throws
            // ClassCastException in the else branch.
            0 -> PetViewModel(src as Application)
            1 -> WallpaperViewModel(src as Application)
            2 -> ThemeViewModel(src as Application)
            3 -> WidgetViewModel(src as Application)
            4 -> IconViewModel(src as Application)
            5 -> LauncherViewModel(src as Application)
            6 -> HomeViewModel(src as Application)
            7 -> SearchViewModel(src as Application)
            8 -> SettingsViewModel(src as Application)
            else -> {
                // Any other id expects the SourceType given to the second constructor
                src as SourceType
                CategoryViewModel()
            }
        }
    }

}
