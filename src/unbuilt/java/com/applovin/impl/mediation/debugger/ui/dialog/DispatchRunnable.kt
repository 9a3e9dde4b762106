/*
 * Bundles many unrelated deferred actions into one Runnable: type picks the action run on target,
 * and target must be of the class that case casts it to, or run throws ClassCastException. Most
 * cases hand target to a single call. The longer cases load emoji font metadata for a callback,
 * rethrow a wrapped error, drain queued calls, release instances whose weak references were
 * cleared, scan an activity's views for short text and advance an upload operation. Any type not
 * matched above runs the upload case.
 */
package com.applovin.impl.mediation.debugger.ui.dialog

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Trace

import async.WorkQueue

import calls.QueuedCall

import channel.ChannelResult

import com.applovin.impl.mediation.debugger.ui.d.d_2
import com.applovin.impl.sdk.d.g_2
import com.applovin.impl.sdk.e.f_2
import com.applovin.impl.sdk.e.s
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.facebook.appevents.h_2
import com.facebook.appevents.n_2
import com.facebook.appevents.o_2
import com.facebook.internal.r_2
import com.facebook.internal.u_2
import com.facebook.internal.v_2
import com.facebook.login.i_2
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer

import dispatch.CallDispatcher

import emoji.EmojiMetadataRepo
import emoji.FontMetadataLoader

import files.FileMapper

import filters.ViewFilter

import font.TypefaceFactory

import java.io.InputStream
import java.lang.ref.WeakReference

import lifecycle.ActivityViews

import messaging.MessageChannel

import org.apache.tika.parser.external.ExternalParser

import plugin.PendingCall

import reply.ReplyAdapter

import safety.CrashGuard

import scheduling.DelayedTask

import settings.OperationState

import state.FlagHolder

import trace.TraceNames

import upload.UploadTask

import util.Lists

import viewscan.ViewProcessor
import viewscan.ViewScanRegistry
import viewscan.ViewScanTask
import viewscan.ViewTree

import webview.InstanceManager
import webview.InstanceManagerApi
import webview.RemovalCallback

