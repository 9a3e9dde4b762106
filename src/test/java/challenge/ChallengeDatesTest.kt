/*
 * Checks ChallengeDates against the real local date: the day count from a start date, its cap, its
 * zero cases and the today match.
 */
package challenge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class ChallengeDatesTest {

    private val today = LocalDate.now()

    @Test
    fun currentDayCountsFromOneOnTheStartDateAndStopsAtTheTotal() {
        assertEquals(1, ChallengeDates.currentDay(21, today.toString()))
        // Forty days back would be day 41; the count stops at the total of 21.
        assertEquals(21, ChallengeDates.currentDay(21, today.minusDays(40).toString()))
        // A start tomorrow is minus one day plus one, so day 0.
        assertTrue(ChallengeDates.currentDay(21, today.plusDays(1).toString()) <= 0)
        assertEquals(0, ChallengeDates.currentDay(21, ""))
        assertEquals(0, ChallengeDates.currentDay(21, "2024-13-40"))
    }

    @Test
    fun isTodayMatchesOnlyTodaysDate() {
        assertTrue(ChallengeDates.isToday(today.toString()))
        assertFalse(ChallengeDates.isToday(today.minusDays(1).toString()))
        assertFalse(ChallengeDates.isToday(""))
    }
}
