/*
 * Renders a home-screen widget showing a daily quote wrapped in typographic quote marks, with a
 * built-in line when none is stored. onUpdate runs updateWidgets on a background executor under
 * goAsync and finishes the broadcast in a finally block. updateWidgets reads the quote and theme
 * once. For each widget id it then draws a background at that widget's size, colors the icon, text
 * and label, and picks a font size from the quote's length and the panel height. Last, it attaches
 * a tap intent that opens the quote screen.
 */
package com.calriza.dayschallenge.dayschallenge

import launch.LaunchIntents

import widget.WidgetTasks
import widget.WidgetTheme

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.net.Uri
import android.widget.RemoteViews

/**
 * ChallengeQuoteWidget
 * ─────────────────────
 * Daily quote rendered as a quick glance. • Reads `daily_quote` from HomeWidgetPreferences.
 * • Tapping anywhere opens the app on the quote screen.
 */
class ChallengeQuoteWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        WidgetTasks.log("widget:quote")
        // Read + bitmap work runs on a background executor; goAsync() keeps the
        // broadcast alive until it finishes.
        val pendingResult = goAsync()
        WidgetTasks.executor().execute(
            Runnable {
                try {
                    updateWidgets(context, appWidgetManager, appWidgetIds)
                } finally {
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
            // A missing key and a null value both become "", which selects the fallback quote
            // below.
            val quote = prefs.getString("daily_quote", "") ?: ""

            val theme = WidgetTheme.backgroundColor(context, 0xFFE8D5F2.toInt(), "quote")
            val headingColor = WidgetTheme.textColor(theme)
            val accent = WidgetTheme.accentColor(theme)

            for (id in ids) {
                val views = RemoteViews(context.packageName, R.layout.widget_quote)
                // 260 x 140 are the fallback dimensions passed to widgetSize; panelH also drives
                // the font scaling below.
                val (panelW, panelH) = WidgetTheme.widgetSize(context, manager, id, 260, 140)
                views.setImageViewBitmap(
                    R.id.quote_bg,
                    WidgetTheme.backgroundBitmap(context, theme, panelW, panelH),
                )

                views.setTextColor(R.id.quote_icon, accent)
                views.setTextColor(R.id.quote_text, headingColor)
                views.setTextColor(R.id.quote_lbl, accent)

                // Fallback copy when no quote is stored.
                val displayQuote = if (quote.isEmpty()) {
                    "“Small daily improvements are the key to long-term results.”"
                } else {
                    "“$quote”"
                }
                views.setTextViewText(R.id.quote_text, displayQuote)

                // Shorter quotes get a larger body size; longer ones shrink to fit.
                val textLen = displayQuote.length
                // The length includes the two added quote marks. Example: a 60-character stored
                // quote measures 62, lands in the over-40 band and gets 15 sp.
                val textSp = when {
                    textLen > 100 -> 12f
                    textLen > 70 -> 13.5f
                    textLen > 40 -> 15f
                    else -> 17f
                }
                // Panels under 300 px tall shrink the size by 10%, so 15 sp becomes 13.5 sp.
                val adjusted = if (panelH < 300) textSp * 0.9f else textSp
                // setTextSize with a single float argument treats the value as sp.
                views.setFloat(R.id.quote_text, "setTextSize", adjusted)

                views.setOnClickPendingIntent(
                    R.id.quote_root,
                    LaunchIntents.open(context, Uri.parse("dayschallenge://quote?src=widget_quote")),
                )
                // Pushes the finished views for this id, replacing what it showed before.
                manager.updateAppWidget(id, views)
            }
        }
    }
}
