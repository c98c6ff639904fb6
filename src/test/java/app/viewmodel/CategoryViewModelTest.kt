/*
 * Calls CategoryViewModel.load directly inside runBlocking, and the @After hook stops the content
 * server after each test. A running server gives a Success whose list keeps the server's order and
 * tags every category with the requested source type's value. A server that is down gives an Error
 * instead of an exception.
 */
package app.viewmodel

import app.api.ContentServerSupport
import app.result.Error
import app.result.SourceType
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The categories of a list screen's tabs come from the content server. */
@RunWith(RobolectricTestRunner::class)
class CategoryViewModelTest {

    @After
    fun stop() = ContentServerSupport.stop()

    @Test
    fun themeCategoriesLoadFromTheServer() {
        ContentServerSupport.start()
        val result = runBlocking { CategoryViewModel().load(SourceType.THEME) }
        @Suppress("UNCHECKED_CAST")
        val categories = (result as Success<*>).data as List<CategoryInfo>
        assertEquals(listOf("theme_hot", "theme_dark"), categories.map { it.key })
        assertEquals(listOf("Hot", "Dark"), categories.map { it.name })
        assertTrue(categories.all { it.type == SourceType.THEME.value })
    }

    @Test
    fun serverDownGivesError() {
        // Started with running = false, so the load cannot reach the server.
        ContentServerSupport.start(running = false)
        val result = runBlocking { CategoryViewModel().load(SourceType.WIDGET) }
        assertTrue(result is Error<*>)
    }
}
