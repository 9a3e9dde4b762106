package com.calriza.dayschallenge.dayschallenge

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.RemoteViews
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import widget.WidgetTasks
import java.util.concurrent.CountDownLatch

/** The launcher's part under Robolectric, for the tests and the start. */
object WidgetHost {

    /**
     * Places a widget of [provider] under [id], with the host's size [options], delivers its
     * APPWIDGET_UPDATE broadcast, waits for the update and returns the view the host shows.
     */
    fun show(app: Context, provider: Class<*>, id: Int, options: Bundle? = null): View {
        // Robolectric's host applies RemoteViews on the updating thread, and a list adapter needs a
        // Looper there, as the launcher's main thread has.
        WidgetTasks.executor().execute { if (Looper.myLooper() == null) Looper.prepare() }
        val manager = AppWidgetManager.getInstance(app)
        val component = ComponentName(app, provider)
        // Binding the id to the provider lets the manager accept options and updates for it.
        shadowOf(manager).bindAppWidgetId(id, component)
        // Options set before the broadcast let the provider read its size during the update.
        if (options != null) manager.updateAppWidgetOptions(id, options)
        // Robolectric offers a broadcast to every receiver whose filter takes it, whatever its
        // component; data that no filter takes keeps it to the named provider, as Android does.
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .setData(Uri.parse("widget:$id"))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)),
        )
        // Idling the main looper delivers the broadcast, so the provider's onUpdate runs here.
        shadowOf(Looper.getMainLooper()).idle()
        val done = CountDownLatch(1)
        // The executor has one thread and runs tasks in order. The latch therefore opens only
        // after the update work queued before it has finished.
        WidgetTasks.executor().execute { done.countDown() }
        done.await()
        return shadowOf(manager).getViewFor(id)
    }

    /** The list's rows from its RemoteViewsService, marked as collection items as the launcher does. */
    fun rows(app: Context): List<RemoteViews> {
        // setupService runs the service's own onCreate. The factory's onCreate below is what loads
        // the rows.
        val factory = Robolectric.setupService(ChallengeListRemoteViewsService::class.java)
            .onGetViewFactory(Intent(app, ChallengeListRemoteViewsService::class.java))
        factory.onCreate()
        return List(factory.count) {
            factory.getViewAt(it).also { row ->
                // RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD, which lets a row's fill-in intent work.
                ReflectionHelpers.callInstanceMethod<Unit>(
                    row, "addFlags", ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 2),
                )
            }
        }
    }

    /** Gives [list] an adapter over [rows], as the launcher's adapter would; they show at its next layout. */
    fun fill(list: ListView, rows: List<RemoteViews>) {
        // Each getView applies the RemoteViews afresh and never reuses convertView.
        list.adapter = object : BaseAdapter() {
            override fun getCount() = rows.size
            override fun getItem(position: Int) = rows[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?) =
                rows[position].apply(list.context, parent)
        }
    }
}
