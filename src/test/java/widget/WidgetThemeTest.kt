/*
 * Checks WidgetTheme's colour choices against contrast ratios, and that a stored background and
 * the host's size options override the passed defaults.
 */
package widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.calriza.dayschallenge.dayschallenge.ChallengeQuoteWidget
import android.graphics.Color
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetThemeTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The contrast ratio of two colours: the lighter luminance plus 0.05 over the darker plus
     * 0.05, so 1 for equal colours and 21 for white on black.
     */
    private fun contrast(a: Int, b: Int): Float {
        val (light, dark) = listOf(Color.luminance(a), Color.luminance(b)).sortedDescending()
        return (light + 0.05f) / (dark + 0.05f)
    }

    @Test
    fun textIsDarkOnLightColoursAndWhiteOnDarkOnesAndTheAccentStaysReadable() {
        assertEquals(0xFF1A1A1A.toInt(), WidgetTheme.textColor(0xFFB8D4E8.toInt()))
        assertEquals(Color.WHITE, WidgetTheme.textColor(0xFF202040.toInt()))
        // The greys straddle the 0.2 threshold: 0x777777 has a luminance of about 0.18 and takes
        // white, 0x7F7F7F about 0.21 and takes the dark text.
        for (background in listOf(Color.WHITE, Color.BLACK, 0xFF777777.toInt(), 0xFF7F7F7F.toInt(), Color.RED, Color.BLUE)) {
            val text = WidgetTheme.textColor(background)
            val other = if (text == Color.WHITE) 0xFF1A1A1A.toInt() else Color.WHITE
            // Whichever text colour is chosen never contrasts less with the background than the
            // other would.
            assertTrue(contrast(background, text) >= contrast(background, other))
            assertEquals(0xFF, Color.alpha(WidgetTheme.accentColor(background)))
            // The accent must stay opaque and reach at least 3:1 against its background.
            assertTrue(contrast(background, WidgetTheme.accentColor(background)) >= 3f)
        }
    }

    @Test
    fun storedBackgroundAndHostSizeWinOverTheDefaults() {
        val prefs = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        assertEquals(1, WidgetTheme.backgroundColor(app, 1, "quote"))
        // The app stores an opaque colour as a long.
        prefs.edit().putLong("widget_bg_quote", 0xFF123456L).commit()
        assertEquals(0xFF123456.toInt(), WidgetTheme.backgroundColor(app, 1, "quote"))

        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(5, ComponentName(app, ChallengeQuoteWidget::class.java))
        // A freshly bound id has no size options, so both defaults come back.
        assertEquals(Pair(280, 180), WidgetTheme.widgetSize(app, manager, 5, 280, 180))
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 100)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 50)
        }
        manager.updateAppWidgetOptions(5, options)
        val density = app.resources.displayMetrics.density
        // Host sizes are in dp, scaled by density and truncated to px.
        assertEquals(Pair((100 * density).toInt(), (50 * density).toInt()), WidgetTheme.widgetSize(app, manager, 5, 280, 180))
    }
}
