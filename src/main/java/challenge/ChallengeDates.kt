package challenge

import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

/** Day arithmetic on the yyyy-MM-dd dates that the app stores, in the local calendar. */
object ChallengeDates {

    /**
     * Day 1 on [startDate], one more each day after, never more than [total]. A blank or malformed
     * date gives 0, and a start date after today gives 0 or less.
     */
    fun currentDay(total: Int, startDate: String): Int {
        // A blank or malformed date fails to parse and returns 0 before any day arithmetic.
        val start = try {
            LocalDate.parse(startDate)
        } catch (e: DateTimeParseException) {
            return 0
        }
        // DAYS.between counts whole days, so a start six days ago gives 6 + 1 = day 7, and a start
        // tomorrow gives 0.
        val day = ChronoUnit.DAYS.between(start, LocalDate.now()) + 1
        // Only the top end is capped; a future start date stays at 0 or below.
        return day.coerceAtMost(total.toLong()).toInt()
    }

    /** Whether [date] is today's local date as yyyy-MM-dd. */
    fun isToday(date: String): Boolean = date == LocalDate.now().toString()
}
