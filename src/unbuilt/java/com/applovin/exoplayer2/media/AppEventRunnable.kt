/*
 * Runs one of three deferred actions picked by type. Types 0 and 1 pass data, context and
 * timestamp to static helpers. Type 2 tracks the activity session held in ActivityTracker: it
 * compares timestamp with the session's last event time to start a session, end one or count an
 * interruption, then stamps and saves the session.
 */
package com.applovin.exoplayer2.media

import android.content.Context

import com.applovin.impl.adview.q_2
import com.facebook.internal.C_2
import com.facebook.p_2

import lifecycle.ActivityTracker
import lifecycle.SessionEventLogger
import session.SessionState

class AppEventRunnable(
    val data: Any,
    val context: Any,
    val timestamp: Long,
    val type: Int,
) : Runnable {
  /**
   * Reorders its arguments and fixes type to 2, so this form always takes the session branch.
   */
  constructor(timestamp: Long, data: String, context: Context) :
      this(data, context, timestamp, 2)

  override fun run() {
    when (type) {
      0 -> {
        val size = data as n_2.a_2
        n_2.a_2.b(size, context, timestamp)
        return
      }
      1 -> {
        val result = data as q_2
        val context = context as Context
        q_2.c(result, context, timestamp)
        return
      }
      else -> {
        val activityName = data as String
        val applicationContext = context as Context

        val currentSession = ActivityTracker.currentSession
        val lastEventTime: Long? = currentSession?.lastEventTime

        // With no session, the timestamp opens one and a start is logged; the gap checks below run
        // only for an existing session with a recorded lastEventTime.
        if (ActivityTracker.currentSession == null) {
          ActivityTracker.currentSession = SessionState(timestamp, null)

          val appId = ActivityTracker.appId

          SessionEventLogger.logSessionStart(applicationContext, activityName, appId)
        } else if (lastEventTime != null) {
          val elapsedSinceLastEvent = timestamp - lastEventTime
          val appSettings = C_2.b(
              p_2.b(),
          )
          val sessionTimeoutSeconds = appSettings?.b ?: 60

          // The timeout is in seconds and is 60 when no settings are found; then a 61000 ms gap
          // ends the old session and starts a new one, a 5000 ms gap only counts an interruption,
          // and an 800 ms gap does neither.
          if (elapsedSinceLastEvent > sessionTimeoutSeconds * 1000) {

            // The old session is logged as ended before it is replaced, so the end is recorded
            // against it.
            SessionEventLogger.logSessionEnd(activityName, ActivityTracker.currentSession, ActivityTracker.appId)

            val appId = ActivityTracker.appId
            SessionEventLogger.logSessionStart(applicationContext, activityName, appId)
            ActivityTracker.currentSession = SessionState(timestamp, null)
          } else if (elapsedSinceLastEvent > 1000) {
            val session = ActivityTracker.currentSession
            session?.interruptionCount = (session?.interruptionCount ?: 0) + 1
          }
        }

        ActivityTracker.currentSession?.lastEventTime = timestamp
        val lastSession = ActivityTracker.currentSession
        lastSession?.save()
        return
      }
    }
  }
}
