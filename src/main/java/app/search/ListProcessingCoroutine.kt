/*
 * Hands the list to the view model's process method, suspending until it returns.
 */
package app.search

import java.util.ArrayList

suspend fun listProcessing(s: LoadViewModel, list: ArrayList<Any?>) {
    s.process(list)
}
