/*
 * Gathers many unrelated callback behaviours into one object: each interface method casts target
 * to the type it expects and, where one method serves several uses, branches on tag. Callers must
 * pair target and tag correctly, because a mismatch shows up only as a ClassCastException when the
 * callback fires. The branches cover Firestore transaction read tracking and query snapshot
 * wrapping, streaming Cloud Functions requests, event store maintenance, index backfilling, Gson
 * instance construction and Flutter plugin channel replies. Methods with a single use ignore tag
 * entirely and simply hand their arguments to target.
 */
package app.callbacks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.webkit.WebView

import androidx.lifecycle.Observer

import assertions.Assert

import auth.AppCheckTokenProvider
import auth.AuthCredentialsProvider

import authapi.TotpSecret

import authplugin.TaggedResult
import authplugin.TotpSecrets

import channels.ChannelReply

import com.applovin.exoplayer2.c.i_2
import com.applovin.exoplayer2.media.m_2
import com.applovin.impl.adview.E_2
import com.facebook.FacebookException
import com.facebook.internal.S_2
import com.facebook.internal.n_2
import com.google.android.gms.common.internal.M_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface

import components.ComponentFactory

import config.ConnectionInfo

import core.ComponentProvider
import core.FirestoreClient
import core.Transaction
import core.ViewSnapshot

import coreplugin.CorePlugin
import coreplugin.PluginResult
import coreplugin.TaggedRunnable

import deferred.DeferredHandler
import deferred.DeferredValue

import errors.ErrorWrapper

import firebase.ComponentContainer
import firebase.MetricsBuilder
import firebase.TopicsSubscriber
import firebase.WakeLockHolder

import firestoreapi.FirestoreErrorCode
import firestoreapi.Query
import firestoreapi.QuerySnapshot

import firestoreutil.AsyncQueue
import firestoreutil.ValueFunction
import firestoreutil.ValueSupplier

import functions.CallContext
import functions.FunctionsErrorCode
import functions.StreamingCall

import inject.Provider

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import keyevent.KeyResponseHandler

import local.IndexBackfiller
import local.IndexManager
import local.LocalDocumentsResult
import local.LocalDocumentsView
import local.ValueHolder

import logging.Logger

import messages.MessageHandler
import messages.Reply

import messagingplugin.MessagingPlugin

import metrics.ClientMetrics
import metrics.DropReason

import model.IndexOffset
import model.MutableDocument
import model.SnapshotVersion

import mutation.Overlay
import mutation.PatchMutation

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

import org.apache.tika.sax.SafeContentHandler
import org.json.JSONException
import org.json.JSONObject

import persistence.EventStore
import persistence.StoreFunction

import plugin.PluginState

import remote.MetadataProvider

import results.ResultWrapper

import scheduling.Uploader

import serialization.Serializer

import synchronization.CriticalSection

import webkit.ReplyProxy
import webkit.WebMessage
import webkit.WebMessageListener

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumSet
import java.util.concurrent.ScheduledFuture

/**
 * Shared callback object: [tag] selects which behaviour an interface method performs on [target].
 */
