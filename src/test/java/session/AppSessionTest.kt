/*
 * Checks that the coin balance starts at 240, refuses a spend above the balance, takes one within
 * it, and is read back by a new AppSession on the same application.
 */
package session

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppSessionTest {

    @Test
    fun balanceStartsWithTheConfiguredGiftAndPersistsAcrossRestarts() {
        val session = AppSession.getInstance()
        assertEquals(240, session.coins)

        AppSession.addCoins(1000)
        // 240 + 1000 = 1240, so 2000 is refused; 500 then leaves 740.
        assertFalse(AppSession.spendCoins(2000))
        assertTrue(AppSession.spendCoins(500))
        assertEquals(740, session.balance.value)

        // The next start reads the stored balance.
        assertEquals(740, AppSession(RuntimeEnvironment.getApplication()).coins)
    }
}
