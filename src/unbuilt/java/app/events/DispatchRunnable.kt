/*
 * Packs four untyped arguments and an integer kind into one Runnable, so that many unrelated jobs
 * can be handed to executors, handlers or thread pools as one type. run() switches on kind, casts
 * the arguments back to the types that job expects, and performs it. The jobs are: writing session
 * user data and rollouts, scheduling a transport event, finishing engine initialization on the
 * main thread, building and sending a Firestore aggregation request, initializing a Firebase app,
 * running a named query, forwarding ad and click-prediction calls, reporting a method error, and
 * relaying WebView client callbacks. The two secondary constructors place their arguments in the
 * slots that cases 3 and 4 read, so any caller must pair each kind with the slot order its case
 * casts from, or run() fails at the cast. No state is kept between calls beyond what the passed
 * objects hold.
 */
package app.events

import android.app.Activity
import android.content.Context
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import app.AppInstance
import app.AppOptions

import backendimpl.DecoratingBackend

import bridge.MessageChannel
import bridge.SwitchingTask

import callbacks.SwitchingCallback
import callbacks.SwitchingFailureListener

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.sdk.AppLovinAd
import com.facebook.internal.O_2
import com.google.android.gms.common.internal.M_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestoreException

import common.CommonUtils

import continuations.SwitchingContinuation

import coreplugin.CorePlugin
import coreplugin.InitializeResponse
import coreplugin.OptionsMessage

import crashguard.CrashGuard

import engine.CompletionCallback

import errors.ExceptionHandler

import firestore.AggregateQuery
import firestore.Query
import firestore.ResultSetter

import firestoreplugin.AppMessage
import firestoreplugin.FirestorePlugin
import firestoreplugin.QueryOptions
import firestoreplugin.ResultCallback

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference

import lists.ListUtils

import loader.EngineLoader
import loader.InitCompleteRunnable

import messages.MethodResult
import messages.Messenger

import methods.ResultDispatcher

import ml.ModelRunner
import ml.ModelTask

import model.AggregateField
import model.AverageField
import model.CountField
import model.FirestoreQuery
import model.QuerySnapshot
import model.StatusCode
import model.SumField

import org.json.JSONObject

import protos.Aggregation
import protos.AggregationRequest
import protos.AvgAggregation
import protos.Converters
import protos.CountAggregation
import protos.FieldReference
import protos.StructuredAggregation
import protos.SumAggregation

import queue.WorkQueue

import schedule.ScheduleCallback

import scheduler.EventScheduler

import store.StoreGuard

import suggestedevents.Features
import suggestedevents.PredictionHistory
import suggestedevents.ViewClickListener

import transport.TransportContext
import transport.TransportEvent

import userdata.UserMetadata

import webkitcompat.ResourceErrorCompat

import webview.CompatWebViewClient
import webview.PlainWebViewClient
import webview.ReplyForwarder
import webview.ReplyHandler
import webview.ResultSink

