package com.calriza.dayschallenge.dayschallenge

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import widget.WidgetTasks
import java.io.File
import java.util.concurrent.CountDownLatch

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
        val file = System.getProperty("prefs") ?: "src/test/java/com/calriza/dayschallenge/dayschallenge/start-sample.json"
        val values = JSONObject(File(file).readText())
        val editor = app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
        for (key in values.keys()) {
            when (val value = values.get(key)) {
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Boolean -> editor.putBoolean(key, value)
                else -> editor.putString(key, value.toString())
            }
        }
        editor.commit()

        // Robolectric's host applies RemoteViews on the updating thread; the list needs a Looper there.
        WidgetTasks.executor().execute { if (Looper.myLooper() == null) Looper.prepare() }
        val manager = AppWidgetManager.getInstance(app)
        // Each widget with its size in dp, as res/xml gives it to the launcher.
        val sizes = mapOf(
            ChallengeDailyWidget::class.java to Pair(110, 110),
            ChallengeProgressWidget::class.java to Pair(280, 180),
            ChallengeQuoteWidget::class.java to Pair(260, 140),
            ChallengeListWidget::class.java to Pair(260, 240),
        )
        val providers = sizes.keys.toList()
        for ((index, provider) in providers.withIndex()) {
            val id = index + 1
            val component = ComponentName(app, provider)
            shadowOf(manager).bindAppWidgetId(id, component)
            manager.updateAppWidgetOptions(id, Bundle().apply {
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, sizes.getValue(provider).first)
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, sizes.getValue(provider).second)
            })
            // Data that no provider's filter takes keeps Robolectric's broadcast to this provider.
            app.sendBroadcast(
                Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                    .setData(Uri.parse("widget:$id"))
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)),
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        WidgetTasks.executor().execute { done.countDown() }
        done.await()

        // The list's rows, from its RemoteViewsService, as the launcher's adapter asks for them.
        val factory = Robolectric.setupService(ChallengeListRemoteViewsService::class.java)
            .onGetViewFactory(Intent(app, ChallengeListRemoteViewsService::class.java))
        factory.onCreate()
        val rows = List(factory.count) { factory.getViewAt(it) }

        val out = File("target/widgets").apply { mkdirs() }
        for ((index, provider) in providers.withIndex()) {
            val id = index + 1
            val view = shadowOf(manager).getViewFor(id)
            val list = view.findViewById<ListView>(R.id.challenge_list_view)
            list?.adapter = object : BaseAdapter() {
                override fun getCount() = rows.size
                override fun getItem(position: Int) = rows[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?) =
                    rows[position].apply(app, parent)
            }
            val density = app.resources.displayMetrics.density
            val width = (sizes.getValue(provider).first * density).toInt()
            val height = (sizes.getValue(provider).second * density).toInt()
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
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) {
            val name = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "text"
            println("  $name: ${view.text}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
