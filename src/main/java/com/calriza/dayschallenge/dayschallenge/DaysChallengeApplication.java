/*
 * On process start, wraps the default uncaught exception handler once, then submits two
 * LogEventTask jobs to core.workers.common: the wake source "process_create" and the device uptime
 * in milliseconds.
 */
package com.calriza.dayschallenge.dayschallenge;

import G6.DefaultHandlerWrapper;

import W5.CoreHolder;
import a6.LogEventTask;
import a6.TaskCore;

import android.app.Application;
import android.os.SystemClock;

public class DaysChallengeApplication extends Application {

    // Set once the default uncaught exception handler has been wrapped.
    public static boolean initialized;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The class lock and static flag stop a second onCreate in the same process from wrapping
        // the wrapper again.
        synchronized (DaysChallengeApplication.class) {
            if (!initialized) {
                initialized = true;
                // This may be null if no default handler was set.
                Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler =
                        Thread.getDefaultUncaughtExceptionHandler();
                Thread.UncaughtExceptionHandler handlerWrapper =
                        new DefaultHandlerWrapper(defaultUncaughtExceptionHandler, 1);
                Thread.setDefaultUncaughtExceptionHandler(handlerWrapper);
            }
        }

        try {
            CoreHolder holder = CoreHolder.getInstance();
            TaskCore core = holder.core;
            core.workers.common.submit(new LogEventTask(core, "wake_source", "process_create", 0));
            // This is milliseconds since boot, including deep sleep, sent as a decimal string, for
            // example 123456 becomes "123456".
            long elapsedRealtime = SystemClock.elapsedRealtime();
            String uptime = Long.toString(elapsedRealtime);
            core.workers.common.submit(new LogEventTask(core, "wake_uptime_ms", uptime, 0));
        } catch (Throwable th) {
            // Failures while recording the startup keys are ignored.
        }
    }
}
