/*
 * Keeps the pet feature's data in the app database through one shared DAO and refreshes the
 * home-screen widgets built from it. A user id, made once and stored in preferences, keys a
 * user-info row whose list of pet-status ids links the user to each pet. Catalog lists from the
 * model layer are copied into entities and saved, and a default key is filled in only where the
 * user or pet has none yet. Widget records are keyed by pet id plus a size digit, so the install
 * and refresh methods must build keys the same way.
 */
package app.pet

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import com.live.wallpaper.theme.background.launcher.free.model.BackgroundInfo
import com.live.wallpaper.theme.background.launcher.free.model.PetInfo
import com.live.wallpaper.theme.background.launcher.free.model.PetTool
import com.live.wallpaper.theme.background.launcher.free.model.WidgetBackgroundInfo
import com.live.wallpaper.theme.background.launcher.free.model.WidgetStyleInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.PrefsHelper
import java.util.UUID

object PetRepository {

    /**
     * Cached user id, where blank means not loaded yet; getOrCreateUserId fills it once per
     * process and returns it from then on.
     */
    private var userId: String = ""
    internal var tempId = ""
    var enabled = true
    /**
     * A getter, so each access asks the database instance for its DAO again rather than holding
     * one.
     */
    val petDao get() = AppDataBase.getInstance().petDao()
    suspend fun queryPetStatuses(ids: List<String>) =
        petDao.queryPetStatusByIds(ids)

    /**
     * User-info rows are keyed by user id and found through queryPetsByName, the same lookup every
     * method below uses.
     */
    suspend fun queryPetUserInfos(userId: String) =
        petDao.queryPetsByName(userId)

    // ==========================================
    // 用户身份管理
    // ==========================================
    fun getOrCreateUserId(): String {
        if (userId.isNotBlank()) return userId
        val context = Navigator.context?.get() ?: ThemeApplication.appContext!!
        // A missing preference gives an empty string, which sends control to the branch that makes
        // a new id.
        userId =
            PrefsHelper.getPrefs("ad_mediation_prefs").getString("PREF_KEY_PET_USER_ID", "") ?: ""
        if (userId.isNullOrBlank()) {
            // A random UUID is made only on first use and then saved, so later launches read the
            // same id back and keep the same user row.
            userId = UUID.randomUUID().toString()
            val context = Navigator.context?.get() ?: ThemeApplication.appContext!!
            PrefsHelper.put("PREF_KEY_PET_USER_ID", userId, PrefsHelper.getPrefs("ad_mediation_prefs"))
        }
        return userId
    }

    // 获取当前用户正在孵化或者刚出壳的宠物
    suspend fun getCurrentPetStatus(userId: String): PetStatusEntity {
        // Returns a pet that is still incubating, or makes one. With no user row, a new status is
        // stored and a user row listing only that status is created. Otherwise the first
        // incubating status among the user's pets is returned, and if none is incubating a new
        // status is appended to the user's list.
        val userInfo = petDao.queryPetsByName(userId)
        if (userInfo.isEmpty()) {
            val petStatus = PetStatusEntity().apply {
                // The status id is the current time in milliseconds as a string, so two calls
                // within the same millisecond would produce the same id.
                this.id = System.currentTimeMillis().toString()
                this.petType = PetType2.PANDA.type
            }
            petDao.insertPetStatus(petStatus)

            val petInfo = PetUserInfoEntity()
            petInfo.id = userId
            petInfo.pets = listOf(petStatus.id)
            petDao.insertPetUserInfo(petInfo)

            return petStatus
        }
        val userInfoId = userInfo.first().pets
        val list = petDao.queryIncubatingPetStatusByIds(userInfoId)
        if (list.isNotEmpty()) {
            return list.first()
        }
        val petStatus = PetStatusEntity().apply {
            this.id = System.currentTimeMillis().toString()
        }
        petDao.insertPetStatus(petStatus)
        val petUserInfo = userInfo.first()
        // The list plus operator builds a new list holding the old ids and the new one, so earlier
        // pets stay linked to the user.
        petUserInfo.pets = petUserInfo.pets + petStatus.id
        petDao.insertPetUserInfo(petUserInfo)
        return petStatus
    }

