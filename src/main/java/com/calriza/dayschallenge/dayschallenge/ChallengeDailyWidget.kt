/*
 * Renders a home-screen widget showing how many of today's tasks are complete, as a count and a
 * circular progress ring. onUpdate hands the work to a background executor and keeps the broadcast
 * open with goAsync until updateWidgets returns. updateWidgets reads the two counters and the
 * theme colors once. Then, for each widget id, it builds a fresh RemoteViews with a background
 * sized to that widget, a ring bitmap, status text and a tap target, and pushes it to the
 * AppWidgetManager.
 */
package com.calriza.dayschallenge.dayschallenge

import launch.LaunchIntents

import widget.WidgetTasks
import widget.WidgetTheme

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.widget.RemoteViews

/**
 * ChallengeDailyWidget
 * ────────────────────
 * Shows today's daily progress: completed / total as a ring + big numbers.
 * • Large square — donut ring fills based on done/total ratio.
 * • Tapping anywhere opens the app.
 *
 * Data keys:
 *   challenge_daily_done  (int)   — number of completed tasks today
 *   challenge_daily_total (int)   — total tasks today
 */
class ChallengeDailyWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        WidgetTasks.log("widget:daily")
        // Read + bitmap work runs on a background executor; goAsync() keeps the
        // broadcast alive until it finishes.
        val pendingResult = goAsync()
        WidgetTasks.executor().execute(
            Runnable {
                try {
                    // Runs on the executor thread; if drawing throws, the finally below still
                    // executes.
                    updateWidgets(context, appWidgetManager, appWidgetIds)
                } finally {
                    // Must run on every path, including failures; otherwise the system keeps the
                    // broadcast pending until it times out.
                    pendingResult.finish()
                }
            },
        )
    }

    companion object {
        fun updateWidgets(
            context: Context,
            manager: AppWidgetManager,
            ids: IntArray,
        ) {
            val prefs = context.getSharedPreferences(
                "HomeWidgetPreferences", Context.MODE_PRIVATE,
            )
            // Negative stored values are clamped to 0, and missing keys also read as 0, which
            // later selects the "no challenges" label.
            val done = prefs.getInt("challenge_daily_done", 0).coerceAtLeast(0)
            val total = prefs.getInt("challenge_daily_total", 0).coerceAtLeast(0)

            // The hex literal is the default background handed to WidgetTheme with the "daily"
            // key; the text and accent colors are both computed from whatever color comes back, so
            // they match it.
            val theme = WidgetTheme.backgroundColor(context, 0xFFF2C4B3.toInt(), "daily")
            val onBg = WidgetTheme.textColor(theme)
            val accent = WidgetTheme.accentColor(theme)

            for (id in ids) {
                val views = RemoteViews(context.packageName, R.layout.widget_daily)
                // 110 x 110 are the fallback dimensions given to widgetSize; the returned pair
                // sizes the background bitmap for this id only.
                val (panelW, panelH) = WidgetTheme.widgetSize(context, manager, id, 110, 110)
                views.setImageViewBitmap(
                    R.id.daily_bg,
                    WidgetTheme.backgroundBitmap(context, theme, panelW, panelH),
                )

                views.setTextColor(R.id.daily_title, accent)
                views.setTextColor(R.id.daily_done, onBg)
                views.setTextColor(R.id.daily_lbl, accent)

                // ── Progress ring bitmap ────────────────────────────
                val ringSize = 240 // px
                // The ring bitmap has the same fixed 240 px size for every widget, whatever the
                // panel size.
                val bitmap = Bitmap.createBitmap(ringSize, ringSize, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val pad = 15f
                // The 15 px inset is larger than half of the 22 px stroke (11 px), so the outer
                // edge of the ring stays inside the bitmap.
                val rect = RectF(pad, pad, ringSize - pad, ringSize - pad)
                val stroke = 22f

                // Track — faint on the theme's surface
                val trackColor = if (WidgetTheme.isLight(theme)) 0x33000000 else 0x33FFFFFF
                val trackPaint = Paint().apply {
                    this.color = trackColor
                    style = Paint.Style.STROKE
                    strokeWidth = stroke
                    strokeCap = Paint.Cap.ROUND
                    isAntiAlias = true
                }
                // The full 360° track is drawn first so the progress arc paints on top of it.
                canvas.drawArc(rect, 0f, 360f, false, trackPaint)

                // Progress arc — accent from the theme; sweep length carries the count
                if (total > 0) {
                    // The total > 0 guard above prevents division by zero. Example: 3 done of 4
                    // gives 0.75 and a 270° sweep; 5 of 4 is capped at 1, a full circle.
                    val fraction = (done.toFloat() / total).coerceIn(0f, 1f)
                    val sweep = fraction * 360f
                    val fillPaint = Paint().apply {
                        this.color = accent
                        style = Paint.Style.STROKE
                        strokeWidth = stroke
                        strokeCap = Paint.Cap.ROUND
                        isAntiAlias = true
                    }
                    // A start angle of -90° begins the arc at the top and sweeps clockwise; with
                    // nothing done the sweep is 0 and no arc is drawn.
                    if (sweep > 0f) canvas.drawArc(rect, -90f, sweep, false, fillPaint)
                }
                views.setImageViewBitmap(R.id.daily_ring, bitmap)

                // Big numbers + status sub-label
                views.setTextViewText(R.id.daily_done, "$done/$total")
                views.setTextViewText(
                    R.id.daily_lbl,
                    when {
                        // The first matching branch wins, so 0 of 0 reads "no challenges", and 5
                        // of 4 reads "all done".
                        total == 0 -> "no challenges"
                        done >= total -> "all done"
                        else -> "done"
                    },
                )

                // The whole root is the tap target, and the query parameter tags the launch as
                // coming from the daily widget.
                views.setOnClickPendingIntent(
                    R.id.daily_root,
                    LaunchIntents.open(context, Uri.parse("dayschallenge://home?src=widget_daily")),
                )
                // Replaces everything this widget id was showing with the views built above.
                manager.updateAppWidget(id, views)
            }
        }
    }
}
