/*
 * Adapts many unrelated callback interfaces onto one class so that a single object can be handed
 * to task chains, SQLite transactions, dependency-ready hooks, reflection constructors, platform
 * channels, media pipelines and web-message bridges. Each instance carries only two values: the
 * `target` object and the `kind` selector. Every callback casts `target` to the type its path
 * expects. Methods that implement more than one behaviour switch on `kind` first. Callers must
 * therefore pair each `kind` with a matching `target` type, and there is no other shared or
 * mutable state.
 */
package app.callbacks

import analytics.MessageAnalytics

import appcheck.AppCheckCredentials

import appcore.AppInstance

import assertions.Assertions

import authapi.FactorAssertion
import authapi.PhoneAssertion
import authapi.PhoneCredential
import authapi.SignInCallback
import authapi.TotpAssertion

import authimpl.AuthProvider
import authimpl.AuthUserImpl
import authimpl.FactorResolver
import authimpl.ResolverContinuation
import authimpl.TotpKey

import authplugin.CompletionRelay
import authplugin.MultiFactorHost
import authplugin.PhoneAssertionData
import authplugin.ResultReply
import authplugin.TotpHost

import builders.PlatformContentBuilder

import bundles.QueryBundle

import channel.ChannelHandler

import cloudmessage.IncomingMessage

import contentimpl.ContentSource

import coreplugin.CorePlugin
import coreplugin.CoreTask

import credentials.AuthCredentials

import deferred.ReadyHandler
import deferred.ValueProvider

import eventstore.SqliteEventStore

import firestoreapi.DocumentRef
import firestoreapi.DocumentSnap
import firestoreapi.LoadedQuery
import firestoreapi.StatusCode
import firestoreapi.TransactionRunner

import inputcontent.InputContent

import localstate.CachedState

import mapping.ValueMapper

import messaging.MessagingStore
import messaging.PendingResult

import model.StoredDocument

import protos.DocumentsResponse

import queries.QueryFunction

import reflection.ReflectionSupport

import remote.DocumentBackend

import replies.ChannelReply

import scheduling.WorkInitializer

import sessions.SessionEvent
import sessions.SessionEvents

import supply.ValueSupplier

import synchronization.GuardedWork

import transform.PayloadTransformer

import transport.TransportTarget

import values.FixedValue

import viewsupport.ContentBuilder
import viewsupport.LegacyContentBuilder
import viewsupport.ViewSupport

import webmessage.MessageListener
import webmessage.ReplyProxy
import webmessage.WebMessage

import android.content.ClipData
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputConnection
import android.webkit.WebView

import com.applovin.exoplayer2.c.i_2
import com.applovin.impl.adview.E_2
import com.facebook.FacebookException
import com.facebook.internal.S_2
import com.facebook.internal.n_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.Callable

import org.json.JSONException

/**
 * The class keeps no state beyond the two constructor values, so one instance can be passed as any
 * of the listed interfaces. A mismatched target and kind only fails at call time, as a
 * ClassCastException from the cast in the method that runs.
 */