    suspend fun savePetStatus(petStatus: PetStatusEntity) {
        petDao.insertPetStatus(petStatus)
    }

    // 保存宠物数据
    suspend fun saveAllPets(petList: List<Any>) {
        petDao.insertAll(petList)
    }


    suspend fun savePetUserInfo(petInfo: PetUserInfoEntity) {
        petDao.insertPetUserInfo(petInfo)
    }

    // 获取所有已孵化成功的宠物
    suspend fun queryHatchedPets(): List<PetStatusEntity> {
        // No user row yet means there are no pets, so an empty list is returned before any status
        // query.
        val petInfo = petDao.queryPetsByName(getOrCreateUserId()).ifEmpty { return emptyList() }
        val list = petInfo.first().pets
        return petDao.queryHatchedPetStatusByIds(list)
    }

    // 保存宠物皮肤信息
    suspend fun savePetBackgrounds(list: List<BackgroundInfo>, userId: String) {
        val petValueList = mutableListOf<PetBackgroundEntity>()
        var selectKey = ""
        val userInfo = petDao.queryPetsByName(userId)
        list.forEach { background ->
            val pet = PetBackgroundEntity().apply {
                this.key = background.key ?: ""
                this.name = background.name ?: ""
                this.level = background.level
                this.bgPet = background.bgPet ?: ""
                this.bgCarpet = background.bgCarpet ?: ""
            }
            petValueList.add(pet)
            if (background.level == 0 && selectKey.isBlank()) {
                selectKey = background.key ?: ""
            }
        }
        petDao.insertPetBackgrounds(petValueList)
        if (userInfo.isNotEmpty()) {
            val petUserInfo = userInfo.first()
            if (petUserInfo.petBackground.isBlank()) {
                petUserInfo.petBackground = selectKey
                petDao.insertPetUserInfo(petUserInfo)
            }
        }
    }

    // 保存宠物信息
    suspend fun savePetInfos(list: List<PetInfo>) {
        // Entries are keyed by pet key, so a repeated key keeps only its last entry, at the spot
        // where that key was first seen. A null key is stored as an empty string.
        val petMap = LinkedHashMap<String, PetInfo>()
        list.forEach {
            petMap[it.key ?: ""] = it
        }
        // Existing rows are loaded so that known pets are updated in place. Fields this method
        // does not set, such as the favorite food keys, keep their stored values.
        val petValues = petDao.queryPetsByKeys(petMap.keys.toList())
        val petVaList = mutableListOf<PetEntity>()
        petMap.keys.forEach { key ->
            val petInfo = petMap[key]
            var petEntity: PetEntity? = null
            // Every stored row whose key matches is updated and queued. A new entity is made only
            // when none matched.
            petValues.forEach { value ->
                if (key == value.key) {
                    petEntity = value
                    value.originName = petInfo!!.originName ?: ""
                    value.level = petInfo.level
                    value.type = petInfo.kind
                    value.thumbUrl = petInfo.preview ?: ""
                    value.packageUrl = petInfo.packageUrl ?: ""
                    petVaList.add(value)
                }
            }
            if (petEntity == null) {
                petEntity = PetEntity().apply {
                    this.key = petInfo!!.key ?: ""
                    this.originName = petInfo.originName ?: ""
                    this.level = petInfo.level
                    this.type = petInfo.kind
                    this.thumbUrl = petInfo.preview ?: ""
                    this.packageUrl = petInfo.packageUrl ?: ""
                }
                petVaList.add(petEntity!!)
            }
        }
        // Updated and new entities are written together in one call.
        petDao.insertActivities(petVaList)
    }