// kind selects which operation run() performs on the four stored arguments
class DispatchRunnable(
    val primary: Any?,
    val secondary: Any?,
    val callback: Any?,
    val tertiary: Any?,
    val kind: Int
) : Runnable {

    /**
     * Aggregation form: the result source goes into the callback slot and the field list into
     * tertiary, matching the casts in case 3, with kind fixed at 3.
     */
    constructor(
        aggregateQuery: AggregateQuery?,
        query: Query?,
        fields: List<*>?,
        resultSource: TaskCompletionSource<*>?
    ) : this(aggregateQuery, query, resultSource, fields, 3)

    /**
     * Initialization form: the app name lands in secondary and the options in callback, which is
     * the order case 4 reads them back in, with kind fixed at 4.
     */
    constructor(
        plugin: CorePlugin?,
        options: OptionsMessage?,
        appName: String?,
        resultSource: TaskCompletionSource<*>?
    ) : this(plugin, appName, options, resultSource, 4)

    /**
     * Runs one job per call on whatever thread the caller chose. Several kinds block on a future
     * or on Tasks.await, and Tasks.await rejects the main thread, so those kinds must be submitted
     * to a background thread.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds 0 to 17 have their own branches. Any other value, including negatives, takes the
        // else branch and reports an HTTP error through a plain WebView client.
        when (kind) {
            0 -> {
                val userMetadata = primary as UserMetadata
                // The user id is the reference held in the AtomicMarkableReference, and its mark
                // is not consulted. A null id means no user data is written.
                val userId = (userMetadata.userId as AtomicMarkableReference<*>).reference as String?
                val sessionId = secondary as String
                val store = userMetadata.store as MetadataStore
                if (userId != null) {
                    store.writeUserData(sessionId, (userMetadata.userId as AtomicMarkableReference<*>).reference as String)
                }

                val callbackMap = callback as Map<*, *>
                if (!callbackMap.isEmpty()) {
                    store.writeKeyData(sessionId, callbackMap, false)
                }

                // Rollouts are written as JSON to the session's rollouts-state file in
                // MetadataStore.CHARSET. An empty list skips this whole step and leaves any
                // existing file as it was.
                val list = tertiary as List<*>
                if (!list.isEmpty()) {
                    val file = store.fileStore.getSessionFile(sessionId, "rollouts-state")
                    if (list.isEmpty()) {
                        MetadataStore.deleteWithMessage(file, "Rollout state is empty for session: $sessionId")
                    } else {
                        var bufferedWriter: BufferedWriter? = null
                        // The writer is flushed inside the try, so a failed write surfaces here
                        // and is logged rather than being lost at close time.
                        try {
                            val json = MetadataStore.rolloutsToJson(list)
                            val fileOutputStream = FileOutputStream(file)
                            val outStream = OutputStreamWriter(fileOutputStream, MetadataStore.CHARSET)
                            bufferedWriter = BufferedWriter(outStream)
                            bufferedWriter.write(json)
                            bufferedWriter.flush()
                        } catch (exception: Exception) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", exception)
                            // On any serialization or I/O failure the file is deleted, so a partly
                            // written JSON document does not stay behind for the session.
                            MetadataStore.deleteQuietly(file)
                        } finally {
                            // Runs on both paths. bufferedWriter is still null if the failure came
                            // before the writer was built.
                            CommonUtils.closeOrLog(bufferedWriter, "Failed to close rollouts state file.")
                        }
                    }
                }
            }

            1 -> {
                val transportContext = secondary as TransportContext
                val scheduleCallback = callback as ScheduleCallback
                val event = tertiary as TransportEvent
                val scheduler = primary as EventScheduler
                val logger = EventScheduler.LOGGER
                try {
                    // The backend is looked up by the context's backend name. An unregistered name
                    // is reported to the callback as IllegalArgumentException, and nothing is
                    // scheduled.
                    val backend = scheduler.backendRegistry.get(transportContext.backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + transportContext.backendName + "' is not registered"
                        logger.warning(message)
                        scheduleCallback.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event before it is stored. The storing runs
                        // inside the guard's critical section through a SwitchingCallback of kind
                        // 3.
                        val decoratedEvent = (backend as DecoratingBackend).decorate(event)
                        (scheduler.guard as StoreGuard).runCriticalSection(
                            SwitchingCallback(scheduler, transportContext, decoratedEvent, 3))
                        // Success is signalled only after the critical section returns. An
                        // exception from the lookup, the decoration or the critical section is
                        // logged and passed to the callback instead.
                        scheduleCallback.onSchedule(null)
                    }
                } catch (exception: Exception) {
                    logger.warning("Error scheduling event " + exception.message)
                    scheduleCallback.onSchedule(exception)
                }
            }

            2 -> {
                val loader = primary as EngineLoader
                try {
                    // Blocks until the loader's initialization future completes. A failure is
                    // logged and rethrown wrapped in RuntimeException, so nothing is posted to the
                    // main thread.
                    loader.initFuture.get()
                } catch (exception: Exception) {
                    Log.e("FlutterLoader", "Flutter initialization failed.", exception)
                    throw RuntimeException(exception)
                }

                val looper = Looper.getMainLooper()
                // From API 28 an asynchronous handler is used, whose messages are not held back by
                // synchronization barriers in the main looper. Older versions fall back to a plain
                // handler on the same looper.
                val mainHandler = if (Build.VERSION.SDK_INT >= 28) Handler.createAsync(looper) else Handler(looper)

                val successBridge = tertiary as CompletionCallback
                val context = secondary as Context
                val handler = callback as Handler
                // The completion step runs on the main thread and receives the loader, the
                // context, the caller's handler and the completion callback.
                mainHandler.post(InitCompleteRunnable(loader, context, handler, successBridge))
            }

            3 -> {
                val aggregateQuery = primary as AggregateQuery
                val query = secondary as Query
                val fields = tertiary as List<*>
                val taskCompletionSource = callback as TaskCompletionSource<*>
                val client = aggregateQuery.instance.client
                val task: Task<*>
                // When the client is not available, no request is built and the caller's source
                // fails with UNAVAILABLE further down.
                if (client.available) {
                    val datastore = client.datastore
                    val serializer = datastore.serializer
                    // The query's target is built lazily from its ordering and cached on the
                    // query. Locking on the query stops concurrent aggregations from building it
                    // twice.
                    val target = synchronized(query) {
                        if (query.target == null) {
                            query.target = query.toTarget(query.orderBy)
                        }
                        query.target
                    }
                    val queryTarget = serializer.v(target)
                    val aliases = HashMap<String, String>()
                    val aggregationBuilder = StructuredAggregation.newBuilder()
                    val structuredQuery = queryTarget.getStructuredQuery()
                    aggregationBuilder.d()
                    StructuredAggregation.setStructuredQuery(aggregationBuilder.b as StructuredAggregation, structuredQuery)
                    val aggregations = ArrayList<Aggregation>()
                    val seenAliases = HashSet<String>()
                    // Each distinct alias gets a generated key aggregate_N, with N counting from 1
                    // over the kept fields only. aliases maps each key back to the requested alias
                    // for the result step. Example: aliases total, total, mean give aggregate_1 to
                    // total and aggregate_2 to mean, and two aggregations are sent.
                    var index = 1
                    for (element in fields) {
                        val aggregateField = element as AggregateField
                        // an alias that was already requested is skipped
                        if (seenAliases.contains(aggregateField.alias)) {
                            continue
                        }
                        val alias = aggregateField.alias
                        seenAliases.add(alias)
                        // index advances only for fields that are kept, so the generated keys stay
                        // contiguous.
                        val nextIndex = index + 1
                        val key = "aggregate_$index"
                        aliases[key] = alias
                        val aggregationEntry = Aggregation.newBuilder()
                        val fieldReferenceBuilder = FieldReference.newBuilder()
                        val fieldPath = aggregateField.getFieldPath()
                        fieldReferenceBuilder.d()
                        FieldReference.setFieldPath(fieldReferenceBuilder.b as FieldReference, fieldPath)
                        // The field reference is built for every field, but only sum and average
                        // attach it, since a count takes no field.
                        val fieldReference = fieldReferenceBuilder.b() as FieldReference
                        if (aggregateField is CountField) {
                            val count = CountAggregation.getDefaultInstance()
                            aggregationEntry.d()
                            Aggregation.setCount(aggregationEntry.b as Aggregation, count)
                        } else if (aggregateField is SumField) {
                            val sumBuilder = SumAggregation.newBuilder()
                            sumBuilder.d()
                            SumAggregation.setField(sumBuilder.b as SumAggregation, fieldReference)
                            val sum = sumBuilder.b() as SumAggregation
                            aggregationEntry.d()
                            Aggregation.setSum(aggregationEntry.b as Aggregation, sum)
                        } else {
                            // Any other AggregateField subtype throws out of run(), even when
                            // earlier fields were already converted.
                            if (aggregateField !is AverageField) {
                                throw RuntimeException("Unsupported aggregation")
                            }
                            val avgBuilder = AvgAggregation.newBuilder()
                            avgBuilder.d()
                            AvgAggregation.setField(avgBuilder.b as AvgAggregation, fieldReference)
                            val avg = avgBuilder.b() as AvgAggregation
                            aggregationEntry.d()
                            Aggregation.setAvg(aggregationEntry.b as Aggregation, avg)
                        }
                        aggregationEntry.d()
                        // On the wire the alias is the generated key, not the requested alias. The
                        // requested alias is restored later through the aliases map.
                        Aggregation.setAlias(aggregationEntry.b as Aggregation, key)
                        aggregations.add(aggregationEntry.b() as Aggregation)
                        index = nextIndex
                    }

                    aggregationBuilder.d()
                    StructuredAggregation.addAllAggregations(aggregationBuilder.b as StructuredAggregation, aggregations)
                    val structuredAggregation = aggregationBuilder.b() as StructuredAggregation
                    val requestBuilder = AggregationRequest.newBuilder()
                    // The request's parent comes from the serialized query target, so the
                    // aggregation runs under the same parent as the query.
                    val parent = queryTarget.getParent()
                    requestBuilder.d()
                    AggregationRequest.setParent(requestBuilder.b as AggregationRequest, parent)
                    requestBuilder.d()
                    AggregationRequest.setStructuredAggregationQuery(requestBuilder.b as AggregationRequest, structuredAggregation)
                    val channel = datastore.channel
                    val method = Converters.aggregationQueryMethod()
                    val request = requestBuilder.b() as AggregationRequest
                    val source = TaskCompletionSource<Any?>()
                    // The call waits behind the channel's pending task. When that task resolves, a
                    // continuation of kind 20 for the aggregation method runs on the queue's
                    // executor. Its completion is handled on the async queue's executor by a
                    // SwitchingCallback holding source and the request.
                    val pendingChannel = channel.channelTask
                    (pendingChannel.task as Task<Any?>).continueWithTask(
                        (pendingChannel.queue as WorkQueue).executor,
                        SwitchingContinuation(20, pendingChannel, method))
                        .addOnCompleteListener(channel.asyncQueue.executor, SwitchingCallback(channel, source, request))
                    // The raw response is then mapped on the datastore's worker executor by a
                    // continuation of kind 19, which receives the alias map.
                    task = source.task.continueWith(datastore.workerQueue.executor, SwitchingContinuation(19, datastore, aliases))
                } else {
                    val code = StatusCode.UNAVAILABLE
                    task = Tasks.forException<Any?>(FirebaseFirestoreException("Failed to get result from server.", code))
                }

                // Both branches end here. Success sets the caller's source through ResultSetter,
                // and failure goes to a SwitchingFailureListener of kind 13.
                task.addOnSuccessListener(ResultSetter(taskCompletionSource))
                    .addOnFailureListener(SwitchingFailureListener(taskCompletionSource, 13))
            }

            4 -> {
                val options = callback as OptionsMessage
                val taskCompletionSource = tertiary as TaskCompletionSource<Any?>
                val plugin = primary as CorePlugin
                // Any failure before the app is created, whether in option checks, building
                // AppOptions or reading the auth domain, fails the source and returns early.
                val appOptions: AppOptions
                val authDomain: String?
                try {
                    val apiKey = options.apiKey
                    M_2.f(apiKey, "ApiKey must be set.")
                    val appId = options.appId
                    M_2.f(appId, "ApplicationId must be set.")
                    // Only appId and apiKey are checked above. The remaining options are passed
                    // through as given.
                    appOptions = AppOptions(
                        appId,
                        apiKey,
                        options.databaseUrl,
                        options.trackingId,
                        options.messagingSenderId,
                        options.storageBucket,
                        options.projectId
                    )
                    // A pooled thread that ran this before already has a looper, and a second
                    // prepare throws. Catching it lets the same thread be reused.
                    try {
                        Looper.prepare()
                    } catch (exception: Exception) {
                        // ignored when this thread already has a looper
                    }
                    authDomain = options.authDomain
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                    return
                }

                val appName = secondary as String
                try {
                    // The auth domain is recorded per app name before the app is created, so it is
                    // already there once the app exists.
                    if (authDomain != null) {
                        CorePlugin.authDomains.put(appName, authDomain)
                    }
                    val app = AppInstance.initializeApp(plugin.applicationContext, appOptions, appName)
                    val tcs = TaskCompletionSource<Any?>()
                    // The response is built by a SwitchingTask of kind 8 on the shared cached pool
                    // while this thread waits with Tasks.await. A failure there, or in
                    // initializeApp, fails the source.
                    FlutterFirebasePlugin.cachedThreadPool.execute(SwitchingTask(plugin, app, tcs, 8))
                    taskCompletionSource.setResult(Tasks.await(tcs.task) as InitializeResponse)
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }

            5 -> {
                val app = primary as AppMessage
                val queryName = secondary as String
                val result = callback as ResultCallback
                val options = tertiary as QueryOptions
                try {
                    // The named query must have been loaded from a bundle earlier. Both lookups
                    // block with Tasks.await, so this kind has to run off the main thread.
                    val namedQuery = Tasks.await(FirestorePlugin.getFirestore(app).getNamedQuery(queryName)) as FirestoreQuery?

                    if (namedQuery == null) {
                        // A missing query is reported to the result as a NullPointerException
                        // carrying a hint. It is not thrown.
                        result.error(NullPointerException("Named query has not been found. Please check it has been loaded properly via loadBundle()."))
                    } else {
                        // The source and the server timestamp behavior are parsed from the
                        // options, and the snapshot is converted to a map before it is returned.
                        val snapshot = Tasks.await(namedQuery.get(Converters.parseSource(options.source))) as QuerySnapshot
                        result.success(Converters.toSnapshotMap(snapshot, Converters.parseServerTimestampBehavior(options.serverTimestampBehavior)))
                    }
                } catch (exception: Exception) {
                    // Any failure, including interrupted or failed awaits, reaches the same result
                    // through ExceptionHandler.
                    ExceptionHandler.handle(result, exception)
                }
            }

            // Arguments are read out of slot order: the controller comes from primary, the
            // container view from secondary, the context from callback and the observer from
            // tertiary.
            6 -> {
                val context = callback as Context
                val observer = tertiary as AppLovinFullscreenAdViewObserver
                val controller = primary as com.applovin.impl.adview.q_2
                com.applovin.impl.adview.q_2.g(controller, context, observer, secondary as ViewGroup)
            }

            7 -> {
                val adUnitId = callback as String
                // The ad unit id comes from callback and the activity from tertiary. The string in
                // secondary is passed ahead of the ad unit id.
                val adImpl = primary as MaxFullscreenAdImpl
                MaxFullscreenAdImpl.m(adImpl, secondary as String, adUnitId, tertiary as Activity)
            }

            8 -> {
                // The ad view sits in callback and the listener in primary, while the ad and the
                // display error code come from secondary and tertiary.
                val adView = callback as AppLovinAdView
                val listener = primary as AppLovinAdViewEventListener
                com.applovin.impl.sdk.utils.m_2.x(listener, secondary as AppLovinAd, adView, tertiary as AppLovinAdViewDisplayErrorCode)
            }

            9 -> {
                val viewData = primary as JSONObject
                val buttonText = secondary as String
                val clickListener = callback as ViewClickListener
                val pathId = tertiary as String
                // Does nothing while CrashGuard has ViewClickListener disabled.
                if (!CrashGuard.isDisabled(ViewClickListener::class.java)) {
                    try {
                        try {
                            val appName = O_2.m(com.facebook.p_2.a()) as String
                            // The app name is lowercased with the default locale before both
                            // feature builders use it.
                            val appNameLower = appName.lowercase(Locale.getDefault())
                            val denseFeatures = Features.denseFeatures(appNameLower, viewData)
                            val textFeature = Features.textFeature(buttonText, clickListener.screenName, appNameLower)
                            // Text features are computed either way, but without dense features no
                            // prediction is attempted.
                            if (denseFeatures != null) {
                                val predictions = ModelRunner.predict(
                                    ModelTask.MTML_APP_EVENT_PREDICTION, arrayOf(denseFeatures), arrayOf(textFeature))
                                if (predictions != null) {
                                    // Only the first prediction is used. It is recorded under
                                    // pathId whenever predictions exist, and it goes on to
                                    // processing only when it is not "other".
                                    val predictedEvent = predictions[0]
                                    PredictionHistory.addPrediction(pathId, predictedEvent)
                                    if (predictedEvent != "other") {
                                        Features.processPredictedEvent(predictedEvent, buttonText, denseFeatures)
                                    }
                                }
                            }
                        } catch (exception: Exception) {
                            // a failed prediction is ignored
                        }
                    } catch (throwable: Throwable) {
                        // The inner catch already swallows every Exception, so only Errors and
                        // other non-Exception throwables reach CrashGuard.
                        CrashGuard.handle(ViewClickListener::class.java, throwable)
                    }
                }
            }

            10 -> {
                val dispatcher = primary as ResultDispatcher
                // Forwards an error to the dispatcher's result. The code comes from secondary, the
                // optional message from callback, and the details from tertiary, which may be
                // null.
                val errorCode = secondary as String
                (dispatcher.result as MethodResult).error(errorCode, callback as String?, tertiary)
            }

            11 -> {
                // Cases 11 to 14 serve the compat WebView client and build their sink with 2. Case
                // 15 onward uses the plain client and builds it with 3.
                val resultSink = ResultSink(2)
                val client = primary as CompatWebViewClient
                val api = client.api
                val webView = secondary as WebView
                val request = callback as WebResourceRequest
                val error = tertiary as ResourceErrorCompat
                val registrar = api.registrar
                val codec = registrar.getCodec()
                val messenger = registrar.messenger as Messenger
                val messageChannel = (
                        MessageChannel(
                            messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat",
                            codec,
                            null))
                // The channel name must match the one the receiving Flutter side listens on.
                // Arguments go as a list in client, view, request, error order, and the reply
                // reaches the sink through a ReplyForwarder of kind 23.
                messageChannel.send(ListUtils.of(client, webView, request, error), ReplyForwarder(23, resultSink))
            }

            12 -> {
                val resultSink = ResultSink(2)
                val client = primary as CompatWebViewClient
                val webView = secondary as WebView
                val request = callback as WebResourceRequest
                val response = tertiary as WebResourceResponse
                // HTTP errors, form resubmission and SSL errors are handed to the client's api,
                // which does the messaging, instead of opening a channel here.
                client.api.onReceivedHttpError(client, webView, request, response, resultSink)
            }

            13 -> {
                val resultSink = ResultSink(2)
                val client = primary as CompatWebViewClient
                val webView = secondary as WebView
                val dontResend = callback as Message
                val resend = tertiary as Message
                // Both messages are passed on unanswered, so which one is sent is left to the
                // receiver.
                client.api.onFormResubmission(client, webView, dontResend, resend, resultSink)
            }

            14 -> {
                val resultSink = ResultSink(2)
                val client = primary as CompatWebViewClient
                val webView = secondary as WebView
                val sslHandler = callback as SslErrorHandler
                val sslError = tertiary as SslError
                // The SSL handler is passed through, so whether to proceed or cancel is left to
                // the receiver.
                client.api.onReceivedSslError(client, webView, sslHandler, sslError, resultSink)
            }

            15 -> {
                // Same as kind 13 but for the plain client, with a sink built with 3.
                val resultSink = ResultSink(3)
                val client = primary as PlainWebViewClient
                val webView = secondary as WebView
                val dontResend = callback as Message
                val resend = tertiary as Message
                client.api.onFormResubmission(client, webView, dontResend, resend, resultSink)
            }

            16 -> {
                val resultSink = ResultSink(3)
                val client = primary as PlainWebViewClient
                client.api.onReceivedSslError(client, secondary as WebView, callback as SslErrorHandler, tertiary as SslError, resultSink)
            }

            17 -> {
                val resultSink = ResultSink(3)
                val client = primary as PlainWebViewClient
                val api = client.api
                val webView = secondary as WebView
                val request = callback as WebResourceRequest
                val error = tertiary as WebResourceError
                val registrar = api.registrar
                val codec = registrar.getCodec()
                val messenger = registrar.messenger as Messenger
                val messageChannel = (
                        MessageChannel(
                            messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                            codec,
                            null))
                // Same pattern as kind 11 but with the platform WebResourceError and its own
                // channel name. Replies are handled by a ReplyHandler of kind 1.
                messageChannel.send(ListUtils.of(client, webView, request, error), ReplyHandler(1, resultSink))
            }

            else -> {
                // Reached for kind 18 and any other value not matched above, and reports an HTTP
                // error through the plain client.
                val resultSink = ResultSink(3)
                val client = primary as PlainWebViewClient
                val webView = secondary as WebView
                val request = callback as WebResourceRequest
                val response = tertiary as WebResourceResponse
                client.api.onReceivedHttpError(client, webView, request, response, resultSink)
            }
        }
    }
}
