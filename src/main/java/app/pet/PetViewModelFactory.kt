package app.pet

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.result.SourceType
import app.viewmodel.CategoryViewModel
import app.viewmodel.RemoteDataSource
import viewmodel.BasicsViewModel
import viewmodel.LayoutViewModel
import viewmodel.ResourceViewModel

/**
 * Creates one view model per factoryId. create ignores modelClass, so the caller has to pair each
 * id with the class it requests.
 */
class PetViewModelFactory : ViewModelProvider.Factory {

    val factoryId: Int
    val src: Any

    constructor(application: Application, factoryId: Int) {
        this.factoryId = factoryId
        this.src = application
    }
    /**
     * factoryId is fixed at 9 so create falls into the else branch, which expects src to be a
     * SourceType.
     */
    constructor(application: Application, sourceType: SourceType) {
        this.factoryId = 9
        this.src = sourceType
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (factoryId) {
            // Ids 0 and 4 to 7 cast src to Application. Any other id with an Application source throws
            // ClassCastException in the else branch.
            0 -> PetViewModel(src as Application)
            4 -> LayoutViewModel(src as Application)
            5 -> ResourceViewModel(src as Application)
            6 -> RemoteDataSource(src as Application)
            7 -> BasicsViewModel(src as Application)
            else -> {
                // Any other id expects the SourceType given to the second constructor
                src as SourceType
                CategoryViewModel()
            }
        } as T
    }

}