class DispatchRunnable(
    val target: Any,
    val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val adapter = target as b_2
                adapter.notifyDataSetChanged()
            }

            1 -> {
                val adapter = target as d_2
                adapter.notifyDataSetChanged()
            }

            2 -> {
                val editor = target as SharedPreferences.Editor
                // commit writes synchronously on the thread that runs this, unlike apply.
                editor.commit()
            }

            3 -> {
                val obj = target as g_2
                g_2.a(obj)
            }

            4 -> {
                val obj = target as f_2
                f_2.a(obj)
            }

            5 -> {
                val obj = target as s
                s.c(obj)
            }

            6 -> {
                val adView = target as MaxNativeAdView
                MaxNativeAdView.c(adView)
            }

            7 -> {
                val placer = target as MaxAdPlacer
                MaxAdPlacer.c(placer)
            }

            8 -> {
                val adapter = target as com.facebook.f_2
                adapter.a()
            }

            9 -> {
                val event = target as o_2
                // When CrashGuard already reports h_2 as crashing, the call is skipped, and
                // anything thrown by the call goes to CrashGuard rather than out of run.
                if (!CrashGuard.isCrashing(h_2::class.java)) {
                    try {
                        h_2.d(event)
                    } catch (error: Throwable) {
                        CrashGuard.handleThrowable(h_2::class.java, error)
                    }
                }
            }

            10 -> {
                val event = target as r_2
                r_2.g(event)
            }

            11 -> {
                val session = target as u_2
                val jsonString = v_2.b(session.b)
                session.a.c(jsonString)
            }

            12 -> {
                val fragment = target as i_2
                fragment.X()
            }

            13 -> {
                val manager = target as BiddingBaseManager
                BiddingBaseManager.c(manager)
            }

            14 -> {
                val state = target as ShowOperationState
                ShowOperationState.a(state)
            }

            15 -> {
                val view = target as BannerView
                BannerView.a(view)
            }

            16 -> {
                val container = target as ScarBannerContainer
                ScarBannerContainer.a(container)
            }

            17 -> {
                val listener = target as IUnityAdsInitializationListener
                listener.onInitializationComplete()
            }

            18 -> {
                val task = target as FontMetadataLoader

                synchronized(task.lock) {
                    // With no callback registered there is nobody to report to, so the load is
                    // skipped; the check uses the same lock that guards delivery.
                    if (task.callback == null) {
                        return
                    }
                }

                try {
                    val runResult = task.fetchFont()
                    // fetchFont runs outside the lock, so the fetch itself is not serialised with
                    // delivery.
                    val statusCode: Int = runResult.resultCode

                    if (statusCode == 2) {
                        synchronized(task.lock) {}
                    }

                    // Any non-zero status, including 2, fails the load and lands in the catch
                    // below, which reports the error.
                    if (statusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
                    }

                    val metadataRepo = try {
                        // Each beginSection is paired with an endSection in a finally, so the
                        // trace nesting stays balanced even when a step throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = task.context
                        val fontInfos = arrayOf(runResult)

                        Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"))
                        val typeface: Typeface? = try {
                            TypefaceFactory.impl.createFromFontInfo(context, fontInfos, 0)
                        } finally {
                            Trace.endSection()
                        }

                        val bufferWrapper = FileMapper.mapFile(task.context, runResult.uri)

                        // A missing mapped file or typeface counts as failure, so no repo is built
                        // from partial data.
                        if (bufferWrapper == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            val metadataList = n_2.h(bufferWrapper)
                            EmojiMetadataRepo(typeface, metadataList)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }

                    // Success goes to k and failure to j, both under the lock, and cleanUp runs on
                    // either path.
                    synchronized(task.lock) {
                        task.callback?.k(metadataRepo)
                    }
                    task.cleanUp()
                } catch (error: Throwable) {
                    synchronized(task.lock) {
                        task.callback?.j(error)
                    }
                    task.cleanUp()
                }
            }

            19 -> {
                val throwable = target as Throwable
                // An out-of-memory error is rethrown as a new OutOfMemoryError with the original
                // as its cause, which keeps the error type; anything else is wrapped in a
                // RuntimeException.
                if (throwable is OutOfMemoryError) {
                    val outOfMemory = OutOfMemoryError("Firestore (25.1.3) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    outOfMemory.initCause(throwable)
                    throw outOfMemory
                } else {
                    throw RuntimeException("Internal error in Cloud Firestore (25.1.3).", throwable)
                }
            }

            20 -> {
                // verifyIsCurrentThread is called first, so this case expects the queue's own
                // thread; the action runs only while future is non-null, and clearFuture is called
                // before it runs.
                val task = target as DelayedTask

                (task.queue as WorkQueue).verifyIsCurrentThread()
                if (task.future != null) {
                    task.clearFuture()
                    (task.action as Runnable).run()
                }
            }

            21 -> {
                val handler = target as io.flutter.plugin.platform.o_2
                handler.e(false)
            }

            22 -> {
                val scanTask = target as ViewScanTask
                if (!CrashGuard.isCrashing(ViewScanTask::class.java)) {
                    try {
                        val reference = scanTask.activityRef
                        try {
                            // Both root view and activity are read through a weak reference and
                            // are null once the activity is gone, in which case nothing is
                            // scanned.
                            val rootView = ActivityViews.getRootView(reference.get() as Activity?)
                            val activity = reference.get() as Activity?
                            if (rootView != null && activity != null) {
                                val viewList = ViewTree.childViews(rootView)
                                for (view in viewList) {
                                    // Views the filter rejects are skipped before their text is
                                    // read.
                                    if (ViewFilter.shouldSkip(view)) {
                                        continue
                                    }
                                    val text = ViewTree.textOf(view)
                                    // Only text of 1 to 300 characters is processed; a
                                    // 301-character label is skipped.
                                    if (text.isNotEmpty() && text.length <= 300) {
                                        val processedViews = ViewScanRegistry.processedViews
                                        val activityName: String = activity.localClassName
                                        ViewProcessor.process(view, rootView, activityName)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {

                        }
                    } catch (error: Throwable) {
                        // Exceptions from the scan are swallowed inside, so only other throwables,
                        // such as errors, reach CrashGuard.
                        CrashGuard.handleThrowable(ViewScanTask::class.java, error)
                    }
                }
            }

            23 -> {
                val result = target as PendingCall
                (result.reply as ChannelResult).notImplemented()
            }

            24 -> {
                val stream = target as InputStream
                ExternalParser.a(stream)
            }

            25 -> {
                // Drains queued calls in order, running the head's callback before removing it;
                // activeCall is checked before every call, so once it is non-null draining stops
                // and the rest stay queued.
                while (true) {
                    val dispatcher = target as CallDispatcher
                    val pending = dispatcher.pendingCalls
                    if (pending.isEmpty() || dispatcher.activeCall != null) {
                        return
                    }
                    // The head is removed only after its callback returns, so a callback that
                    // throws leaves it at the front of the queue.
                    val call = pending[0] as QueuedCall
                    call.callback.run()
                    pending.removeAt(0)
                }
            }

            26 -> {
                val manager = target as InstanceManager

                // Does nothing once stopped, which also ends the rescheduling below.
                if (!manager.stopped) {
                    while (true) {
                        // Polls until the reference queue is empty; each cleared reference maps to
                        // an identifier that is dropped from both instance maps before the removal
                        // message is sent.
                        val weakReference = manager.referenceQueue.poll() as WeakReference<*>? ?: break

                        // References with no recorded identifier are skipped and nothing is sent
                        // for them.
                        val identifier = manager.identifiers.remove(weakReference) as Long?
                        if (identifier != null) {
                            manager.weakInstances.remove(identifier)
                            manager.strongInstances.remove(identifier)

                            // tells the Dart side that the instance was garbage collected
                            val listener = manager.listener
                            val removalCallback = RemovalCallback(identifier)
                            val api = listener.b as InstanceManagerApi
                            val codec = InstanceManagerApi.codec
                            // The removal goes over the named channel with the identifier wrapped
                            // in a one-element list, and RemovalCallback handles the reply.
                            val messenger = api.messenger
                            MessageChannel(
                                messenger,
                                "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
                                codec,
                                null
                            ).send(Lists.of(identifier), ReplyAdapter(5, removalCallback))
                        }
                    }
                    // Re-posts releaseTask after releaseIntervalMillis, so cleanup repeats until
                    // the manager is stopped.
                    manager.handler.postDelayed(manager.releaseTask, manager.releaseIntervalMillis)
                }
            }

            27 -> {
                val manager = target as com.applovin.impl.mediation.nativeAds.a.c_2
                com.applovin.impl.mediation.nativeAds.a.c_2.a(manager)
            }

            28 -> {
                val flagTask = target as FlagHolder

                // stays set only while it is not locked
                flagTask.isSet = !(flagTask.isSet && flagTask.isLocked || !flagTask.isSet)
            }

            else -> {
                val uploadTask = target as UploadTask
                val operation = uploadTask.operation

                if (operation != null) {
                    val operationState = operation.b as OperationState
                    // operation.k runs only while the state is neither cancelled nor finished;
                    // scheduled is cleared in every case, even when operation is null.
                    if (!operationState.isCancelled && !operationState.isFinished) {
                        operation.k()
                    }
                }

                uploadTask.scheduled = null
            }
        }

    }
}
