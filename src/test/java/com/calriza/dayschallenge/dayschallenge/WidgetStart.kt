package com.calriza.dayschallenge.dayschallenge

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: plays the launcher for the app's four widgets under Robolectric. It writes the values of
 * a JSON file (-Dprefs=FILE, else start-sample.json beside this file) into HomeWidgetPreferences,
 * places one of each widget, sends each its APPWIDGET_UPDATE broadcast, prints what the widgets
 * show and writes each as a PNG under target/widgets/. It asserts nothing; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class WidgetStart {

    @Test
    fun start() {
        // Robolectric creates the app's Application, DaysChallengeApplication, as Android does.
        val app = RuntimeEnvironment.getApplication()
        // The default path is relative to the working directory.
        val file = System.getProperty("prefs") ?: "src/test/java/com/calriza/dayschallenge/dayschallenge/start-sample.json"
        val values = JSONObject(File(file).readText())
        val editor = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
        for (key in values.keys()) {
            // JSONObject yields Int for whole numbers that fit and Long for larger ones, such as
            // an opaque ARGB colour. Each is stored with its own type, and doubles, arrays and
            // objects are stored as strings.
            when (val value = values.get(key)) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        // commit writes synchronously, so the providers read these values during the updates
        // below.
        editor.commit()

        // Each widget with its size in dp, as res/xml gives it to the launcher.
        val sizes = mapOf(
            ChallengeDailyWidget::class.java to Pair(110, 110),
            ChallengeProgressWidget::class.java to Pair(280, 180),
            ChallengeQuoteWidget::class.java to Pair(260, 140),
            ChallengeListWidget::class.java to Pair(260, 240),
        )
        val density = app.resources.displayMetrics.density
        val out = File("target/widgets").apply { mkdirs() }
        // mapOf keeps insertion order, so the ids run 1 to 4 in the order listed.
        for ((index, entry) in sizes.entries.withIndex()) {
            val (provider, size) = entry
            // The sizes reach the providers as host options in dp, as a launcher passes them.
            val options = Bundle().apply {
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, size.first)
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, size.second)
            }
            val view = WidgetHost.show(app, provider, index + 1, options)
            val list = view.findViewById<ListView>(R.id.challenge_list_view)
            // Only the list widget has this view. Its rows come from the service and appear at the
            // layout below.
            if (list != null) WidgetHost.fill(list, WidgetHost.rows(app))
            // At xhdpi the density is 2, so 110 dp gives 220 px.
            val width = (size.first * density).toInt()
            val height = (size.second * density).toInt()
            // Exact specs lay the view out at the widget's full size before it is drawn.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
            )
            view.layout(0, 0, width, height)

            println("== ${provider.simpleName}")
            printTexts(view)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val png = File(out, "${provider.simpleName}.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  -> $png")
        }
    }

    private fun printTexts(view: View) {
        // Hidden views and all their children are skipped.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) {
            // A view without an id is printed under the name "text".
            val name = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "text"
            println("  $name: ${view.text}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
