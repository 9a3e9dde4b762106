/*
 * Writes HomeWidgetPreferences, places each of the four widgets through WidgetHost and reads what
 * is shown: texts, visibility, the ring's pixels, the list's adapter and service rows, and the
 * activity a tap starts. Each show binds a new id and waits for its update, so a view reflects the
 * preferences committed just before it.
 */
package com.calriza.dayschallenge.dayschallenge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViewsAdapter
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import widget.WidgetTheme
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
    /**
     * Ids start at 1 and grow with each show, so no two widgets in a test share an id.
     */
    private var nextId = 1

    private fun show(provider: Class<*>) = WidgetHost.show(app, provider, nextId++)

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Idling the main looper lets the click's PendingIntent start its activity before the shadow
     * app is asked for it; the intent must be ACTION_VIEW on this package with the given uri.
     */
    private fun tapOpens(view: View, uri: String) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(app.packageName, started.`package`)
        assertEquals(uri, started.dataString)
    }

    @Test
    fun dailyWidgetShowsTheCountAndARingForTheShareDone() {
        // 3 of 4 done is a 0.75 share, the 270° that the ring checks below rely on.
        prefs.edit().putInt("challenge_daily_done", 3).putInt("challenge_daily_total", 4).commit()
        val view = show(ChallengeDailyWidget::class.java)
        assertEquals("3/4", view.text(R.id.daily_done))
        assertEquals("done", view.text(R.id.daily_lbl))
        // 270° clockwise from 12 o'clock: the lower right is filled, the upper left is only track.
        val ring = (view.requireViewById<ImageView>(R.id.daily_ring).drawable as BitmapDrawable).bitmap
        // No widget_bg_daily is stored here, so the filled arc is expected in the accent of
        // 0xFFF2C4B3.
        assertEquals(WidgetTheme.accentColor(0xFFF2C4B3.toInt()), ring.getPixel(194, 194))
        // The upper left is not filled, so it stays under half opacity.
        assertTrue(Color.alpha(ring.getPixel(46, 46)) < 0x80)

        prefs.edit().putInt("challenge_daily_done", 5).commit()
        // Five done out of four is past the total and reads all done.
        assertEquals("all done", show(ChallengeDailyWidget::class.java).text(R.id.daily_lbl))
        prefs.edit().putInt("challenge_daily_total", 0).commit()
        // A total of 0 wins over the done count.
        assertEquals("no challenges", show(ChallengeDailyWidget::class.java).text(R.id.daily_lbl))
    }

    @Test
    fun progressWidgetShowsTodaysDayTaskAndStreak() {
        val tasks = org.json.JSONArray((1..21).map { "Task $it" }).toString()
        // Starting six days before today makes today day 7 of 21.
        prefs.edit().putBoolean("challenge_empty", false).putString("challenge_title", "Run daily")
            .putString("challenge_start_date", LocalDate.now().minusDays(6).toString())
            .putInt("challenge_total", 21).putString("challenge_tasks", tasks)
            .putInt("streak_current", 3).commit()
        val view = show(ChallengeProgressWidget::class.java)
        assertEquals("Run daily", view.text(R.id.pchal_title))
        assertEquals("7", view.text(R.id.pchal_day))
        assertEquals("of 21", view.text(R.id.pchal_day_lbl))
        // Day 7's task is the seventh list entry, index 6.
        assertEquals("Task 7", view.text(R.id.pchal_today))
        assertEquals(View.VISIBLE, view.requireViewById<View>(R.id.pchal_streak).visibility)
        // Only the count at the end is checked, not the streak label before it.
        assertTrue(view.text(R.id.pchal_streak).endsWith(" 3"))

        // With every key cleared, the widget shows the no-challenge strings and hides the streak.
        prefs.edit().clear().commit()
        val empty = show(ChallengeProgressWidget::class.java)
        assertEquals(app.getString(R.string.widget_no_active_challenge), empty.text(R.id.pchal_title))
        assertEquals(app.getString(R.string.widget_no_active_challenge_subtitle), empty.text(R.id.pchal_today))
        assertEquals(View.GONE, empty.requireViewById<View>(R.id.pchal_streak).visibility)
    }

    @Test
    fun quoteWidgetQuotesTheStoredQuoteOrTheFallback() {
        prefs.edit().putString("daily_quote", "Keep going").commit()
        assertEquals("“Keep going”", show(ChallengeQuoteWidget::class.java).text(R.id.quote_text))
        // An empty stored quote counts as none and gives the fallback line, in the same curly
        // quotes.
        prefs.edit().putString("daily_quote", "").commit()
        assertEquals(
            "“Small daily improvements are the key to long-term results.”",
            show(ChallengeQuoteWidget::class.java).text(R.id.quote_text),
        )
    }

    @Test
    fun listWidgetCountsTheChallengesAndBindsItsRows() {
        prefs.edit().putString("challenge_list", """[{"title":"Run"},{"title":"Read"}]""").commit()
        val view = show(ChallengeListWidget::class.java)
        assertEquals("2 active", view.text(R.id.list_count))
        assertEquals(View.GONE, view.requireViewById<View>(R.id.empty_view).visibility)
        val list = view.requireViewById<ListView>(R.id.challenge_list_view)
        // The list keeps its RemoteViewsAdapter in a private field, read by reflection to see
        // which service feeds the rows.
        val adapter = ReflectionHelpers.getField<RemoteViewsAdapter>(list, "mRemoteAdapter")
        assertEquals(
            ChallengeListRemoteViewsService::class.java.name,
            adapter.remoteViewsServiceIntent.component!!.className,
        )

        // An empty array and malformed JSON both leave no rows: the empty view shows and the count
        // is blank.
        for (json in listOf("[]", "not json")) {
            prefs.edit().putString("challenge_list", json).commit()
            val empty = show(ChallengeListWidget::class.java)
            assertEquals(View.VISIBLE, empty.requireViewById<View>(R.id.empty_view).visibility)
            assertEquals("", empty.text(R.id.list_count))
        }
    }

    @Test
    fun listServiceGivesARowAChallenge() {
        prefs.edit().putString("challenge_list", """[{"title":"Run"}]""").commit()
        val rows = WidgetHost.rows(app)
        assertEquals(1, rows.size)
        // The row layout's root is the title TextView, so applying it with no parent gives the
        // text directly.
        assertEquals("Run", (rows[0].apply(app, null) as TextView).text.toString())
    }

    @Test
    fun tapsOpenTheAppAtEachWidgetsDeepLink() {
        tapOpens(show(ChallengeDailyWidget::class.java), "dayschallenge://home?src=widget_daily")
        tapOpens(show(ChallengeProgressWidget::class.java), "dayschallenge://home?src=widget_progress")
        tapOpens(show(ChallengeQuoteWidget::class.java), "dayschallenge://quote?src=widget_quote")
        prefs.edit().putString("challenge_list", """[{"title":"Run"}]""").commit()
        val listView = show(ChallengeListWidget::class.java)
        tapOpens(listView, "dayschallenge://home?src=widget_list")

        // A row tap fills in the list's template; the row sits in the list.
        val list = listView.requireViewById<ListView>(R.id.challenge_list_view)
        WidgetHost.fill(list, WidgetHost.rows(app))
        // Laying the list out makes it create its row views; without it getChildAt(0) is null.
        list.layout(0, 0, 400, 400)
        list.performItemClick(list.getChildAt(0), 0, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        // The row's fill-in intent is empty, so the started uri is the list template's own.
        assertEquals("dayschallenge://home?src=widget_list", shadowOf(app).nextStartedActivity.dataString)
    }
}
