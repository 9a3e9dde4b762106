package launch

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Pending intents that open this app at one of its deep links. */
object LaunchIntents {

    /**
     * Opens this app's package at [uri]. Intents with different data are distinct, so each uri gets
     * its own PendingIntent; it is mutable so that a collection's rows can fill it in.
     */
    fun open(context: Context, uri: Uri): PendingIntent {
        // setPackage keeps this view intent inside this app, even if another app handles the same
        // scheme.
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
        // Every uri shares request code 0. FLAG_UPDATE_CURRENT refreshes an equal pending intent
        // instead of reusing its old extras.
        return PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
    }
}
