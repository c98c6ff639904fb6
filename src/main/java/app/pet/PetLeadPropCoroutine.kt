/*
 * Grants lead props for whichever care panel the pet activity is showing. It records on the user
 * info when the grant happened and which variant was granted, then saves the user info.
 */
package app.pet

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

internal suspend fun leadPropCoroutine(
    activity: PetActivity,
    userInfo: PetUserInfoEntity,
    t12: Boolean
) {
    with(activity) {
        // Panels are matched by reference identity against the bound panel roots. If none matches,
        // no time or flag is written and prop stays null.
        val prop: List<PetGoodsEntity>?
        if (currentPanel === binding.foodPanel.root) {
            userInfo.vipFoodLeadPropTime = System.currentTimeMillis()
            // In all three panels the 12 variant sets its flag and clears the 19 flag, while the
            // 19 variant sets only its own flag and leaves the 12 flag as it was.
            if (t12) {
                userInfo.vipFoodLeadProp12 = 1
                userInfo.vipFoodLeadProp19 = 0
            } else {
                userInfo.vipFoodLeadProp19 = 1
            }
            prop = foodLeadProps
        } else if (currentPanel === binding.cleanPanel.root) {
            userInfo.vipCleanLeadPropTime = System.currentTimeMillis()
            if (t12) {
                userInfo.vipCleanLeadProp12 = 1
                userInfo.vipCleanLeadProp19 = 0
            } else {
                userInfo.vipCleanLeadProp19 = 1
            }
            prop = cleanLeadProps
        } else if (currentPanel === binding.toiletPanel.root) {
            userInfo.vipToiletLeadPropTime = System.currentTimeMillis()
            if (t12) {
                userInfo.vipToiletLeadProp12 = 1
                userInfo.vipToiletLeadProp19 = 0
            } else {
                userInfo.vipToiletLeadProp19 = 1
            }
            prop = toiletLeadProps
        } else {
            prop = null
        }

        // 分别取 level 为 0 与非 0 的道具 key
        var firstKey = ""
        val keys: Pair<String, String>
        if (!prop.isNullOrEmpty()) {
            var secondKey = ""
            for (goods in prop) {
                // Once both keys are found, the rest of the list is skipped. Before that, a later
                // level-0 item replaces the first key: for levels [0, 0, 2] with keys A, B, C this
                // gives first = B and second = C.
                if (!firstKey.isBlank() && !secondKey.isBlank()) {
                    continue
                }
                if (goods.level == 0) {
                    firstKey = goods.key
                    continue
                }
                secondKey = goods.key
            }
            keys = Pair(firstKey, secondKey)
        } else {
            keys = Pair("", "")
        }

        val tools = userInfo.tools
        // Adds two of the level-0 prop and one of the other prop to the user's tool counts,
        // starting from zero for a key not yet in the map.
        tools[keys.first] = (tools[keys.first] ?: 0) + 2
        tools[keys.second] = (tools[keys.second] ?: 0) + 1

        with(petViewModel) {
            // Saves the mutated userInfo through PetViewModel's companion. The surrounding with
            // block does not change which object is saved.
            PetViewModel.saveUserInfo(userInfo)
        }
    }
}
