/*
 * Renders a home-screen widget listing active challenges, whose rows are supplied by a
 * RemoteViewsService. onUpdate moves updateWidgets onto a background executor and keeps the
 * broadcast alive with goAsync until it finishes. updateWidgets parses the stored JSON array only
 * to count its entries for the header and the empty state. The rows themselves come from the
 * service bound to the list view, and the closing data-changed call asks it to reload them.
 */
package com.calriza.dayschallenge.dayschallenge

import launch.LaunchIntents

import widget.WidgetTasks
import widget.WidgetTheme

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews

/**
 * ChallengeListWidget
 * ────────────────────
 * Scrollable list of active challenges. • Served by [ChallengeListRemoteViewsService]. • Tapping a
 * row opens the app through the pending-intent template. • Text colors follow the widget's
 * stored background color.
 */
class ChallengeListWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        WidgetTasks.log("widget:list")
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
            // A missing key and a null string both fall back to an empty JSON array.
            val rawJson = prefs.getString("challenge_list", "[]") ?: "[]"
            // Malformed JSON counts as zero, so the widget shows its empty view instead of failing
            // the update.
            val count = try {
                org.json.JSONArray(rawJson).length()
            } catch (e: Exception) {
                0
            }

            val theme = WidgetTheme.backgroundColor(context, 0xFFB8D4E8.toInt(), "list")
            val onBg = WidgetTheme.textColor(theme)
            val accent = WidgetTheme.accentColor(theme)

            for (id in ids) {
                val views = RemoteViews(context.packageName, R.layout.widget_list)
                // 260 x 240 are the fallback dimensions passed to widgetSize.
                val (panelW, panelH) = WidgetTheme.widgetSize(context, manager, id, 260, 240)
                views.setImageViewBitmap(
                    R.id.list_bg,
                    WidgetTheme.backgroundBitmap(context, theme, panelW, panelH),
                )

                views.setTextColor(R.id.list_title, accent)
                views.setTextColor(R.id.list_count, accent)
                views.setTextColor(R.id.empty_view, onBg)

                // Bind the ListView to our RemoteViewsService for scrollable rows.
                val svcIntent = Intent(context, ChallengeListRemoteViewsService::class.java).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                    // Storing the intent's own URI as its data makes intents for different widget
                    // ids unequal under Intent.filterEquals, which compares data but ignores
                    // extras. Without this, every widget instance would share one adapter binding.
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }
                views.setRemoteAdapter(R.id.challenge_list_view, svcIntent)
                // The list view shows empty_view by itself whenever its adapter has no rows.
                views.setEmptyView(R.id.challenge_list_view, R.id.empty_view)

                views.setTextViewText(
                    R.id.list_count,
                    if (count > 0) "$count active" else "",
                )
                // Visibility is also set directly from the count, so the empty message appears
                // even before the adapter has loaded.
                views.setViewVisibility(
                    R.id.empty_view,
                    if (count == 0) View.VISIBLE else View.GONE,
                )

                val launch = LaunchIntents.open(context, Uri.parse("dayschallenge://home?src=widget_list"))
                views.setOnClickPendingIntent(R.id.list_row, launch)
                // The same launch intent is the template that row fill-in intents merge into, so
                // tapping a row opens the app just as tapping the header does.
                views.setPendingIntentTemplate(R.id.challenge_list_view, launch)
                manager.updateAppWidget(id, views)
                // Called after updateAppWidget so the adapter fetches its rows again, even when
                // the bound intent has not changed.
                manager.notifyAppWidgetViewDataChanged(id, R.id.challenge_list_view)
            }
        }
    }
}