class TaggedCallback(
    val target: Any,
    val tag: Int
) :
    Continuation<Any?, Any?>, OnSuccessListener<Any?>, OnCompleteListener<Any?>, CriticalSection, StoreFunction, Reply,
    ValueFunction, DeferredHandler, Provider, ValueSupplier, MessageHandler, i_2.a_2, m_2.b_2.a_2, S_2,
    ObjectConstructor<Any?>, WebMessageListener, Observer<Any?>, ComponentFactory, SafeContentHandler.Output {

    // Finishes the hosting activity, passing the dialog's result bundle back.
    override fun a(bundle: Bundle?, error: FacebookException?) {
        val dialogFragment = target as n_2
        val activity = dialogFragment.g()
        // With no activity to finish, nothing happens and the result is dropped.
        if (activity != null) {
            val intent = Intent()
            // A null result bundle is replaced by an empty one so the result intent is always
            // valid.
            intent.putExtras(bundle ?: Bundle())
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Tag 0 runs target and yields a completed null task; tag 10 wraps the ViewSnapshot result in
     * a QuerySnapshot; every other tag records the versions of documents read by a Transaction and
     * returns the input task unchanged, so later continuations still see its result or failure.
     */
    override fun then(task: Task<Any?>): Any? {
        when (tag) {
            0 -> {
                val runnable = target as Runnable
                runnable.run()
                return Tasks.forResult(null as Void?)
            }
            10 -> {
                val query = target as Query
                val firestore = query.firestore
                val newQuery = Query(query.coreQuery, firestore)
                val snapshot = task.result as ViewSnapshot
                return QuerySnapshot(newQuery, snapshot, firestore)
            }
            else -> {
                val transaction = target as Transaction
                // A failed lookup skips version tracking entirely; its exception travels on
                // through the returned task.
                if (task.isSuccessful) {
                    @Suppress("UNCHECKED_CAST")
                    for (document in task.result as List<MutableDocument>) {
                        val docVersion: SnapshotVersion
                        // A found document contributes its own version, and a confirmed missing
                        // one is recorded as SnapshotVersion.NONE, so absence is itself a version
                        // that later reads are checked against.
                        if (document.isFoundDocument()) {
                            docVersion = document.version
                        } else {
                            if (!document.isNoDocument()) {
                                // A document that is neither found nor known to be missing stops
                                // processing; the NullPointerException is reached only if
                                // Assert.fail returns.
                                Assert.fail("Unexpected document type in transaction: $document")
                                throw NullPointerException()
                            }
                            docVersion = SnapshotVersion.NONE
                        }
                        val readVersions = transaction.readVersions
                        val key = document.key
                        // Reading the same key twice must give the same version: a first read at
                        // version 5 followed by a second at version 6 aborts with ABORTED, while a
                        // matching second read leaves the stored entry as it was.
                        if (readVersions.containsKey(key)) {
                            if (!(readVersions[key] as SnapshotVersion).equals(document.version)) {
                                throw FirebaseFirestoreException("Document version changed between two reads.", FirestoreErrorCode.ABORTED)
                            }
                            continue
                        }
                        readVersions[key] = docVersion
                    }
                }
                return task
            }
        }
    }

    /**
     * Tag 2 releases the wakeful intent and tag 3 cancels a scheduled future without interrupting
     * it, both whatever the outcome; tag 16 forwards the result or exception to a plugin result;
     * other tags use the resolved call context to start a streaming function request.
     */
    override fun onComplete(task: Task<Any?>) {
        when (tag) {
            2 -> {
                val intent = target as Intent
                WakeLockHolder.completeWakefulIntent(intent)
            }
            3 -> {
                val future = target as ScheduledFuture<*>
                future.cancel(false)
            }
            16 -> {
                val successful = task.isSuccessful
                val result = target as PluginResult
                if (successful) {
                    result.success(task.result)
                } else {
                    result.error(task.exception)
                }
            }
            else -> {
                // If the context could not be obtained, the call is reported as INTERNAL with the
                // original exception as cause, and no request is sent.
                val call = target as StreamingCall
                if (!task.isSuccessful) {
                    val code = FunctionsErrorCode.INTERNAL
                    val exception = task.exception
                    call.notifyError(FirebaseFunctionsException("Error retrieving context", code, exception))
                    return
                }
                val context = task.result as CallContext?
                val client = call.clientFactory.create(call.options)
                // The body is a JSON object whose only field, data, holds the serialized call
                // arguments.
                val type = MediaType.b("application/json")
                val encoded = Serializer.encode(call.data)
                val map = mapOf("data" to encoded)
                val body = RequestBody.c(type, JSONObject(map).toString())
                val builder = Request.Builder()
                // A missing url fails with a NullPointerException before any request exists.
                val url = call.url ?: throw NullPointerException("url == null")
                val urlString = url.toString()
                val urlBuilder = HttpUrl.Builder()
                urlBuilder.b(null, urlString)
                builder.a = urlBuilder.a()
                builder.b("POST", body)
                // Asks the server for an event-stream response, matching the streaming nature of
                // the call.
                builder.c.e("Accept", "text/event-stream")
                // Each of the three token headers is added only when the context exists and that
                // token is non-null, so a call without a context sends none of them.
                if (context != null) {
                    val authToken = context.authToken
                    if (authToken != null) {
                        builder.c.e("Authorization", "Bearer $authToken")
                    }
                }
                if (context != null) {
                    val instanceIdToken = context.instanceIdToken
                    if (instanceIdToken != null) {
                        builder.c.e("Firebase-Instance-ID-Token", instanceIdToken)
                    }
                }
                if (context != null) {
                    val appCheckToken = context.appCheckToken
                    if (appCheckToken != null) {
                        builder.c.e("X-Firebase-AppCheck", appCheckToken)
                    }
                }
                val newCall = client.a(builder.a())
                // The created call is stored on the streaming call before the response callback
                // object is handed to it.
                call.activeCall = newCall
                newCall.l(com.facebook.login.u_2(call, 1))
            }
        }
    }

    /**
     * Tag 7 walks a cursor of log source and name pairs and records each as dropped with
     * MESSAGE_TOO_OLD, returning null; other tags build a FirestoreClient for the given queue from
     * the firestore instance's current settings and providers.
     */
    override fun apply(input: Any?): Any? {
        when (tag) {
            7 -> {
                val cursor = input as Cursor
                val eventStore = target as EventStore
                // Column 0 is read as the log source id and column 1 as the name, so the query
                // feeding this cursor must select them in that order.
                while (cursor.moveToNext()) {
                    val logSource = cursor.getInt(0)
                    val name = cursor.getString(1)
                    eventStore.recordDroppedEvent(logSource, DropReason.MESSAGE_TOO_OLD, name)
                }
                return null
            }
            else -> {
                val firestore = target as FirebaseFirestore
                val asyncQueue = input as AsyncQueue
                // Every field is read inside one synchronized block, so another thread locking the
                // same object cannot change them part-way through building the client.
                synchronized(firestore.k) {
                    val databaseId = firestore.c
                    val persistenceKey = firestore.d
                    val settings = firestore.j
                    val host = settings.host
                    val sslEnabled = settings.sslEnabled
                    val connectionInfo = ConnectionInfo(databaseId, persistenceKey, host, sslEnabled, 5)
                    val context = firestore.b
                    val authProvider = firestore.e
                    val appCheckProvider = firestore.f
                    val metadataProvider = firestore.l
                    val componentProvider = firestore.a.apply(settings) as ComponentProvider
                    return FirestoreClient(
                        context,
                        connectionInfo,
                        authProvider as AuthCredentialsProvider,
                        appCheckProvider as AppCheckTokenProvider,
                        asyncQueue,
                        metadataProvider as MetadataProvider,
                        componentProvider
                    )
                }
            }
        }
    }

    override fun create(container: ComponentContainer): Any? {
        return FirebaseInAppMessagingRegistrar.a(target as FirebaseInAppMessagingRegistrar, container)
    }

    /**
     * Tag 5 reads all dropped-event counters into ClientMetrics inside one transaction; other tags
     * clear those counters and stamp the upload time, also in a single transaction.
     */
    override fun execute(): Any? {
        when (tag) {
            5 -> {
                val eventStore = target as EventStore
                val builder = MetricsBuilder(3)
                val metricsMap = HashMap<Any?, Any?>()
                val db = eventStore.getDatabase()
                db.beginTransaction()
                val metrics: ClientMetrics
                try {
                    metrics = EventStore.tryWithCursor(
                        db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
                        TaggedFunction(eventStore, metricsMap, builder, 6)
                    ) as ClientMetrics
                    // Success is marked only after the cursor mapping returns; if it throws, the
                    // finally block ends the transaction without committing.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return metrics
            }
            else -> {
                val eventStore = (target as Uploader).eventStore as EventStore
                val db = eventStore.getDatabase()
                db.beginTransaction()
                try {
                    // Deleting the drop counters and writing last_metrics_upload_ms together means
                    // the counts are never cleared without the timestamp moving, nor the reverse.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute()
                    db.setTransactionSuccessful()
                    return null
                } finally {
                    db.endTransaction()
                }
            }
        }
    }

    /**
     * Calls E_2.p with the provider's value while holding the token provider's monitor, so it
     * never overlaps other code synchronized on that provider.
     */
    override fun handle(provider: DeferredValue) {
        synchronized(target as AppCheckTokenProvider) {
            E_2.p(provider.get())
        }
    }

    /**
     * Tag 22 builds an empty EnumSet for a parameterized type; any other tag allocates target
     * through UnsafeAllocator, which skips constructors.
     */
    override fun construct(): Any? {
        when (tag) {
            22 -> {
                val type = target as Type
                // For EnumSet<Color> the single type argument Color is the class passed to noneOf;
                // a raw EnumSet, or an argument that is a wildcard or type variable rather than a
                // class, is rejected with JsonIOException.
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                }
                val elementType = type.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumSet type: " + type.toString())
                }
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(elementType as Class<Nothing>)
            }
            else -> {
                val type = target as Class<*>
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (exception: Exception) {
                    // Allocation failures are rethrown with a hint on making the type
                    // constructible, keeping the original exception as cause.
                    throw RuntimeException("Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", exception)
                }
            }
        }
    }

    /**
     * Reads the key event response: handled stays false when the message is null or has no boolean
     * handled field, and the outcome goes to the KeyResponseHandler held by the wrapped callback.
     */
    override fun reply(message: Any?) {
        var handled = false
        if (message != null) {
            try {
                handled = (message as JSONObject).getBoolean("handled")
            } catch (exception: JSONException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: $exception")
            }
        }
        ((target as TaggedCallback).target as KeyResponseHandler).onResponse(handled)
    }

    /**
     * Tag 13 returns the holder's value; other tags run one index backfill pass and return how
     * many documents it processed.
     */
    override fun get(): Any? {
        when (tag) {
            13 -> return (target as ValueHolder).value
            else -> {
                val backfiller = target as IndexBackfiller
                val indexManagerProvider = backfiller.indexManagerProvider
                val indexManager = indexManagerProvider.get() as IndexManager
                val processedCollectionGroups = HashSet<String>()
                var remaining = backfiller.maxDocumentsToProcess
                val maxDocuments = remaining
                // Each round takes the next collection group and spends up to remaining documents
                // on it; the loop stops when the budget is used up, no group is left, or a group
                // comes round again, so a group is backfilled at most once per pass.
                while (remaining > 0) {
                    val collectionGroup = indexManager.nextCollectionGroup()
                    if (collectionGroup == null || processedCollectionGroups.contains(collectionGroup)) {
                        break
                    }
                    Logger.debug("IndexBackfiller", "Processing collection: %s", 1, collectionGroup)
                    val groupIndexManager = indexManagerProvider.get() as IndexManager
                    val documentsView = backfiller.documentsViewProvider.get() as LocalDocumentsView
                    val existingOffset = groupIndexManager.minOffset(collectionGroup)
                    val documents = documentsView.remoteDocuments.getAll(collectionGroup, existingOffset, remaining)
                    val overlays: MutableMap<Any?, Any?>
                    // Overlays only fill the budget left after remote documents: with remaining 50
                    // and 20 documents fetched, up to 30 overlays are requested starting from the
                    // offset's largest batch id.
                    if (remaining - documents.size > 0) {
                        val largestBatchId = existingOffset.largestBatchId
                        val count = remaining - documents.size
                        overlays = documentsView.overlays.getOverlays(largestBatchId, count, collectionGroup)
                    } else {
                        overlays = HashMap<Any?, Any?>()
                    }
                    var largestBatchId = -1
                    @Suppress("UNCHECKED_CAST")
                    for (overlay in overlays.values as Collection<Overlay>) {
                        // An overlay for a key not yet loaded adds a document: the stored remote
                        // document for a patch, since a patch applies on top of it, and an invalid
                        // placeholder for any other mutation.
                        if (!documents.containsKey(overlay.mutation.key)) {
                            val mutation = overlay.mutation
                            val key = mutation.key
                            documents[key] = if (mutation is PatchMutation) documentsView.remoteDocuments.get(key) else MutableDocument.invalidDocument(key)
                        }
                        // largestBatchId stays -1 when there are no overlays.
                        largestBatchId = Math.max(largestBatchId, overlay.largestBatchId)
                    }
                    documentsView.populateOverlays(overlays, documents.keys)
                    val result = LocalDocumentsResult.of(largestBatchId, documentsView.computeViews(documents, overlays, Collections.emptySet<Any?>()))
                    val updatedDocuments = result.documents
                    groupIndexManager.updateIndexEntries(updatedDocuments)
                    val iterator = updatedDocuments.iterator()
                    // The new offset takes the read time and key of the latest updated document,
                    // or of the existing offset when none is later, plus the larger batch id:
                    // existing batch 7 and result batch 9 give 9.
                    var latestOffset = existingOffset
                    while (iterator.hasNext()) {
                        val offset = IndexOffset.fromDocument((iterator.next() as Map.Entry<*, *>).value as MutableDocument)
                        if (offset.compareTo(latestOffset) > 0) {
                            latestOffset = offset
                        }
                    }
                    val readTime = latestOffset.readTime
                    val existingBatchId = existingOffset.largestBatchId
                    val max = Math.max(result.batchId, existingBatchId)
                    val newOffset = IndexOffset(readTime, latestOffset.documentKey, max)
                    Logger.debug("IndexBackfiller", "Updating offset: %s", 1, newOffset)
                    groupIndexManager.updateCollectionGroup(collectionGroup, newOffset)
                    // With maxDocuments 50 and 50 documents updated in the first group, remaining
                    // reaches 0, the loop ends and 50 is returned.
                    remaining -= updatedDocuments.size()
                    processedCollectionGroups.add(collectionGroup)
                }
                return maxDocuments - remaining
            }
        }
    }

    /**
     * Tag 15 opens a QR code url through the secret's app, tag 17 runs a task on the cached thread
     * pool and forwards its outcome, and other tags clear all plugin state; each answers on reply.
     */
    override fun onMessage(message: Any?, reply: ChannelReply) {
        when (tag) {
            15 -> {
                val list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val key = args[0] as String?
                val qrCodeUrl = args[1] as String?
                val secret = TotpSecrets.byId.get(key) as TotpSecret
                M_2.f(qrCodeUrl, "qrCodeUrl cannot be empty.")
                try {
                    val app = secret.auth.app
                    app.checkNotDeleted()
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(qrCodeUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    app.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val app = secret.auth.app
                    app.checkNotDeleted()
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=otpauth&c=apps")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    app.context.startActivity(intent)
                }
                // The reply is a one-element list holding null, meaning success with no value.
                list.add(0, null)
                reply.reply(list)
            }
            17 -> {
                val list = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val text = args[0] as String?
                val enable = args[1] as Boolean?
                val result = TaggedResult(list, reply, 17)
                val source = TaskCompletionSource<Any?>()
                // The work runs off the calling thread; forwardResult hands the source's eventual
                // outcome to result.
                FlutterFirebasePlugin.cachedThreadPool.execute(TaggedRunnable(text, enable, source, 1))
                CorePlugin.forwardResult(source, result)
            }
            else -> {
                val state = target as PluginState
                // Clearing happens inside try, so any failure goes back to the caller as a wrapped
                // error instead of escaping the handler.
                val list: List<*> = try {
                    state.handlers.clear()
                    state.channels.clear()
                    state.listeners.clear()
                    state.registrations.clear()
                    ResultWrapper.wrap(null)
                } catch (throwable: Throwable) {
                    ErrorWrapper.wrap(throwable)
                }
                reply.reply(list)
            }
        }
    }

    override fun onDefaultDisplayChanged(display: Display) {
        m_2.a(target as m_2, display)
    }

    override fun onPostMessage(
        webView: WebView,
        message: WebMessage,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: ReplyProxy
    ) {
        (target as WebViewBridgeInterface).onHandleInvocation(webView, message, sourceOrigin, isMainFrame, replyProxy)
    }

    /**
     * Topic sync starts only when the messaging instance's f.g() returns true; otherwise the
     * subscriber is left as it is.
     */
    override fun onSuccess(result: Any?) {
        val subscriber = result as TopicsSubscriber
        if ((target as FirebaseMessaging).f.g()) {
            subscriber.startSyncIfNeeded()
        }
    }

    override fun releaseOutputBuffer(buffer: i_2) {
        com.applovin.exoplayer2.i.c_2.a(target as com.applovin.exoplayer2.i.c_2, buffer as com.applovin.exoplayer2.i.k_2)
    }

    /**
     * Forwards each refreshed token, which may be null, over the plugin channel without waiting
     * for a result.
     */
    override fun onChanged(value: Any?) {
        val token = value as String?
        (target as MessagingPlugin).channel.invokeMethod("Messaging#onTokenRefresh", token, null)
    }

    /**
     * Hands the character range to the handler's static helper unchanged.
     */
    override fun write(buffer: CharArray, offset: Int, length: Int) {
        SafeContentHandler.a(target as SafeContentHandler, buffer, offset, length)
    }
}
