/*
 * Runs one of many deferred jobs chosen by the integer kind, casting the untyped target and
 * payload to the types that kind expects. A caller must pair each kind with matching argument
 * types, or the cast in run throws ClassCastException. Many kinds report their outcome by
 * completing a TaskCompletionSource or counting down a CountDownLatch passed as payload, so the
 * waiting side learns when the work ends. The class keeps no state of its own; every branch reads
 * or changes state held by the target or by static holders such as EventBuffer, Logger and
 * FirestoreRegistry. Any kind outside 0 to 28 falls into the final RemoteStore branch.
 */
package app.dispatch

import C4.GraphSupport
import F5.ConnectivityContext
import F5.IntentHandler
import F5.ResultSupplier
import F6.ConnectivityCallback
import F6.ListenerHolder
import G2.TransportImpl
import G2.TransportRuntime
import G4.ForcedSender
import Q5.Logging
import R0.WindowLayoutInfo
import T4.AdapterHolder
import T4.ChangeResult
import T4.FirestoreErrorCode
import T6.ByteResult
import T6.EventListener
import T6.ResultListener
import U0.WindowLayoutHolder
import U4.User
import V4.OnlineState
import W4.FirestoreClient
import Y1.EditTextTracker
import Y4.ClientSetup
import Y4.ConfigureIndexesTask
import Y4.LocalStore
import Y4.ScheduledTask
import Y6.ConfigCache
import Z1.EventBuffer
import Z4.Ranked
import A.Ordering
import A0.StreamHolder
import D2.Priority
import J3.ErrorReporter
import Z6.TrackerRegistry
import a2.EventLogger
import a2.Indexer
import a5.Item
import a5.KeyChange
import app.instrument.InstrumentUtils
import b7.FirestoreRegistry
import b7.PluginResult
import b8.SetUtils
import c5.ConnectivityReceiver
import c5.FontCallback
import c5.HeaderNames
import c5.NetworkStatus
import c5.RemoteStore
import c5.StreamHandler
import c5.StreamState
import j4.EventTracker
import p2.Reflect
import s2.Logger
import s7.HeaderKey
import s7.Metadata
import s7.StreamStatus
import v8.Encodings
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import org.apache.tika.embedder.ExternalEmbedder

