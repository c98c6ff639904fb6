/*
 * A suspend wrapper that passes the list straight to updateList.
 */
package app.search

import java.util.ArrayList

internal suspend fun CategoryListController.updateListTask(list: ArrayList<*>) {
    updateList(list)
}