    // 保存收藏的食物
    suspend fun saveFavoriteTools(petKey: String, list: List<PetTool>, userId: String) {
        // Saves the given foods as goods of the eating style, adds each new key to the user's tool
        // map with a count of 0, and makes the whole list the favorites of the pet with key
        // petKey. Counts already in the map are kept. The favorites replace any previous list.
        val userInfo = petDao.queryPetsByName(userId)
        // 食物
        val petFoodValueList = mutableListOf<PetGoodsEntity>()
        // 收藏的食物
        val favoriteKeys = mutableListOf<String>()
        list.forEach { tool ->
            val pet = PetGoodsEntity().apply {
                this.key = tool.key ?: ""
                this.name = tool.name ?: ""
                this.level = tool.level
                this.thumbUrl = tool.preview ?: ""
                this.style = PetType.EAT.style
            }
            petFoodValueList.add(pet)
            favoriteKeys.add(tool.key ?: "")
            if (userInfo.isNotEmpty()) {
                val petValue = userInfo.first()
                if (!petValue.tools.containsKey(tool.key)) {
                    petValue.tools[tool.key ?: ""] = 0
                }
            }
        }
        petDao.insertMyWidgets(petFoodValueList)
        val petValue: PetUserInfoEntity?
        if (userInfo.isNotEmpty()) {
            petValue = userInfo.first()
            petDao.insertPetUserInfo(petValue)
        }
        // If no pet has this key, the goods and tool map are still saved but the favorites are
        // dropped.
        val petValues = petDao.queryPetsByKeys(arrayListOf(petKey))
        if (petValues.isNotEmpty()) {
            val petV = petValues.first()
            petV.favoriteFoodKeys = favoriteKeys
            petDao.insertActivities(arrayListOf(petV))
        }
    }

    // 保存玩具道具
    suspend fun savePetTools(list: List<PetTool>, userId: String) {
        val userInfo = petDao.queryPetsByName(userId)
        // 道具
        val petFoodValueList = mutableListOf<PetGoodsEntity>()
        list.forEach { tool ->
            val pet = PetGoodsEntity().apply {
                this.key = tool.key ?: ""
                this.name = tool.name ?: ""
                this.level = tool.level
                this.thumbUrl = tool.preview ?: ""
                this.style = tool.type
            }
            petFoodValueList.add(pet)

            if (userInfo.isNotEmpty()) {
                val petValue = userInfo.first()
                if (!petValue.tools.containsKey(tool.key)) {
                    petValue.tools[tool.key ?: ""] = 0
                }
            }
        }
        petDao.insertMyWidgets(petFoodValueList)
        if (userInfo.isNotEmpty()) {
            val petValue = userInfo.first()
            petDao.insertPetUserInfo(petValue)
        }
    }

    // 保存组件背景
    suspend fun saveWidgetBackgrounds(list: List<WidgetBackgroundInfo>, petId: String) {
        val petValueList = mutableListOf<PetWidgetBackgroundEntity>()
        var selectKey = ""
        val userInfo = petDao.queryPetStatusByIds(arrayListOf(petId))
        list.forEach { background ->
            val pet = PetWidgetBackgroundEntity().apply {
                this.key = background.key ?: ""
                this.level = background.level
                this.name = background.name ?: ""
                this.small = background.small ?: ""
                this.medium = background.medium ?: ""
                this.large = background.large ?: ""
            }
            petValueList.add(pet)
            if (background.level == 0 && selectKey.isBlank()) {
                selectKey = background.key ?: ""
            }
        }
        petDao.insertMyWidgetBackgrounds(petValueList)
        if (userInfo.isNotEmpty()) {
            val petStatus = userInfo.first()
            if (petStatus.smallWidgetBackground.isBlank()) {
                petStatus.smallWidgetBackground = selectKey
                petStatus.mediumWidgetBackground = selectKey
                petStatus.largeWidgetBackground = selectKey
                petDao.insertPetStatus(petStatus)
            }
        }
    }

    // 保存组件样式
    suspend fun saveWidgetStyles(list: List<WidgetStyleInfo>, petId: String) {
        val petStyleValueList = mutableListOf<PetWidgetStyleEntity>()
        var selectKey = ""
        val userInfo = petDao.queryPetStatusByIds(arrayListOf(petId))
        list.forEach { background ->
            val pet = PetWidgetStyleEntity().apply {
                this.key = background.key ?: ""
                this.level = background.level
                this.name = background.name ?: ""
                this.small = background.small ?: ""
                this.medium = background.medium ?: ""
                this.large = background.large ?: ""
            }
            // Unlike the background methods, this check does not stop at the first match, so the
            // last level-0 style wins. For levels [0, 1, 0] with keys a, b, c, the default is c.
            if (background.level == 0) {
                selectKey = background.key ?: ""
            }
            petStyleValueList.add(pet)
        }
        petDao.insertMyWidgetStyles(petStyleValueList)
        if (userInfo.isNotEmpty()) {
            val petStatus = userInfo.first()
            // Only the small-size style is checked, and when it is blank all three sizes are set
            // together.
            if (petStatus.smallWidgetStyle.isBlank()) {
                petStatus.smallWidgetStyle = selectKey
                petStatus.mediumWidgetStyle = selectKey
                petStatus.largeWidgetStyle = selectKey
                petDao.insertPetStatus(petStatus)
            }
        }
    }