/**
 * Runs a deferred callback. The [kind] selects which piece of work is run
 * with [target] and [payload].
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    override fun run() {
        // Each branch casts target and payload on entry, so a mismatched pair fails before any
        // work is done in that branch.
        when (kind) {
            0 -> {
                // The stream's current contents are copied out with toByteArray and handed to the
                // ByteResult as one array.
                val out = payload as ByteArrayOutputStream
                (target as ByteResult).success(out.toByteArray())
            }

            1 -> {
                (target as IntentHandler).handleIntent(payload as Intent?)
            }

            2 -> {
                // Exactly one of setResult or setException is called: the computed value on
                // success, or the thrown Exception otherwise.
                val completion = payload as TaskCompletionSource<Any?>
                val supplier = target as ResultSupplier
                try {
                    completion.setResult(supplier.compute())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }

            3 -> {
                // The listener is reached through the holder's listener field, which must be a
                // ResultListener; a null payload list is passed through unchanged.
                val listener = (target as ListenerHolder).listener as ResultListener
                listener.onResult(payload as List<*>?)
            }

            4 -> {
                val forcedSender = target as ForcedSender
                // The latch is counted down after the try block, so a waiting thread is released
                // even when the send throws an Exception.
                val completion = payload as CountDownLatch
                try {
                    val transport = forcedSender.transport
                    val priority = Priority.HIGHEST
                    // Only a TransportImpl can be forced; its context is rebuilt with HIGHEST
                    // priority and passed to the runtime uploader with a second argument of 1. Any
                    // other transport only logs a warning, and only when the WARN level is
                    // loggable for that tag.
                    if (transport is TransportImpl) {
                        val event = transport.transportContext.withPriority(priority)
                        TransportRuntime.getInstance().uploader.logAndUpdateState(event, 1)
                    } else {
                        val tag = Logging.tag("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, "Expected instance of `TransportImpl`, got `$transport`.")
                        }
                    }
                } catch (_: Exception) {
                    // Ignored
                }
                // Reached after both outcomes above, including the swallowed exception.
                completion.countDown()
            }

            5 -> {
                (target as FontCallback).onFontLoaded(payload as Typeface?)
            }

            6 -> {
                (target as JobInfoSchedulerService).jobFinished(
                    payload as JobParameters?,
                    false
                )
            }

            7 -> {
                // The input stream and output stream are handed to ExternalEmbedder.a as they are,
                // and nulls are not checked here.
                ExternalEmbedder.a(target as InputStream?, payload as OutputStream?)
            }

            8 -> {
                val callback = payload as TaskCompletionSource<Any?>
                val firestore = target as FirebaseFirestore
                try {
                    // Only FirebaseFirestoreException is routed into the task; any other exception
                    // from configure escapes run and leaves the task incomplete.
                    ClientSetup.configure(firestore.b, firestore.c, firestore.d)
                    callback.setResult(null)
                } catch (exception: FirebaseFirestoreException) {
                    callback.setException(exception)
                }
            }

            9 -> {
                val adapter = target as AdapterHolder
                // The listener is reached through the adapter's target and must be both an
                // EventListener and a ResultListener.
                val eventListener = adapter.adapter.target as EventListener as ResultListener
                eventListener.onResult(payload as ChangeResult?)
            }

            10 -> {
                val holder = target as WindowLayoutHolder
                val layoutInfo = payload as WindowLayoutInfo
                holder.consumer.accept(layoutInfo)
            }

            11 -> {
                val firestoreClient = target as FirestoreClient
                val syncEngine = firestoreClient.syncEngine
                // This only logs a warning; the callback is still queued and resolves once the
                // writes are acknowledged.
                if (!syncEngine.remoteStore.networkEnabled) {
                    Logger.log(
                        "F",
                        "The network is disabled. The task returned by 'awaitPendingWrites()' will not complete until the network is enabled.",
                        1
                    )
                }
                val largestBatchId =
                    syncEngine.localStore.mutationQueue.getLargestBatchId()
                val callback = payload as TaskCompletionSource<Any?>
                // A largest batch id of -1 resolves the task at once. Otherwise the callback joins
                // the list kept under that id, for example id 7 with no entry creates an empty
                // list and adds the callback as its first waiter.
                if (largestBatchId == -1) {
                    callback.setResult(null)
                } else {
                    val pendingWrites = syncEngine.pendingWrites
                    if (!pendingWrites.containsKey(largestBatchId)) {
                        pendingWrites.put(largestBatchId, ArrayList<Any?>())
                    }
                    (pendingWrites.get(largestBatchId) as MutableList<Any?>).add(callback)
                }
            }

            12 -> {
                // The payload list goes into ConfigureIndexesTask, which is run through the
                // persistence layer under the label "Configure indexes".
                val localStore = (target as FirestoreClient).localStore
                localStore.persistence.F(
                    "Configure indexes",
                    ConfigureIndexesTask(localStore, payload as List<*>?, 0)
                )
            }

            13 -> {
                val firestoreClient = target as FirestoreClient
                // This requires that the sync engine exists before the user is read or switched.
                InstrumentUtils.require(
                    firestoreClient.syncEngine != null,
                    "SyncEngine not yet initialized"
                )
                val user = payload as User
                val syncEngine = firestoreClient.syncEngine
                Logger.log(
                    "FirestoreClient",
                    "Credential changed. Current user: %s",
                    1,
                    user.uid
                )
                // Comparing with equals means a repeated credential for the same user skips the
                // cancel and re-query block below, and only the stream restart may still run.
                val hasNewUser = !syncEngine.currentUser.equals(user)
                syncEngine.currentUser = user
                if (hasNewUser) {
                    val pendingWrites = syncEngine.pendingWrites
                    // Every write waiter queued by kind 11 is failed with CANCELLED, since those
                    // batch ids belonged to the previous user; the map is cleared right after.
                    for (pendingWrite in pendingWrites.entries) {
                        for (completion in pendingWrite.value as List<TaskCompletionSource<Any?>>) {
                            completion.setException(
                                FirebaseFirestoreException(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    FirestoreErrorCode.CANCELLED
                                )
                            )
                        }
                    }
                    pendingWrites.clear()
                    val localStore = syncEngine.localStore
                    // Batches of the previous user, read before the user is switched
                    val batches =
                        localStore.mutationQueue.getAllBatches()
                    // The order matters: batches were read for the old user above, the user is
                    // switched, the two startup tasks are run, and the new user's batches are read
                    // after.
                    localStore.changeUser(user)
                    localStore.persistence.F("Start IndexManager", ScheduledTask(localStore, 0))
                    localStore.persistence.F(
                        "Start MutationQueue",
                        ScheduledTask(localStore, 1)
                    )
                    val mutations =
                        localStore.mutationQueue.getAllBatches()
                    // Keys touched by either user's batches are gathered, so documents that change
                    // visibility in both directions are re-queried and emitted together.
                    var affectedDocuments = Ranked.EMPTY
                    val iterator = Arrays.asList(batches, mutations).iterator()
                    while (iterator.hasNext()) {
                        val itemIterator = iterator.next().iterator()
                        while (itemIterator.hasNext()) {
                            val item = itemIterator.next() as Item
                            for (keyChange in item.changes as List<KeyChange>) {
                                affectedDocuments = affectedDocuments.add(keyChange.key)
                            }
                        }
                    }
                    syncEngine.emitChanges(
                        localStore.queryEngine.getDocumentsAffected(
                            affectedDocuments
                        ), null
                    )
                }
                val remoteStore = syncEngine.remoteStore
                // Streams restart only when the network is enabled; the same sequence of clearing
                // the flag, closing, resetting backoff with 1 and restarting both streams also
                // appears in the final branch.
                if (remoteStore.networkEnabled) {
                    Logger.log("RemoteStore", "Restarting streams for new credential.", 1)
                    remoteStore.networkEnabled = false
                    remoteStore.closeStreams()
                    remoteStore.backoff.reset(1)
                    remoteStore.writeStream.start()
                    remoteStore.watchStream.start()
                    remoteStore.startStreams()
                }
            }

            14 -> {
                val view = target as View
                val tracker = payload as EditTextTracker
                // When Reflect reports EditTextTracker disabled, the branch returns before
                // touching the view.
                if (Reflect.isDisabled(EditTextTracker::class.java)) {
                    return
                }
                try {
                    // Views that are not EditText are ignored without error, and any Throwable is
                    // passed to Reflect.handleThrowable rather than escaping run.
                    if (view is EditText) {
                        tracker.onEditTextAttached(view)
                    }
                } catch (t: Throwable) {
                    Reflect.handleThrowable(EditTextTracker::class.java, t)
                }
            }

            15 -> {
                (target as LocalStore).onlineStateTracker.updateOnlineState(payload as OnlineState?)
            }

            // The payload may be null and is stored as the queue's last stream token without
            // checks.
            16 -> {
                (target as LocalStore).mutationQueue.setLastStreamToken(payload as com.google.protobuf.l_2?)
            }

            17 -> {
                val callback = payload as TaskCompletionSource<Any?>
                val configCache = target as ConfigCache
                try {
                    // The static ConfigCache.cache is cleared only after flush returns, so a
                    // failing flush leaves the cache intact and fails the callback.
                    configCache.flush()
                    ConfigCache.cache.clear()
                    callback.setResult(null)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }

            18 -> {
                val newEvents = payload as List<Any?>
                // Events are handled only for an id absent from blockedIds and present in
                // allowedIds; being in both sets means they are dropped.
                if (!SetUtils.contains(
                        EventBuffer.blockedIds,
                        target as Int
                    ) && SetUtils.contains(EventBuffer.allowedIds, target)
                ) {
                    // Below 5 the new events are inserted at the front and the counter grows. At 5
                    // the buffer is emptied and the counter reset, and this call's events are
                    // discarded. From 0, five calls add events, and the sixth clears them.
                    if (EventBuffer.flushCount >= 5) {
                        EventBuffer.getEvents().clear()
                        EventBuffer.flushCount = 0
                    } else {
                        EventBuffer.getEvents().addAll(0, newEvents)
                        EventBuffer.flushCount++
                    }
                }
            }

            19 -> {
                val trackerName = target as String
                val callback = payload as TaskCompletionSource<Any?>
                val registry = TrackerRegistry.entries
                try {
                    val tracker = EventTracker.forName(trackerName)
                    // An IllegalStateException from flush is swallowed and the callback still
                    // succeeds; any other Exception, including one from forName, fails the
                    // callback.
                    try {
                        tracker.flush()
                    } catch (e: IllegalStateException) {
                    }
                    callback.setResult(null)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }

            20 -> {
                val eventName = target as String
                val parameters = payload as Bundle
                // When EventLogger is disabled the event is dropped silently, and any Throwable
                // while logging goes to Reflect.handleThrowable.
                if (Reflect.isDisabled(EventLogger::class.java)) {
                    return
                }
                try {
                    val context: Context = com.facebook.p_2.a()
                    val logger =
                        com.facebook.appevents.k_2(context, null)
                    // The bundle is passed first and the event name second to the logger's d
                    // method.
                    logger.d(parameters, eventName)
                } catch (t: Throwable) {
                    Reflect.handleThrowable(EventLogger::class.java, t)
                }
            }

            21 -> {
                val indexer = target as Indexer
                val indexerTask = payload as TimerTask
                if (Reflect.isDisabled(Indexer::class.java)) {
                    return
                }
                try {
                    try {
                        val timer = indexer.timer
                        // Any previous timer is cancelled first, so at most one schedule made by
                        // this branch drives the task on this indexer.
                        if (timer != null) {
                            timer.cancel()
                        }
                        // Clearing lastHash means the next kind 22 comparison cannot match, so the
                        // first object after rescheduling is always sent.
                        indexer.lastHash = null
                        val newTimer = Timer()
                        // The task first runs without delay and then about every 1000 milliseconds
                        // on the new timer's thread.
                        newTimer.scheduleAtFixedRate(indexerTask, 0L, 1000L)
                        indexer.timer = newTimer
                    } catch (e: Exception) {
                        Log.e(Indexer.TAG, "Error scheduling indexing job", e)
                    }
                } catch (t: Throwable) {
                    Reflect.handleThrowable(Indexer::class.java, t)
                }
            }

            22 -> {
                val indexedObject = target as String
                val indexer = payload as Indexer
                if (Reflect.isDisabled(Indexer::class.java)) {
                    return
                }
                try {
                    val charset = Encodings.CHARSET
                    // The string is encoded with Encodings.CHARSET before being passed with "MD5"
                    // to O_2.x, and the result is used as the object's hash.
                    val byteArray = indexedObject.toByteArray(charset)
                    val objectHash =
                        com.facebook.internal.O_2.x("MD5", byteArray)
                    val activeAccessToken =
                        com.facebook.a_2.s
                    val accessToken =
                        GraphSupport.getCurrentToken()
                    // A request is sent when the hash is null or differs from lastHash. With
                    // lastHash "h1", an object hashing to "h1" is skipped and one hashing to "h2"
                    // is sent with that hash.
                    if (objectHash == null || !objectHash.equals(indexer.lastHash)) {
                        val request =
                            GraphSupport.newRequest(
                                indexedObject,
                                accessToken,
                                com.facebook.p_2.b()
                            )
                        indexer.sendIndex(request, objectHash)
                    }
                } catch (t: Throwable) {
                    Reflect.handleThrowable(Indexer::class.java, t)
                }
            }

            23 -> {
                val loggingEnabled = target as Boolean
                val pluginResult = payload as PluginResult
                val registry = FirestoreRegistry.instances
                try {
                    // Enabling logging sets level 1, disabling sets 2; the plugin result succeeds
                    // with null, and a failure is reported through ErrorReporter.
                    Logger.level = if (loggingEnabled) 1 else 2
                    pluginResult.success(null)
                } catch (e: Exception) {
                    ErrorReporter.reportError(pluginResult, e)
                }
            }

            24 -> {
                val firestoreRegistry = target as FirestoreRegistry
                val callback = payload as TaskCompletionSource<Any?>
                val registry = FirestoreRegistry.instances
                try {
                    // The registry is locked while each instance's j task is awaited and the
                    // instance removed, so this thread blocks until every task finishes.
                    synchronized(registry) {
                        for (entry in registry.entries) {
                            val firestore = entry.key as FirebaseFirestore
                            Tasks.await(firestore.j())
                            FirestoreRegistry.remove(firestore)
                        }
                    }
                    // The registry is shut down only after every instance was handled; an
                    // Exception on the way fails the callback and skips this step.
                    firestoreRegistry.shutdown()
                    callback.setResult(null)
                } catch (e: Exception) {
                    callback.setException(e)
                }
            }

            25 -> {
                val holder = target as StreamHolder
                // Nothing is collected when the Logger is not loggable, so header parsing costs
                // nothing with logging off.
                if (!Logger.isLoggable()) {
                    return
                }
                val metadata: MutableMap<String, String?> = HashMap()
                val rawMetadata = payload as Metadata
                // Metadata of size 0 gives an empty set. Otherwise each raw name is decoded as
                // ISO-8859-1 into a set, so repeated header names are read once.
                val headers: Set<String> = if (rawMetadata.size == 0) {
                    Collections.emptySet()
                } else {
                    val result = HashSet<String>(rawMetadata.size)
                    var index = 0
                    while (index < rawMetadata.size) {
                        val headerName =
                            String(rawMetadata.getRaw(index), StandardCharsets.ISO_8859_1)
                        result.add(headerName)
                        index++
                    }
                    Collections.unmodifiableSet(result)
                }
                for (headerName in headers) {
                    // The allow-list check lowercases with Locale.ENGLISH, so "Content-Type"
                    // matches an entry "content-type"; a header that is not allowed is never read.
                    if (HeaderNames.allowed.contains(headerName.lowercase(Locale.ENGLISH))) {
                        val headerValue =
                            rawMetadata.get(HeaderKey(headerName, Metadata.ASCII_MARSHALLER)) as String?
                        metadata.put(headerName, headerValue)
                    }
                }
                // A log line is written only when at least one allowed header was found.
                if (!metadata.isEmpty()) {
                    val stream = holder.stream as StreamHandler<*, *>
                    Logger.log(
                        stream.javaClass.simpleName,
                        "(%x) Stream received headers: %s",
                        1,
                        System.identityHashCode(stream),
                        metadata
                    )
                }
            }

            26 -> {
                val holder = target as StreamHolder
                val status = payload as StreamStatus
                val stream = holder.stream as StreamHandler<*, *>
                // OK and failed statuses differ only in log level and text; both go on to close
                // the stream.
                if (status.isOk()) {
                    Logger.debug(
                        stream.javaClass.simpleName,
                        "(%x) Stream closed.",
                        System.identityHashCode(stream)
                    )
                } else {
                    Logger.warn(
                        stream.javaClass.simpleName,
                        "(%x) Stream closed with status: %s.",
                        System.identityHashCode(stream),
                        status
                    )
                }
                // The stream must already be started, checked before it is closed with the Error
                // state and the received status.
                InstrumentUtils.require(
                    stream.isStarted(),
                    "Can't handle server close on non-started stream!"
                )
                stream.closeWithState(StreamState.Error, status)
            }

            27 -> {
                // The callback passed here is expected to be the one registered earlier with this
                // ConnectivityManager.
                val callback = payload as ConnectivityCallback?
                val connectivityContext = target as ConnectivityContext
                (connectivityContext.connectivityManager as ConnectivityManager).unregisterNetworkCallback(
                    callback
                )
            }

            28 -> {
                // The receiver passed here is expected to be the one registered earlier on this
                // Context.
                val receiver = payload as ConnectivityReceiver?
                val connectivityContext = target as ConnectivityContext
                (connectivityContext.context as Context).unregisterReceiver(receiver)
            }

            else -> {
                val store = target as RemoteStore
                // The payload is compared with REACHABLE and UNREACHABLE, and any other status
                // moves on to the restart check.
                val isReachable = NetworkStatus.REACHABLE == payload as NetworkStatus
                val backoff = store.backoff
                // When reachable with backoff flag 2 set, or unreachable with flag 3 set, the
                // change is ignored; in every other case the streams restart if the network is
                // enabled.
                if (isReachable && Ordering.isFlagSet(
                        backoff.flags,
                        2
                    )
                    || (NetworkStatus.UNREACHABLE == payload && Ordering.isFlagSet(
                        backoff.flags,
                        3
                    ))
                ) {
                    // NO-OP
                } else if (store.networkEnabled) {
                    Logger.log(
                        "RemoteStore",
                        "Restarting streams for network reachability change.",
                        1
                    )
                    // This sequence matches the credential-change restart in kind 13, so the two
                    // paths rebuild streams in the same order.
                    store.networkEnabled = false
                    store.closeStreams()
                    backoff.reset(1)
                    store.writeStream.start()
                    store.watchStream.start()
                    store.startStreams()
                }
            }
        }
    }
}
