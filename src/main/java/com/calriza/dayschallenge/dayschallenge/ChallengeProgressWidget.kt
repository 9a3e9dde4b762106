/*
 * Renders a home-screen widget for a single challenge: its title, the current day out of the
 * total, that day's task, a progress bar, a "Today" completion badge and an optional streak badge.
 * As in the other widgets, onUpdate runs updateWidgets on a background executor under goAsync.
 * updateWidgets reads every key once and works out the day number and today's task. For each
 * widget id it then fills either an empty state or the active challenge, and both paths use the
 * same progressBar and bindTodayMarker helpers. bindTodayMarker draws the rounded pill behind the
 * badge and colors its marker and label from the theme accent.
 */
package com.calriza.dayschallenge.dayschallenge

import challenge.ChallengeDates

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
import android.view.View
import android.widget.RemoteViews

/**
 * ChallengeProgressWidget
 * ────────────────────────
 * Single-challenge glance: title, Day X of Y, today's task, progress bar. • Reads the single
 * challenge_* keys. • Shows an empty state when none is active. • Streak badge shows 🔥 in the
 * accent color on days with a completion, a dimmed text-style 🔥 otherwise. • Tapping anywhere
 * opens the app.
 */
class ChallengeProgressWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        WidgetTasks.log("widget:progress")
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

            // The flag defaults to true, so a widget with no stored data falls into the empty
            // state.
            val isEmpty = prefs.getBoolean("challenge_empty", true)
            val title = prefs.getString("challenge_title", "") ?: ""
            val startDate = prefs.getString("challenge_start_date", "") ?: ""
            // A missing key reads as 21, and the clamp to at least 1 keeps the later currentDay /
            // total division defined.
            val total = prefs.getInt("challenge_total", 21).coerceAtLeast(1)
            val tasksJson = prefs.getString("challenge_tasks", "[]") ?: "[]"
            val lastDoneDate = prefs.getString("challenge_last_done_date", "") ?: ""
            val streakCurrent = prefs.getInt("streak_current", 0)
            val streakActive = prefs.getBoolean("streak_active_today", false)
            val streakEnabled = prefs.getBoolean("streak_enabled", true)

            val currentDay = ChallengeDates.currentDay(total, startDate)
            val doneToday = ChallengeDates.isToday(lastDoneDate)
            var todayTask = ""
            // Tasks are only looked up for a positive day, since a day of 0 or less is rendered as
            // the empty state below.
            if (currentDay > 0) {
                try {
                    val tasks = org.json.JSONArray(tasksJson)
                    if (tasks.length() > 0) {
                        // Day N maps to index N-1, clamped to the array. Example: with 5 tasks,
                        // day 1 reads index 0, and day 9 reuses index 4.
                        val idx = (currentDay - 1).coerceIn(0, tasks.length() - 1)
                        // A parse failure in this block leaves todayTask empty, and the title is
                        // shown in its place later.
                        todayTask = tasks.optString(idx, "")
                    }
                } catch (e: Exception) {
                }
            }

            val theme = WidgetTheme.backgroundColor(context, 0xFFF5B598.toInt(), "progress")
            val onBg = WidgetTheme.textColor(theme)
            // A translucent near-black on light backgrounds and a translucent white on dark ones;
            // the Long literals are narrowed to Int ARGB values.
            val dimmedText = (if (WidgetTheme.isLight(theme)) 0x991A1A1A else 0xCCFFFFFF).toInt()
            val accent = WidgetTheme.accentColor(theme)

            for (id in ids) {
                val views = RemoteViews(context.packageName, R.layout.widget_progress)

                val (panelW, panelH) = WidgetTheme.widgetSize(context, manager, id, 280, 180)
                views.setImageViewBitmap(
                    R.id.progress_bg,
                    WidgetTheme.backgroundBitmap(context, theme, panelW, panelH),
                )

                views.setTextColor(R.id.pchal_title, onBg)
                views.setTextColor(R.id.pchal_day, onBg)
                views.setTextColor(R.id.pchal_day_lbl, accent)
                views.setTextColor(R.id.pchal_today, dimmedText)

                // Progress bar geometry — width follows the panel, height scales with density.
                val density = context.resources.displayMetrics.density
                // The bar spans the panel width minus 16 dp on each side, with a 40 px minimum. For
                // example, a 280 px panel at density 2 gives 280 - 64 = 216 px.
                val barSize = (panelW - 16f * density * 2).toInt().coerceAtLeast(40)
                // The bar is 8 dp thick with a 4 px minimum, for example 16 px at density 2.
                val stroke = (8f * density).toInt().coerceAtLeast(4)
                // Keeps the accent's RGB and replaces its alpha with 0x40 (about 25%), so the
                // unfilled track is a faint tint of the fill color.
                val track = (accent and 0xFFFFFF) or 0x40000000

                // Any one of three conditions gives the empty state: the empty flag, a blank
                // title, or a day that is not positive.
                if (isEmpty || title.isEmpty() || currentDay <= 0) {
                    views.setTextViewText(
                        R.id.pchal_title,
                        context.getString(R.string.widget_no_active_challenge),
                    )
                    views.setTextViewText(R.id.pchal_day, "0")
                    views.setTextViewText(R.id.pchal_day_lbl, "of 21")
                    views.setTextViewText(
                        R.id.pchal_today,
                        context.getString(R.string.widget_no_active_challenge_subtitle),
                    )
                    views.setTextColor(R.id.pchal_today, dimmedText)
                    // With a fraction of 0 only the track is drawn.
                    views.setImageViewBitmap(R.id.pchal_bar, WidgetTheme.progressBar(track, accent, 0f, barSize, stroke))
                    // In the empty state the badge always shows as not done, whatever the
                    // last-done date says.
                    bindTodayMarker(context, views, false, theme)
                } else {
                    views.setTextViewText(R.id.pchal_title, title)
                    views.setTextViewText(R.id.pchal_day, currentDay.toString())
                    views.setTextViewText(R.id.pchal_day_lbl, "of $total")
                    // Shows today's task, and falls back to the challenge title when the task list
                    // produced nothing.
                    views.setTextViewText(
                        R.id.pchal_today,
                        if (todayTask.isNotEmpty()) todayTask
                        else if (title.isNotEmpty()) title
                        else "Open app for today's task",
                    )
                    views.setTextColor(R.id.pchal_today, dimmedText)
                    // Example: day 7 of 21 fills about a third of the bar; the clamp caps a day
                    // past the total at a full bar.
                    val fraction = (currentDay.toFloat() / total).coerceIn(0f, 1f)
                    views.setImageViewBitmap(
                        R.id.pchal_bar,
                        WidgetTheme.progressBar(track, accent, fraction, barSize, stroke),
                    )
                    bindTodayMarker(context, views, doneToday, theme)
                }

                // Streak badge — hidden when the streak feature is off or no streak to show.
                if (streakEnabled && streakCurrent > 0) {
                    views.setViewVisibility(R.id.pchal_streak, View.VISIBLE)
                    // Appending U+FE0E asks for the text (monochrome) presentation of the emoji,
                    // so the glyph takes the dimmed text color rather than full-color rendering.
                    val icon = if (streakActive) "🔥" else "🔥\uFE0E"
                    views.setTextViewText(R.id.pchal_streak, "$icon $streakCurrent")
                    // An inactive streak uses the accent at alpha 0x80, about half opacity.
                    views.setTextColor(
                        R.id.pchal_streak,
                        if (streakActive) accent else (accent and 0xFFFFFF) or 0x80000000.toInt(),
                    )
                } else {
                    views.setViewVisibility(R.id.pchal_streak, View.GONE)
                }

                // The whole root opens the app, and the query parameter tags this widget as the
                // source.
                views.setOnClickPendingIntent(
                    R.id.progress_root,
                    LaunchIntents.open(context, Uri.parse("dayschallenge://home?src=widget_progress")),
                )
                manager.updateAppWidget(id, views)
            }
        }

        /**
         * Draws the "Today" badge background as a rounded bitmap and sets its ✓ / ○ marker and
         * label colors.
         */
        fun bindTodayMarker(
            context: Context,
            views: RemoteViews,
            isDone: Boolean,
            theme: Int,
        ) {
            // The pill is 76 x 24 dp in pixels, for example 152 x 48 px at density 2, and its
            // corner radius is half the height so both ends are fully round.
            val density = context.resources.displayMetrics.density
            // Clear any background resource on the badge.
            views.setInt(R.id.pchal_today_badge, "setBackgroundResource", 0)

            val w = (76 * density).toInt().coerceAtLeast(1)
            val h = (24 * density).toInt().coerceAtLeast(1)
            val bg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bg)
            val r = h / 2f
            val paint = Paint().apply { isAntiAlias = true }
            // Done fills the pill with opaque white; not done fills it with a mostly transparent
            // grey at alpha 0x20.
            if (isDone) {
                paint.color = 0xFFFFFFFF.toInt()
                paint.style = Paint.Style.FILL
            } else {
                paint.color = 0x20808080.toInt()
                paint.style = Paint.Style.FILL
            }
            canvas.drawRoundRect(
                RectF(0f, 0f, w.toFloat(), h.toFloat()),
                r,
                r,
                paint,
            )
            views.setImageViewBitmap(R.id.today_badge_bg, bg)

            val accent = WidgetTheme.accentColor(theme)
            // When done, the ✓ and its label use the full accent. Otherwise the ○ and the label
            // use the accent at half alpha.
            if (isDone) {
                views.setTextViewText(R.id.today_done_icon, "✓")
                views.setTextColor(R.id.today_done_icon, accent)
                views.setTextColor(R.id.today_done_text, accent)
            } else {
                views.setTextViewText(R.id.today_done_icon, "○")
                val dimmedAccent = (accent and 0xFFFFFF) or 0x80000000.toInt()
                views.setTextColor(R.id.today_done_icon, dimmedAccent)
                views.setTextColor(R.id.today_done_text, dimmedAccent)
            }
            // The label text is the same in both states; only the icon and the colors change.
            views.setTextViewText(R.id.today_done_text, "Today")
        }
    }
}
