package app.centercontroller

/**
 * 排序存储项数据类
 */
data class GridOrderStorageItem(
    val type: Int,
    val appName: String?,       // 应用名称
    val appPackageName: String? // 应用包名
)
