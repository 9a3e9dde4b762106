package com.calriza.dayschallenge.dayschallenge

import widget.ChallengeListFactory

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Serves the rows of [ChallengeListWidget]; the factory / view-holder logic lives in
 * [ChallengeListFactory].
 */
class ChallengeListRemoteViewsService : RemoteViewsService() {
    /**
     * The intent is not passed to the factory, so every list widget instance gets the same rows.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ChallengeListFactory(applicationContext)
}
