/*
 * Runs DaysChallengeApplication.onCreate twice under Robolectric and checks that the default
 * uncaught-exception handler is wrapped only once, and that the wake keys reach CoreHolder's core.
 */
package com.calriza.dayschallenge.dayschallenge

import G6.DefaultHandlerWrapper
import W5.CoreHolder
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaysChallengeApplicationTest {

    @Test
    fun startWrapsTheDefaultHandlerOnceAndRecordsTheWake() {
        val app = RuntimeEnvironment.getApplication() as DaysChallengeApplication
        // A new process: the flag outlives Robolectric's reset of the default handler between tests.
        DaysChallengeApplication.initialized = false
        app.onCreate()
        val wrapper = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(wrapper is DefaultHandlerWrapper)

        // A second onCreate must leave the same handler in place rather than wrap the wrapper.
        app.onCreate()
        assertSame(wrapper, Thread.getDefaultUncaughtExceptionHandler())

        val core = CoreHolder.getInstance().core
        // The core's single worker runs tasks in order, so waiting on an empty one means any key
        // writes queued before it have run.
        core.workers.common.submit {}.get()
        assertEquals("process_create", core.customKeys["wake_source"])
        assertEquals(SystemClock.elapsedRealtime().toString(), core.customKeys["wake_uptime_ms"])
    }
}
