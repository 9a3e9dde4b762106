/*
 * Acts as a single adapter that plays one of many callback and factory roles, chosen by `kind` at
 * construction, with `delegate` holding whatever object that role reads from or forwards to.
 * Constructors pick the kind and build or accept the delegate. The methods then cast `delegate` to
 * the type their role needs, so each method only works on an instance built for that role. Most
 * overrides forward straight to the delegate, while a few carry their own logic: the state-cell
 * update loop, the stream-to-file copy, the task-to-continuation bridge and the method-call
 * routing. No state is shared between instances, and `delegate` is only replaced during
 * construction.
 */
package app.bridge

import adhost.AdOverlayHost
import android.app.Activity
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Configuration
import android.content.res.Resources
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.util.Log
import androidx.fragment.app.Fragment
import async.ResumableContinuation
import builders.ContextBuilder
import channels.BinaryHandler
import channels.Call
import channels.CallChannel
import channels.CallHandler
import channels.CallResult
import channels.JsonCodec
import channels.Messenger
import channels.StandardCallCodec
import channels.TextCodec
import collectors.GuardedCollector
import com.facebook.FacebookSdk
import com.google.android.gms.internal.ads.zzcfr
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import combining.ArrayCombiner
import compat.PlatformContentInfo
import consumers.LayoutConsumer
import data.DataHolder
import encoders.EncodeOptions
import encoders.FileEncoder
import engine.DartRunner
import engine.ReplyHandle
import factories.PairProducer
import flow.Collector
import flow.Source
import flow.StateCell
import flow.StateCells
import fonts.FontQuery
import functions.ArrayFunction
import holders.TripleHolder
import io.flutter.plugin.editing.SpellCheckPlugin
import json.JsonEncoderConfig
import json.JsonWriterContext
import localization.LocaleResources
import measurement.NetworkScheduler
import measurement.ResponseCallback
import messaging.MessageChannel
import modelloading.ConvertingLoader
import modelloading.DataConverter
import modelloading.Loader
import modelloading.LoaderFactory
import modelloading.LoaderRegistry
import modelloading.ResourceIdLoader
import models.LabeledItem
import overlays.OverlayJob
import overlays.OverlayWorker
import overlaytasks.OverlayStep
import pairs.ValuePair
import plugins.PluginHook
import pools.ByteArrayPool
import reflection.ConsumerInvocationHandler
import relays.Relay
import replies.CallReply
import results.RegistryOwner
import spelling.SpellCheckChannel
import store.DataState
import store.ErrorState
import store.FinalState
import store.StoreState
import store.UninitializedState
import subscriptions.ListenerRegistration
import textactions.TextActionChannel
import textprocessing.TextActionHandler
import values.ItemValue
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringWriter
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.ClassReference

