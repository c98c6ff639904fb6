/*
 * Adds priceSymbolView units of the dialog's goods to the first user row's tools and saves the
 * row. When exactly one unit is added, it also stamps the ad time that refreshAdCooldown checks.
 */
package app.pet

suspend fun useTool(owner: PetGetItemDialog, dismissAfter: Boolean) {
    val rows = PetRepository.queryPetUserInfos(owner.productKey)
    if (rows.isEmpty()) return

    val user = rows.first()
    // A key with no entry counts as 0, so 2 held plus 3 gives 5.
    val current = user.tools[owner.goods?.key] ?: 0
    user.tools[owner.goods?.key ?: ""] = current + owner.priceSymbolView
    if (owner.priceSymbolView == 1) {
        user.lastTimePropAd = System.currentTimeMillis()
    }
    PetRepository.savePetUserInfo(user)
    if (dismissAfter) {
        owner.dismissAllowingStateLoss()
    }
}