    /**
     * Returns 0 when the user has no row yet. It returns 2 when the user has pets and none is
     * incubating. It returns 1 otherwise, including a user row whose pet list is empty.
     */
    suspend fun checkPetState(userId: String): Int {
        val userInfo = petDao.queryPetsByName(userId).ifEmpty { return 0 }
        val userInfoFirst = userInfo.first()
        val userInfoId = userInfoFirst.pets
        val list = petDao.queryIncubatingPetStatusByIds(userInfoId)
        if (userInfoFirst.pets.isNotEmpty() && list.isEmpty()) {
            return 2
        } else {
            return 1
        }
    }

    // 获取宠物状态信息
    fun observePetStatus(petId: String) =
        petDao.observeIncubatingPetStatus(petId)

    // 获取我的信息
    fun observePetUserInfo(userId: String) =
        petDao.observePetUserInfo(userId)

    // 获取宠物列表
    suspend fun observeAllPets() =
        petDao.observeAllPets()

    /**
     * Widget keys are the pet key followed by a size digit, and each key is sent with its own
     * size. For key p7, p71 goes with size 1, p72 with size 2 and p73 with size 3.
     */
    suspend fun updateAllWidgets(context: Context, key: String) {
        val wideKey1 = "${key}2"
        val wideKey2 = "${key}1"
        val wideKey3 = "${key}3"
        sendWidgetUpdate(context, wideKey2, 1)
        sendWidgetUpdate(context, wideKey1, 2)
        sendWidgetUpdate(context, wideKey3, 3)
    }

    suspend fun sendWidgetUpdate(
        context: Context,
        wideKey: String,
        size: Int
    ) {
        // The widget rows stored under this key give the ids of the placed widgets to refresh.
        // With none, no broadcast is sent.
        val petEntity = AppDataBase.getInstance().widgetDao().queryByKey(wideKey)
        val petList: List<AppWidgetEntity> = petEntity
        val widgetIds = ArrayList<Int>()
        petList.forEach {
            widgetIds.add(it.appWidgetId)
        }
        if (widgetIds.isNotEmpty()) {
            try {
                // The provider class depends on the size. ACTION_APPWIDGET_UPDATE with
                // EXTRA_APPWIDGET_IDS asks that provider to redraw just those widget ids.
                val providerIntent = Intent(context, WidgetUtils.getProviderClass(size))
                providerIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                providerIntent.putExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds.toIntArray()
                )
                context.sendBroadcast(providerIntent)
            } catch (e: Throwable) {
                // A failed broadcast is only logged, so a failure for one size does not stop
                // updateAllWidgets from trying the others.
                e.printStackTrace()
            }
        }
    }

    // 添加组件
    suspend fun installWidget(context: FragmentActivity, petId: String, size: Int) {
        // Built the same way as in updateAllWidgets, so petId p7 with size 2 gives p72.
        val wideKey = "${petId}${size}"
        val myWidget = MyWidgetEntity(
            wideKey,
            -1,
            size,
            900
        )
        AppDataBase.getInstance().myWidgetDao().insertMyWidget(myWidget)
        // Widgets already placed for this pet are refreshed before deciding how to install.
        updateAllWidgets(context, petId)
        val petEntity = AppDataBase.getInstance().widgetDao().queryByKey(wideKey)
        val petList: List<AppWidgetEntity> = petEntity
        // If a widget is already registered under this key, the install screen is opened.
        // Otherwise the add-widget flow is shown, switched onto the main thread because it is UI
        // work.
        if (petList.isNotEmpty()) {
            WidgetInstallActivity.start(context, myWidget, true)
        } else {
            withContext(Dispatchers.Main) {
                WidgetUtils.showAddWidgetFlow(context, myWidget, amendWidget = false)
            }
        }
    }
}