// `kind` selects which of the implemented roles this instance plays; `delegate` holds the matching target.
class DispatchHandler private constructor(
    @JvmField val kind: Int,
    @JvmField var delegate: Any?,
) : PairProducer, Source, LoaderFactory, FileEncoder, CallHandler,
    OnCompleteListener<Any?>, ArrayFunction,
    PluginHook, BinaryHandler, FontQuery,
    ResponseCallback, OverlayJob,
    zzcfr {

    /**
     * Swaps the argument order into the primary constructor, so callers pass the target first and
     * the kind second.
     */
    constructor(target: Any?, kind: Int) : this(kind, target)

    /**
     * Fixes the kind at 28 and wraps the flag in an AtomicBoolean, which becomes the delegate.
     */
    constructor(enable: Boolean) : this(
        28,
        AtomicBoolean(enable),
    )

    /**
     * Fills `delegate` according to kind. Kind 5 leaves it null, kind 23 starts a state cell in
     * the uninitialized state, and kind 29 opens the SDK's private preferences file. Any other
     * kind gets DataConverter(7), so kind 2 receives the converter that createModelLoader later
     * reads.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            5 -> {}
            23 -> delegate = StateCells.create(UninitializedState.instance)
            29 -> {
                val context: Context = FacebookSdk.getApplicationContext()
                delegate = context.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
            }
            else -> delegate = DataConverter(7)
        }
    }

    /**
     * Registers a Relay bound to this instance as the handler of the mouse-cursor channel. The
     * channel itself is not kept, so `delegate` stays null for kind 18.
     */
    constructor(binding: DartRunner) : this(18, null) {
        val handler = Relay(this, 16)
        CallChannel(
            binding,
            "flutter/mousecursor",
            StandardCallCodec.shared,
            null,
        ).setHandler(handler)
    }

    /**
     * Keeps the key-event channel, which uses the JSON codec, as the delegate for kind 17.
     */
    constructor(binding: Messenger) : this(17, null) {
        delegate = MessageChannel(
            binding,
            "flutter/keyevent",
            JsonCodec.shared,
            null,
        )
    }

    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) : this(16, null) {
        // From API 25 on, the platform-backed content info is used; older devices fall back to a
        // TripleHolder holding the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            delegate = PlatformContentInfo(uri, description, linkUri)
        } else {
            delegate = TripleHolder(uri, description, linkUri, 12)
        }
    }

    /**
     * The unstable client can be null when no provider matches the URI, which is why close and
     * query both accept a null delegate.
     */
    constructor(context: Context, uri: Uri) : this(
        12,
        context.contentResolver.acquireUnstableContentProviderClient(uri),
    )

    /**
     * Prefers the registry of the host activity when the fragment's host is a RegistryOwner.
     * Otherwise it goes through requireActivity, which throws if the fragment is not attached.
     */
    fun getActivityResultRegistry(): Any {
        val fragment = delegate as Fragment
        val host = fragment.mHost
        return if (host is RegistryOwner) {
            host.hostActivity.activityResultRegistry
        } else {
            fragment.requireActivity().activityResultRegistry
        }
    }

    fun throwNotSupported(context: Context) {
        ContextBuilder()
        throw NullPointerException()
    }

    /**
     * Builds a dynamic proxy for java.util.function.Consumer through the ClassLoader held in
     * `delegate`, so the interface matches the one the window component was loaded with. The add
     * and remove methods are found by reflection. The returned registration keeps the remove
     * method, the component and the same proxy instance, so removing later detaches exactly the
     * listener added here.
     */
    fun registerWindowLayoutListener(
        windowComponent: Any,
        consumerType: ClassReference,
        activity: Activity,
        consumer: LayoutConsumer,
    ): ListenerRegistration {
        val handler = ConsumerInvocationHandler(consumerType, consumer)
        val windowLayoutInfoConsumer = Proxy.newProxyInstance(delegate as ClassLoader?, arrayOf(loadConsumerClass()), handler)
        val addListenerMethod = windowComponent.javaClass.getMethod("addWindowLayoutInfoListener", Activity::class.java, loadConsumerClass())
        addListenerMethod.invoke(windowComponent, activity, windowLayoutInfoConsumer)
        val removeListenerMethod = windowComponent.javaClass.getMethod("removeWindowLayoutInfoListener", loadConsumerClass())
        return ListenerRegistration(removeListenerMethod, windowComponent, windowLayoutInfoConsumer)
    }

    @Throws(ClassNotFoundException::class)
    fun loadConsumerClass(): Class<*> {
        return (delegate as ClassLoader).loadClass("java.util.function.Consumer")
    }

    /**
     * With a locale tag, the string is resolved through a context built from a copy of the current
     * configuration set to that locale. Without one, the base context is used. The package name
     * always comes from the base context. getIdentifier returns 0 for an unknown key, which is
     * mapped to null rather than thrown.
     */
    fun getLocalizedString(key: String, localeTag: String?): String? {
        val resources: LocaleResources = delegate as LocaleResources
        var localizedContext: Context = resources.context
        if (localeTag != null) {
            val locale: Locale = LocaleResources.localeFromString(localeTag)
            val configuration = Configuration(resources.context.resources.configuration)
            configuration.setLocale(locale)
            localizedContext = resources.context.createConfigurationContext(configuration)
        }
        val packageName: String = resources.context.packageName
        val identifier = localizedContext.resources.getIdentifier(key, "string", packageName)
        return if (identifier != 0) localizedContext.resources.getString(identifier) else null
    }

    /**
     * Encodes through a writer context built from the delegate's encoder settings. The output
     * collects in an in-memory StringWriter, and the writer is flushed after the context is
     * closed.
     */
    fun toJson(value: Any?): String {
        val writer = StringWriter()
        try {
            val config = delegate as JsonEncoderConfig
            val context = JsonWriterContext(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues,
            )
            context.add(value)
            context.close()
            context.jsonWriter.flush()
        } catch (e: IOException) {
            // whatever was written so far is returned
        }
        return writer.toString()
    }

    fun currentState(): StoreState {
        return (delegate as StateCell).current() as StoreState
    }

    /**
     * Compare-and-set retry loop: it reads the current state, decides the replacement, and repeats
     * if another thread changed the cell in between. Error and uninitialized states are always
     * replaced, and a final state is never replaced. A data state is replaced only by a strictly
     * newer version: cached version 3 gives way to version 5 but not to version 3 or 2.
     */
    fun tryUpdate(newState: StoreState) {
        do {
            val stateCell = delegate as StateCell
            val current = stateCell.current()
            val cached = current as StoreState
            val updated = if (cached is ErrorState || cached == UninitializedState.instance) {
                newState
            } else if (cached is DataState) {
                // only a newer version replaces cached data
                if (newState.version > cached.version) newState else cached
            } else if (cached is FinalState) {
                cached
            } else {
                throw NoWhenBranchMatchedException()
            }
        } while (!stateCell.compareAndSet(current, updated))
    }

    override fun handleBinaryMessage(message: ByteBuffer, reply: ReplyHandle) {
        TextCodec.decode(message)
        delegate as DartRunner
    }

    /**
     * Takes a two-element array and builds a LabeledItem from a String label and an ItemValue. An
     * array of size 3, for example, fails with "Array of size 2 expected but got 3".
     */
    override fun apply(input: Any?): Any? {
        val values = input as Array<*>
        if (values.size != 2) {
            throw IllegalArgumentException("Array of size 2 expected but got ${values.size}")
        }
        val first = values[0]
        val second = values[1]
        (delegate as ArrayCombiner).javaClass
        return LabeledItem(first as String, second as ItemValue)
    }

    /**
     * Kind 2 wraps the stored converter. Every other kind treats the delegate as Resources and
     * resolves resource IDs through a loader that the registry builds from Uri to
     * AssetFileDescriptor.
     */
    override fun createModelLoader(loader: LoaderRegistry): Loader {
        return when (kind) {
            2 -> {
                val converter: DataConverter = delegate as DataConverter
                ConvertingLoader(converter, 1)
            }
            else -> {
                val uriLoader: Loader = loader.build(Uri::class.java, AssetFileDescriptor::class.java)
                ResourceIdLoader(delegate as Resources, uriLoader)
            }
        }
    }

    /**
     * Splits the stored pair into its DataHolder and TripleHolder halves for a new PairHandle.
     */
    override fun createPair(): Any {
        val source = delegate as ValuePair
        return PairHandle(source.first as DataHolder, source.second as TripleHolder)
    }

    override fun close() {
        val client = delegate as ContentProviderClient?
        client?.release()
    }

    /**
     * Passes the selection "query = ?" with the caller's arguments as its values. A missing client
     * or a RemoteException yields null, and the exception is logged under FontsProvider.
     */
    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = delegate as ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    /**
     * The stored suspend block receives a GuardedCollector tied to the caller's coroutine context.
     * The finally block releases its intercepted state even when collection throws or is
     * cancelled.
     */
    override suspend fun collect(collector: Collector) {
        val guarded = GuardedCollector(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (delegate as suspend (GuardedCollector) -> Unit).invoke(guarded)
        } finally {
            guarded.releaseIntercepted()
        }
    }

    override fun onResponse(name: String?, responseCode: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?) {
        (delegate as NetworkScheduler).handleResponse(name, responseCode, error, body, headers)
    }

    /**
     * Copies the input stream into the file in chunks through a 64 KiB buffer borrowed from the
     * pool, so a 100 000-byte stream takes two writes. Success is set only after the first close
     * returns. The finally block closes again, ignoring errors, and always hands the buffer back
     * to the pool. An IOException is logged only when debug logging is enabled and yields false.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val pool = delegate as ByteArrayPool
        val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    // already closed or unusable; nothing more to do
                }
            }
            pool.put(buffer)
        }
        return success
    }

    /**
     * A task exception takes precedence and resumes the continuation with a failure. Without one,
     * a cancelled task cancels the continuation and a completed task resumes it with its result.
     */
    override fun onComplete(task: Task<Any?>) {
        val e: Exception? = task.exception
        @Suppress("UNCHECKED_CAST")
        val continuation: ResumableContinuation<Any?> = delegate as ResumableContinuation<Any?>
        if (e == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(e))
        }
    }

    /**
     * Routes by kind: 7 answers the connectivity "check" call, 19 handles the two text-action
     * methods, and every other kind handles spell checking. For kinds 19 and others, a channel
     * without a handler sends no reply at all.
     */
    override fun onMethodCall(call: Call, result: CallResult) {
        when (kind) {
            7 -> {
                if ("check" == call.method) {
                    val connectivityManager = (delegate as Relay).target as ConnectivityManager
                    // Reports the connection types taken from the capabilities of the currently
                    // active network.
                    val list = Relay.connectivityTypes(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
                    (result as CallReply).success(list)
                } else {
                    (result as CallReply).notImplemented()
                }
            }
            19 -> {
                val channel = delegate as TextActionChannel
                if (channel.handler != null) {
                    val method = call.method
                    val arguments = call.arguments
                    if (method != "ProcessText.processTextAction") {
                        if (method != "ProcessText.queryTextActions") {
                            (result as CallReply).notImplemented()
                        } else {
                            try {
                                val map = (channel.handler as TextActionHandler).queryTextActions()
                                (result as CallReply).success(map)
                            } catch (e: IllegalStateException) {
                                val message = e.message
                                (result as CallReply).error("error", message, null)
                            }
                        }
                    } else {
                        try {
                            // Expects positional arguments: the action id, the text, then the
                            // read-only flag. The handler receives the reply object and answers it
                            // itself.
                            val list = arguments as ArrayList<*>
                            val id = list[0] as String
                            val text = list[1] as String
                            val readOnly = list[2] as Boolean
                            (channel.handler as TextActionHandler).processTextAction(id, text, readOnly, result as CallReply)
                        } catch (e: IllegalStateException) {
                            val message = e.message
                            (result as CallReply).error("error", message, null)
                        }
                    }
                }
            }
            else -> {
                val channel = delegate as SpellCheckChannel
                if (channel.handler != null) {
                    val method = call.method
                    val arguments = call.arguments
                    if (method != "SpellCheck.initiateSpellCheck") {
                        (result as CallReply).notImplemented()
                    } else {
                        try {
                            // Expects the locale at index 0 and the text at index 1. An
                            // IllegalStateException from the plugin is turned into an "error"
                            // reply carrying its message.
                            val list = arguments as ArrayList<*>
                            val locale = list[0] as String
                            val text = list[1] as String
                            (channel.handler as SpellCheckPlugin).initiateSpellCheck(locale, text, result as CallReply)
                        } catch (e: IllegalStateException) {
                            val message = e.message
                            (result as CallReply).error("error", message, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Submits a step bound to this instance to the worker under the name "build overlays".
     */
    override fun run() {
        val step = OverlayStep(this, 13)
        (delegate as OverlayWorker).runNamed("build overlays", step)
    }

    /**
     * The four arguments are not read; only the host's ad web view is acted upon, and only when it
     * is present.
     */
    override fun zza(flag: Boolean, code: Int, message: String?, detail: String?) {
        val adWebView = (delegate as AdOverlayHost).adWebView
        adWebView?.zzaa()
    }
}
