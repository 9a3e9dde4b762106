package widget

import com.calriza.dayschallenge.dayschallenge.R

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService

/**
 * The rows of the list widget: one a challenge in "challenge_list", showing its title, in the text
 * colour of the list's stored background. A row tap fills in the list's pending-intent template.
 */
class ChallengeListFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {

    private var titles: List<String> = emptyList()
    private var textColor = 0

    /**
     * onCreate and onDataSetChanged share load, so a notified change rereads both the titles and
     * the text colour.
     */
    override fun onCreate() = load()

    override fun onDataSetChanged() = load()

    private fun load() {
        val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        val rawJson = prefs.getString("challenge_list", "[]") ?: "[]"
        // Malformed JSON gives no rows, as in ChallengeListWidget.
        titles = try {
            val list = org.json.JSONArray(rawJson)
            // A non-object entry, or one without a title, gives an empty row. The row count
            // therefore always equals the array length.
            List(list.length()) { list.optJSONObject(it)?.optString("title", "") ?: "" }
        } catch (e: Exception) {
            emptyList()
        }
        // 0xFFB8D4E8 is the list's colour when no widget_bg_list is stored.
        textColor = WidgetTheme.textColor(WidgetTheme.backgroundColor(context, 0xFFB8D4E8.toInt(), "list"))
    }

    override fun onDestroy() {
        // After destroy, getCount returns 0.
        titles = emptyList()
    }

    override fun getCount(): Int = titles.size

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_list_item)
        views.setTextViewText(R.id.list_item_title, titles[position])
        views.setTextColor(R.id.list_item_title, textColor)
        // The empty fill-in intent adds nothing of its own. It lets a tap on the title fire the
        // list's template intent.
        views.setOnClickFillInIntent(R.id.list_item_title, Intent())
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Ids are row positions, so they are not stable across reloads.
     */
    override fun hasStableIds(): Boolean = false
}
