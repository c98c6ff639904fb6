package app.icon

import android.text.Spanned

/**
 * Guide item model class
 * 引导项模型类
 */
data class GuideItem(
    val type: ProductGrantContinuation,
    val text: Int = 0,
    val img: Int = 0,
    val colorText: Spanned? = null,
    val titleNumber: Int = 0,
)
