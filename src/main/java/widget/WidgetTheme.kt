package widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

/** Colours, sizes and the drawn panels that the widgets share. */
object WidgetTheme {

    /**
     * The background colour stored for a widget kind ("daily", "progress", "quote", "list") under
     * widget_bg_<kind>, else [default]. The app may store it as an int or a long.
     */
    fun backgroundColor(context: Context, default: Int, kind: String): Int {
        val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        // prefs.all returns whatever type was stored. toInt turns a stored Long such as 0xFF123456
        // into the same ARGB int, and a non-number falls back to default.
        return (prefs.all["widget_bg_$kind"] as? Number)?.toInt() ?: default
    }

    /** Above this luminance the dark text colour contrasts more than white does. */
    fun isLight(color: Int): Boolean = Color.luminance(color) > 0.2f

    fun textColor(color: Int): Int = if (isLight(color)) 0xFF1A1A1A.toInt() else Color.WHITE

    /** The background's hue, darkened on light colours and lightened on dark ones, opaque. */
    fun accentColor(color: Int): Int {
        val light = isLight(color)
        // On light colours a channel keeps 30%, e.g. 200 becomes 60. On dark colours it moves 70%
        // toward 255, e.g. 40 becomes 40 + 215 * 7 / 10 = 190.
        fun shade(channel: Int) = if (light) channel * 3 / 10 else channel + (255 - channel) * 7 / 10
        // Color.rgb makes the result opaque whatever the input's alpha.
        return Color.rgb(shade(Color.red(color)), shade(Color.green(color)), shade(Color.blue(color)))
    }

    /** The widget's size in px from the host's size options, or the defaults where it gives none. */
    fun widgetSize(
        context: Context,
        manager: AppWidgetManager,
        id: Int,
        defaultWidth: Int,
        defaultHeight: Int,
    ): Pair<Int, Int> {
        val options = manager.getAppWidgetOptions(id)
        val density = context.resources.displayMetrics.density
        // The options hold dp. A missing key reads as 0 and selects the default, which is used as
        // px unchanged.
        val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        return Pair(
            if (width > 0) (width * density).toInt() else defaultWidth,
            if (height > 0) (height * density).toInt() else defaultHeight,
        )
    }

    /** The widget's panel: a rounded rectangle in [color]. */
    fun backgroundBitmap(context: Context, color: Int, width: Int, height: Int): Bitmap {
        // createBitmap rejects a zero size, so each side is at least 1 px.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // A 16 dp corner radius, converted to px.
        val radius = 16f * context.resources.displayMetrics.density
        val paint = Paint().apply {
            this.color = color
            isAntiAlias = true
        }
        Canvas(bitmap).drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        return bitmap
    }

    /** A rounded bar in [track], filled with [fill] from the left for [fraction] of its width. */
    fun progressBar(track: Int, fill: Int, fraction: Float, width: Int, height: Int): Bitmap {
        // Width and height must be positive here, since createBitmap throws otherwise.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Half the height gives fully round ends.
        val radius = height / 2f
        val paint = Paint().apply {
            color = track
            isAntiAlias = true
        }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, paint)
        // The fill uses the same radius, e.g. fraction 0.25 on a 200 px bar fills 50 px with a
        // rounded right end.
        if (fraction > 0f) {
            paint.color = fill
            canvas.drawRoundRect(RectF(0f, 0f, width * fraction, height.toFloat()), radius, radius, paint)
        }
        return bitmap
    }
}