class CallbackAdapter(
    @JvmField val target: Any?,
    // Selects which of the wrapped callbacks this instance performs
    @JvmField val kind: Int
) : Continuation<Any?, Any?>,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    PayloadTransformer,
    ValueMapper,
    GuardedWork,
    ReadyHandler,
    OnFailureListener,
    ValueSupplier,
    ChannelHandler,
    com.applovin.exoplayer2.e.a_2.d_2,
    i_2.a_2,
    com.applovin.impl.privacy.a.c_2.a_2,
    S_2,
    ObjectConstructor<Any?>,
    MessageListener {

    /**
     * Passes the response bundle and the error unchanged to the target, whatever the kind.
     */
    override fun a(responseBundle: Bundle?, error: FacebookException?) {
        (target as n_2).S(responseBundle, error)
    }

    /**
     * Kind 4 ignores the target and turns the incoming event into bytes. Every other kind ignores
     * the input and returns the target itself as a FixedValue.
     */
    override fun apply(input: Any?): Any? {
        when (kind) {
            4 -> {
                val event = input as SessionEvent
                val encoded = SessionEvents.encoder.encode(event)
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
                // The encoded text is converted to UTF-8 bytes, which is the form this transformer
                // returns.
                return encoded.toByteArray(Charsets.UTF_8)
            }
            else -> {
                return target as FixedValue
            }
        }
    }

    /**
     * Wraps content committed by an input method into a content payload and offers it to the
     * target, which must be a View. Returns true only when performReceiveContent returns null.
     * Otherwise it returns false, including when the permission request fails.
     */
    fun commitContent(inputContentInfo: InputContent, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        val sdk = Build.VERSION.SDK_INT
        var handled = false
        // The read-permission request only happens on API 25 and above and only when the grant
        // flag is set. Without the flag, extras stay exactly as the caller passed them.
        if (sdk >= 25 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (inputContentInfo.impl as ContentSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                // A failed permission request stops before any content is built, so the view never
                // receives it.
                return handled
            }
            // The platform object is stored in the extras under the androidx key so that a
            // receiver can recover the original input content.
            val parcelable = (inputContentInfo.impl as ContentSource).unwrap() as Parcelable?
            extras = if (extras == null) {
                Bundle()
            } else {
                Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val source = inputContentInfo.impl as ContentSource
        // The clip carries the source description and a single item for the content URI.
        val clip = ClipData(source.description, ClipData.Item(source.contentUri()))
        val builder: ContentBuilder
        // Both builders use the input-method source, so the content looks the same on every API
        // level.
        if (sdk >= 31) {
            // On API 31 and above, the platform builder takes the clip and source in its
            // constructor.
            builder = PlatformContentBuilder(clip, ContentInfo.SOURCE_INPUT_METHOD)
        } else {
            // Below API 31, the legacy builder receives the same clip and source through its
            // fields instead.
            val legacy = LegacyContentBuilder()
            builder = legacy
            legacy.clip = clip
            legacy.source = ContentInfo.SOURCE_INPUT_METHOD
        }
        // The link URI and extras are applied to whichever builder was chosen. The extras can
        // still be null when no grant was requested and none were passed.
        builder.setLinkUri(source.linkUri())
        builder.setExtras(extras)
        val content = builder.build()
        if (ViewSupport.performReceiveContent(target as View, content) == null) {
            handled = true
        }
        return handled
    }

    /**
     * Kind 6 purges expired events and returns how many were deleted. Every other kind reschedules
     * stored transport targets and returns null.
     */
    override fun execute(): Any? {
        when (kind) {
            6 -> {
                val store = target as SqliteEventStore
                // Events older than the cleanup age are dropped
                val cutoff = store.clock.time() - store.config.cleanupAge
                // The counting query and the delete run in one transaction, so both see the same
                // set of old rows. For example, with time() 1,000,000,000 and cleanupAge
                // 604,800,000 the cutoff is 395,200,000, and only events stamped below it are
                // counted and removed.
                val database = store.database()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    // Per-transport counts of the expiring rows are handed to a FunctionAdapter
                    // built on the store before those rows disappear.
                    SqliteEventStore.tryWithCursor(
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args
                        ), FunctionAdapter(store, 7)
                    )
                    // delete returns the number of removed rows, and that number becomes the
                    // result of this path.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    // endTransaction always runs. If anything throws before
                    // setTransactionSuccessful, SQLite rolls back both the count handling and the
                    // delete.
                    database.endTransaction()
                }
                return deleted
            }
            else -> {
                // The query runs inside the store's own transaction, and each returned target is
                // then passed to the scheduler with the fixed arguments shown.
                val initializer = target as WorkInitializer
                @Suppress("UNCHECKED_CAST")
                for (context in (initializer.store as SqliteEventStore)
                    .runInTransaction(QueryFunction(18)) as Iterable<TransportTarget>) {
                    initializer.scheduler.schedule(context, 1, false)
                }
                return null
            }
        }
    }

    override fun onReady(provider: ValueProvider) {
        when (kind) {
            // Kind 12 installs the newly available auth provider and registers the token listener
            // on it.
            12 -> {
                val authCredentials = target as AuthCredentials
                // Locking the credentials object makes the assignment, the user refresh and the
                // listener registration one step with respect to other code that locks the same
                // object.
                synchronized(authCredentials) {
                    authCredentials.authProvider = provider.get() as AuthProvider
                    authCredentials.refreshUser()
                    val authProvider = authCredentials.authProvider
                    val listener = authCredentials.tokenListener
                    val auth = authProvider as FirebaseAuth
                    // A missing token listener makes checkNotNull throw before anything is added
                    // to the listener list.
                    Preconditions.checkNotNull(listener)
                    val listeners = auth.c
                    listeners.add(listener)
                    // The list size after the add, for example 1 for the first listener, is passed
                    // on through auth.s().a.
                    auth.s().a(listeners.size)
                    return
                }
            }
            else -> {
                val appCheck = target as AppCheckCredentials
                E_2.p(provider.get())
                appCheck.tokenRef.set(null)
                throw NullPointerException()
            }
        }
    }

    /**
     * Kind 26 builds an empty EnumMap from a reflected generic type. Every other kind invokes a
     * stored no-argument constructor.
     */
    override fun construct(): Any? {
        when (kind) {
            26 -> {
                val type = target as Type
                // A raw EnumMap type has no type arguments to read the key enum from, so it is
                // rejected. For EnumMap<Color, String>, keyType becomes Color.class.
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                val keyType = type.actualTypeArguments[0]
                // A key argument that is a wildcard, a type variable or another parameterized type
                // is not a Class and is rejected with the same message.
                if (keyType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: " + type.toString())
                }
                // The key enum is only known at runtime; type arguments are erased
                @Suppress("UNCHECKED_CAST")
                return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    // Any instance returned here is a fresh object created through reflection each
                    // time construct is called.
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionSupport.describe(constructor)
                                + "' with no args", e
                    )
                } catch (e: InvocationTargetException) {
                    // The exception thrown by the constructor itself is unwrapped from
                    // InvocationTargetException, so the cause reported is the constructor's own
                    // failure.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ReflectionSupport.describe(constructor)
                                + "' with no args", e.cause
                    )
                } catch (e: IllegalAccessException) {
                    val helper = ReflectionSupport.helper
                    // Access failures are reported as unexpected and are not described with the
                    // constructor name, unlike the other two cases.
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    /**
     * The cached value is read on every call, so later changes to the state are visible to
     * callers.
     */
    override fun get(): Any? = (target as CachedState).value

    /**
     * Kinds 15, 16 and 17 handle multi-factor channel messages. Any other kind starts a core
     * plugin task. Every path answers through the given reply.
     */
    override fun onMessage(message: Any?, reply: ChannelReply) {
        when (kind) {
            15 -> {
                val output = ArrayList<Any?>()
                // Expected message layout: index 0 is the resolver id, index 1 is optional phone
                // assertion data, and index 2 is an optional stored assertion id.
                val args = message as ArrayList<*>
                val resolverId = args[0] as String?
                val assertionData = args[1] as PhoneAssertionData?
                val assertionId = args[2] as String?
                val result = ResultReply(output, reply, 14)
                // An unknown resolver id is reported back through the reply wrapper rather than
                // thrown.
                val resolver = MultiFactorHost.resolvers[resolverId] as FactorResolver?
                if (resolver == null) {
                    result.fail(com.facebook.appevents.n_2.g(Exception("Resolver not found")))
                } else {
                    val assertion: FactorAssertion?
                    if (assertionData != null) {
                        val credential = PhoneCredential.create(assertionData.verificationId, assertionData.verificationCode)
                        assertion = PhoneAssertion(credential)
                    } else {
                        assertion = MultiFactorHost.assertions[assertionId] as FactorAssertion?
                    }
                    val auth = FirebaseAuth.getInstance(AppInstance.getInstance(resolver.appName))
                    // A missing assertion or session makes checkNotNull throw, so no sign-in task
                    // is started.
                    Preconditions.checkNotNull(assertion)
                    val session = resolver.session
                    Preconditions.checkNotNull(session)
                    val isPhone = assertion is PhoneAssertion
                    val user = resolver.user
                    val task: Task<*>
                    // The phone path and the TOTP path call different overloads. Only the TOTP
                    // path passes the tenant id.
                    if (isPhone) {
                        val phoneAssertion = assertion as PhoneAssertion
                        val idToken = session.idToken
                        Preconditions.checkNotEmpty(idToken)
                        val callback = SignInCallback(auth)
                        task = auth.e.zza(auth.a, user, phoneAssertion, idToken, callback)
                    } else {
                        // Any assertion type other than phone or TOTP is rejected with
                        // IllegalArgumentException.
                        if (assertion !is TotpAssertion) {
                            throw IllegalArgumentException("multiFactorAssertion must be either PhoneMultiFactorAssertion or TotpMultiFactorAssertion.")
                        }
                        val idToken = session.idToken
                        Preconditions.checkNotEmpty(idToken)
                        val tenantId = auth.k
                        val callback = SignInCallback(auth)
                        task = auth.e.zza(auth.a, user, assertion, idToken, tenantId, callback)
                    }
                    // The sign-in task continues through the resolver's continuation, and its
                    // final outcome is relayed into the reply wrapper.
                    task.continueWithTask(ResolverContinuation(resolver, 2))
                        .addOnCompleteListener(CompletionRelay(result, 6))
                }
                return
            }
            16 -> {
                // Kind 16 builds a TOTP assertion from a stored secret and a code, saves it under
                // a new random id, and replies with that id. A later kind 15 message can pass the
                // id at index 2.
                val output = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val secretId = args[0] as String?
                val code = args[1] as String?
                val secret = TotpHost.secrets[secretId] as TotpKey?
                Preconditions.checkNotNull(code)
                // An unknown secret id or a null code makes checkNotNull throw before anything is
                // stored.
                Preconditions.checkNotNull(secret)
                val assertion = TotpAssertion(code, secret, null)
                // A new UUID on each call keeps repeated enrolments from overwriting one another's
                // stored assertions.
                val newAssertionId = UUID.randomUUID().toString()
                MultiFactorHost.assertions[newAssertionId] = assertion
                output.add(0, newAssertionId)
                reply.send(output)
                return
            }
            17 -> {
                // Kind 17 replies with a QR code URL for a stored secret. An unknown secret id
                // fails the non-null cast.
                val output = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val secretId = args[0] as String?
                val accountName = args[1] as String?
                val issuer = args[2] as String?
                val secret = TotpHost.secrets[secretId] as TotpKey
                // The caller's account name and issuer are used only when both are present. If
                // either is missing, both are replaced by the signed-in user's email and the app
                // name.
                if (accountName != null && issuer != null) {
                    output.add(0, secret.qrCodeUrl(accountName, issuer))
                    reply.send(output)
                } else {
                    val auth = secret.auth
                    val currentUser = auth.f
                    Preconditions.checkNotNull(
                        currentUser,
                        "Current user cannot be null, since user is required to be logged in to enroll for TOTP MFA."
                    )
                    val email = (currentUser as AuthUserImpl).info.email
                    Preconditions.checkNotEmpty(
                        email,
                        "Email cannot be empty, since verified email is required to use MFA."
                    )
                    val app = auth.a
                    // The app is checked as not deleted before its name is read for the issuer.
                    app.checkNotDeleted()
                    output.add(0, secret.qrCodeUrl(email, app.name))
                    reply.send(output)
                }
                return
            }
            else -> {
                val output = ArrayList<Any?>()
                // The core task runs on the shared cached thread pool. The channel answer depends
                // on that task completing the source, which forward links to the reply wrapper.
                val result = ResultReply(output, reply, 19)
                val plugin = target as CorePlugin
                val source = TaskCompletionSource<Any?>()
                FlutterFirebasePlugin.cachedThreadPool.execute(CoreTask(plugin, source, 1))
                CorePlugin.forward(source, result)
                return
            }
        }
    }

    /**
     * The task's outcome is ignored: success and failure both complete the pending result with
     * null. trySetResult does nothing if the result was already set.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as PendingResult).completion.trySetResult(null)
    }

    /**
     * The failure is passed on unchanged. setException throws IllegalStateException if the source
     * was already completed.
     */
    override fun onFailure(e: Exception) {
        @Suppress("UNCHECKED_CAST")
        (target as TaskCompletionSource<Any?>).setException(e)
    }

    override fun onFlowCompleted(consentFlowUserGeography: com.applovin.impl.privacy.a.a_2) {
        // Forwards the consent-flow geography to the static handler together with the target.
        com.applovin.impl.privacy.a.c_2.e(target as com.applovin.impl.privacy.a.c_2, consentFlowUserGeography)
    }

    @Throws(JSONException::class)
    override fun onPostMessage(view: WebView, message: WebMessage, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: ReplyProxy) {
        (target as WebViewBridgeInterface).onHandleCallback(view, message, sourceOrigin, isMainFrame, replyProxy)
    }

    /**
     * A null message is ignored. Otherwise, delivery is logged from the message's intent before
     * messaging.h() is called.
     */
    override fun onSuccess(result: Any?) {
        val message = result as IncomingMessage?
        val store: MessagingStore = FirebaseMessaging.m
        val messaging = target as FirebaseMessaging
        if (message != null) {
            MessageAnalytics.logDelivery(message.intent)
            messaging.h()
        }
    }

    override fun releaseOutputBuffer(buffer: i_2) {
        // The generic buffer is narrowed to the concrete output buffer type that the target
        // releases.
        val outputBuffer = buffer as com.applovin.exoplayer2.i.k_2
        (target as com.applovin.exoplayer2.i.d_2).releaseOutputBuffer(outputBuffer)
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Kind 0 ignores the incoming task and returns the Task produced by the callable.
            0 -> return (target as Callable<*>).call() as Task<*>
            2 -> {
                // An IOException failure from the task is rethrown as itself. A null result bundle
                // becomes SERVICE_NOT_AVAILABLE.
                val result = task.getResult(IOException::class.java) as Bundle?
                if (result == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                // Keys are checked in order: registration_id, then unregistered, then error. For
                // example, error "RST" throws INSTANCE_ID_RESET, while any other error text
                // becomes the IOException message.
                var value = result.getString("registration_id")
                if (value == null) {
                    value = result.getString("unregistered")
                    if (value == null) {
                        val error = result.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        // The new Throwable is logged only to capture a stack trace for the
                        // unexpected bundle.
                        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return value
            }
            9 -> {
                val ref = target as DocumentRef
                // A null document produces a snapshot with no document, and pendingWrites is then
                // false.
                val document = task.result as StoredDocument?
                val pendingWrites = document != null && document.hasPendingWrites()
                return DocumentSnap(ref.firestore, ref.key, document, true, pendingWrites)
            }
            10 -> {
                val firestore = target as FirebaseFirestore
                // A null bundle result maps to null instead of a LoadedQuery.
                val bundle = task.result as QueryBundle?
                return if (bundle != null) LoadedQuery(bundle, firestore) else null
            }
            11 -> {
                val transaction = target as TransactionRunner
                if (!task.isSuccessful) {
                    // A failed task rethrows its original exception unchanged to the caller.
                    throw task.exception!!
                }
                val documents = task.result as List<*>
                // Exactly one document must come back. Zero or two results both fail the
                // assertion.
                if (documents.size != 1) {
                    throw Assertions.fail("Mismatch in docs returned from document lookup.")
                }
                val document = documents[0] as StoredDocument
                val found = document.isFound()
                val firestore = transaction.firestore
                val snapshot: DocumentSnap
                // A found document yields a snapshot holding it. A missing document yields a
                // snapshot with a null document. Any other state fails.
                if (found) {
                    snapshot = DocumentSnap(firestore, document.key, document, false, false)
                } else {
                    if (!document.isMissing()) {
                        throw Assertions.fail(
                            "BatchGetDocumentsRequest returned unexpected document type: "
                                    + StoredDocument::class.java.canonicalName
                        )
                    }
                    snapshot = DocumentSnap(firestore, document.key, null, false, false)
                }
                return snapshot
            }
            else -> {
                val backend = target as DocumentBackend
                if (!task.isSuccessful) {
                    // An UNAUTHENTICATED failure invalidates both the auth token and the app check
                    // token before the exception is rethrown.
                    if (task.exception is FirebaseFirestoreException
                        && (task.exception as FirebaseFirestoreException).a == StatusCode.UNAUTHENTICATED) {
                        val pair = backend.credentials
                        pair.auth.invalidateToken()
                        pair.appCheck.invalidateToken()
                    }
                    throw task.exception!!
                }
                val response = task.result as DocumentsResponse
                val readTime = response.readTime()
                // The response read time is converted once, and that single version is applied to
                // every document. With a count of 3, the list holds 3 converted documents in
                // response order.
                val version = androidx.fragment.app.E_2.q(readTime)
                val count = response.count()
                val documents = ArrayList<Any?>(count)
                for (i in 0 until count) {
                    documents.add(androidx.fragment.app.E_2.o(response.document(i), version))
                }
                return documents
            }
        }
    }

    /**
     * Delegates the time conversion unchanged to the target.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long =
        (target as com.applovin.exoplayer2.e.p_2).an(timeUs)
}
