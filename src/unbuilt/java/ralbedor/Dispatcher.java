/*
 * Packs several unrelated roles into one class: the int type, set by each constructor, and the
 * three untyped slots first, second and third decide what an instance holds and which methods make
 * sense for it. Only onComplete and toString switch on type; the other methods cast the slots to
 * the kinds their role expects, so a call on an instance built for another role can throw
 * ClassCastException or NullPointerException. The call-listener methods wrap their work in tracing
 * and post a task to the call's executor, while the deframer methods queue tasks on the
 * TransportRunner held in first.
 */
package ralbedor;

import app.bridge.TransportRunner;

import flow.Flow;
import flow.TransformingCollector;
import flow.ValueCollector;

import tracing.Trace;
import tracing.TraceTag;

import tasks.TaggedRunnable;

import authsettings.AuthSettings;

import authplugin.PhoneVerificationCallbacks;

import core.VoidValue;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.n_2;
import com.google.android.gms.common.api.internal.G_2;
import com.google.android.gms.common.internal.M_2;
import com.google.android.gms.internal.firebase_auth_api.zzae;
import com.google.android.gms.internal.firebase_auth_api.zzahk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthMissingActivityForRecaptchaException;

import support.Checks;
import support.ContextRef;

import concurrent.SerialTaskExecutor;

import io.flutter.plugins.urllauncher.Messages$FlutterError;
import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import text.ToStringBuilder;

import flowops.CollectorState;

import auth.FallbackCallbacks;
import auth.PhoneAuthRequest;
import auth.TestPhoneCallbacks;
import auth.VerificationCallbacks;

import identity.IdentityResult;

import rpc.AttributeSet;
import rpc.CallDeadline;
import rpc.CallListener;
import rpc.CallStatus;
import rpc.CallType;
import rpc.Headers;
import rpc.MessageDecoder;
import rpc.OptionKeys;
import rpc.StatusCode;

import customtabs.TabIntent;
import customtabs.TabIntentBuilder;

import transport.CallHandle;
import transport.CallStreamListener;
import transport.CloseProgress;
import transport.CloseTask;
import transport.DeframeTask;
import transport.DeframerListener;
import transport.DeframerTask;
import transport.InboundDeframer;
import transport.InitializingTask;
import transport.ListenerTask;
import transport.MessageReader;
import transport.MessageSource;
import transport.ReadyTask;

import buffers.ReadBuffer;

import resources.BufferCloser;

import diagnostics.DiagnosticsBuilder;

import coroutines.Resumable;

import intrinsics.SuspendMarker;

import functions.Transform;

import handlers.HandlerExecutor;

import holders.Slots;

import listeners.ListenerRegistry;

import events.EntryListener;

import scheduling.PendingTasks;

import browser.BrowserOptions;
import browser.TabOptions;

public final class Dispatcher implements TaskScheduler, Flow, OnCompleteListener, CallStreamListener, InboundDeframer {
    // selects which role this instance plays
    public final int type;
    /**
     * Slot contents depend on the role: for type 7, first is the TransportRunner, second the Slots
     * holding the queue and third the MessageReader; for type 8, first is the CallListener and
     * third the CallHandle.
     */
    public Object first;
    public Object second;
    public Object third;

    /**
     * Stores the slots as given; nothing checks that their kinds match type, so a caller must pass
     * exactly what onComplete or the other methods will cast them to.
     */
    public Dispatcher(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Copies a map of string pairs into a Bundle; a non-String value throws ClassCastException,
     * and an empty map gives an empty Bundle.
     */
    public static Bundle toBundle(Map map) {
        Bundle bundle = new Bundle();
        for (String key : (Set<String>) map.keySet()) {
            bundle.putString(key, (String) map.get(key));
        }
        return bundle;
    }

    /**
     * Starts a Slots with empty attributes and a zero-length array of key/value rows, since new
     * Object[0][2] creates no rows at all.
     */
    public static Slots newArgsBuilder() {
        Slots builder = new Slots();
        builder.second = AttributeSet.EMPTY;
        builder.third = new Object[0][2];
        return builder;
    }

    /**
     * Type 4 finishes phone verification once the app-identity task completes; every other type
     * treats the slots as PendingTasks, key and future, dropping the key from the pending map and
     * cancelling the future with false, so a task already running is not interrupted.
     */
    @Override
    public void onComplete(Task task) {
        boolean hasResendToken = false;
        switch (this.type) {
            case 4:
                boolean isSuccessful = task.isSuccessful();
                PhoneAuthRequest request = (PhoneAuthRequest) this.first;
                String message = "";
                if (!isSuccessful) {
                    Throwable exception = task.getException();
                    StringBuilder sb = new StringBuilder("Error while validating application identity: ");
                    if (exception != null) {
                        message = exception.getMessage();
                    }
                    sb.append(message);
                    Log.e("FirebaseAuth", sb.toString());
                    // A missing-activity-for-reCAPTCHA error, or a FirebaseAuthException whose
                    // field a ends with UNAUTHORIZED_DOMAIN, is passed to FirebaseAuth.j with the
                    // request and the String in second, and onComplete returns; any other failure,
                    // including a null exception, is only logged and verification continues.
                    if (exception == null || !((exception instanceof FirebaseAuthMissingActivityForRecaptchaException) || ((exception instanceof FirebaseAuthException) && ((FirebaseAuthException) exception).a.endsWith("UNAUTHORIZED_DOMAIN")))) {
                        Log.e("FirebaseAuth", "Proceeding without any application identifier.");
                    } else {
                        FirebaseAuth.j((FirebaseException) exception, request, (String) this.second);
                        return;
                    }
                }
                // A failed task holds no result, so the request goes on with an empty one.
                IdentityResult result = isSuccessful ? (IdentityResult) task.getResult() : new IdentityResult(null, null, null);
                FirebaseAuth firebaseAuth = (FirebaseAuth) this.third;
                firebaseAuth.getClass();
                long timeoutSeconds = request.timeoutSeconds;
                // Accepts 0 through 120 inclusive; for example -1 or 121 throws
                // IllegalArgumentException before any request is built.
                if (timeoutSeconds < 0 || timeoutSeconds > 120) {
                    throw new IllegalArgumentException("We only support 0-120 seconds for sms-auto-retrieval timeout");
                }
                String phoneNumber = request.phoneNumber;
                M_2.e(phoneNumber);
                String recaptchaToken = result.recaptchaToken;
                // When zzae.zzc is true for the token and the FirebaseAuth's n() object exists and
                // answers y() true, the literal NO_RECAPTCHA is sent in its place.
                if (zzae.zzc(recaptchaToken) && firebaseAuth.n() != null && firebaseAuth.n().y()) {
                    recaptchaToken = "NO_RECAPTCHA";
                }
                String effectiveRecaptchaToken = recaptchaToken;
                // The request sent records only whether a resend token exists, as a boolean, not
                // the token itself.
                if (request.resendToken != null) {
                    hasResendToken = true;
                }
                String languageCode = firebaseAuth.i;
                String tenantId = firebaseAuth.k;
                boolean recaptchaEnforced = firebaseAuth.r();
                String primaryToken = result.primaryToken;
                String secondaryToken = result.secondaryToken;
                zzahk verifyRequest = new zzahk(phoneNumber, timeoutSeconds, hasResendToken, languageCode, tenantId, primaryToken, secondaryToken, effectiveRecaptchaToken, recaptchaEnforced);
                PhoneVerificationCallbacks pluginCallbacks = (PhoneVerificationCallbacks) request.callbacks;
                VerificationCallbacks callbacks = pluginCallbacks;
                AuthSettings settings = firebaseAuth.g;
                String testPhoneNumber = (String) settings.testPhoneNumber;
                // A phone number equal to the configured test number, with a test SMS code also
                // set, gets its callbacks wrapped in TestPhoneCallbacks; a null phone number never
                // matches.
                if (testPhoneNumber != null && ((String) settings.testSmsCode) != null && phoneNumber != null && phoneNumber.equals(testPhoneNumber)) {
                    callbacks = new TestPhoneCallbacks(firebaseAuth, pluginCallbacks);
                }
                // With no primary token, and unless the request sets skipFallback, the callbacks
                // are wrapped again in FallbackCallbacks carrying the tokens gathered so far; this
                // wrap sits outside any TestPhoneCallbacks wrap.
                if (TextUtils.isEmpty(result.primaryToken)) {
                    IdentityResult fallbackResult = new IdentityResult(primaryToken, secondaryToken, effectiveRecaptchaToken);
                    if (!request.skipFallback) {
                        callbacks = new FallbackCallbacks(firebaseAuth, request, fallbackResult, callbacks);
                    }
                }
                firebaseAuth.e.zza(firebaseAuth.a, verifyRequest, callbacks, request.activity, request.executor);
                return;
            default:
                PendingTasks pendingTasks = (PendingTasks) this.first;
                String key = (String) this.second;
                Future future = (ScheduledFuture) this.third;
                // The key is removed while holding the lock on the pending map itself, then the
                // future is cancelled outside that lock.
                synchronized (pendingTasks.pending) {
                    pendingTasks.pending.remove(key);
                }
                future.cancel(false);
                return;
        }
    }

    /**
     * Type 0: the given executor is wrapped in a SerialTaskExecutor in first, which execute()
     * delegates to; second holds a main-looper Handler and third a HandlerExecutor built on this
     * instance.
     */
    public Dispatcher(ExecutorService executorService) {
        this.type = 0;
        this.second = new Handler(Looper.getMainLooper());
        this.third = new HandlerExecutor(this, 3);
        this.first = new SerialTaskExecutor(executorService);
    }

    /**
     * Call-listener role with a CallHandle in third: opens a trace, links it, then posts a
     * ListenerTask carrying the message source to the call's executor.
     */
    @Override
    public void start(MessageSource source) {
        CallHandle call = (CallHandle) this.third;
        Trace.begin();
        try {
            TraceTag tag = call.tag;
            Trace.attach();
            Trace.link();
            call.callExecutor.execute(new ListenerTask(this, source));
        } catch (Throwable th) {
            // If posting throws, Trace.tracer.getClass() still runs, and anything it throws is
            // attached as suppressed to the original error, which is then rethrown.
            try {
                Trace.tracer.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        Trace.tracer.getClass();
    }

    /**
     * Unlike start and halfClose, no Trace.link happens here; closeInternal links just before it
     * posts the close task.
     */
    @Override
    public void onClose(CallStatus status, CloseProgress progress, Headers headers) {
        Trace.begin();
        try {
            TraceTag tag = ((CallHandle) this.third).tag;
            Trace.attach();
            closeInternal(status, headers);
        } catch (Throwable th) {
            try {
                Trace.tracer.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        Trace.tracer.getClass();
    }

    @Override
    public void halfClose() {
        CallHandle call = (CallHandle) this.third;
        CallType callType = ((CallType) call.method.type);
        callType.getClass();
        // Unary and server-streaming calls return at once without posting a ReadyTask; other call
        // types go on. A null call type throws NullPointerException at the getClass() check.
        if (callType == CallType.UNARY || callType == CallType.SERVER_STREAMING) {
            return;
        }
        Trace.begin();
        try {
            Trace.attach();
            Trace.link();
            call.callExecutor.execute(new ReadyTask(this));
        } catch (Throwable th) {
            try {
                Trace.tracer.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        Trace.tracer.getClass();
    }

    /**
     * Deframer role: sets closeRequested on the reader before queuing DeframerTask mode 1 on the
     * runner, so the task finds the flag already set whenever it runs.
     */
    @Override
    public void close() {
        ((MessageReader) this.third).closeRequested = true;
        ((TransportRunner) this.first).execute(new TaggedRunnable(5, this, new DeframerTask(this, 1)));
    }

    /**
     * Flow role: wraps the downstream collector with the Transform in second and the state in
     * third, collects the upstream Flow in first, and passes the suspension marker back unchanged;
     * any other result becomes VoidValue.INSTANCE, so callers never see the upstream's own return
     * value.
     */
    @Override
    public Object collect(ValueCollector collector, Resumable continuation) {
        TransformingCollector transformingCollector = new TransformingCollector(collector, (Transform) this.second, (CollectorState) this.third);
        Object result = ((Flow) this.first).collect(transformingCollector, continuation);
        return result == SuspendMarker.COROUTINE_SUSPENDED ? result : VoidValue.INSTANCE;
    }

    /**
     * Queues a G_2 task carrying the requested count on the runner rather than acting on the
     * caller's thread.
     */
    @Override
    public void request(int i) {
        TaggedRunnable task = new TaggedRunnable(5, this, new G_2(this, i, 4));
        ((TransportRunner) this.first).execute(task);
    }

    /**
     * Writes the reader's limit directly on the caller's thread, unlike request and flush, which
     * queue tasks.
     */
    @Override
    public void setMessageLimit(int messageLimit) {
        ((MessageReader) this.third).messageLimit = messageLimit;
    }

    /**
     * Same scheduling and error handling as start, but the ListenerTask carries the headers.
     */
    @Override
    public void sendHeaders(Headers headers) {
        CallHandle call = (CallHandle) this.third;
        Trace.begin();
        try {
            TraceTag tag = call.tag;
            Trace.attach();
            Trace.link();
            call.callExecutor.execute(new ListenerTask(this, headers));
        } catch (Throwable th) {
            try {
                Trace.tracer.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        Trace.tracer.getClass();
    }

    /**
     * Type 3: resolves a VIEW intent for the URL through the package manager of the context in the
     * ContextRef in second. No resolved activity gives false, and a resolution to the
     * com.android.fallback component also gives false.
     */
    public Boolean canOpenUrl(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        ComponentName resolveActivity = intent.resolveActivity(((Context) ((ContextRef) this.second).context).getPackageManager());
        String shortString = resolveActivity == null ? null : resolveActivity.toShortString();
        if (shortString == null) {
            return Boolean.FALSE;
        }
        return Boolean.valueOf(!"{com.android.fallback/com.android.fallback.Fallback}".equals(shortString));
    }

    /**
     * A CANCELLED status whose deadline has expired is rewritten as DEADLINE_EXCEEDED with timeout
     * diagnostics from the stream, and the trailers are replaced by empty Headers; any other
     * status, or a call without a deadline, passes through unchanged.
     */
    public void closeInternal(CallStatus status, Headers headers) {
        CallHandle call = (CallHandle) this.third;
        CallDeadline deadline = call.callOptions.deadline;
        call.context.getClass();
        if (deadline == null) {
            deadline = null;
        }
        if (status.code == StatusCode.CANCELLED && deadline != null && deadline.isExpired()) {
            DiagnosticsBuilder diagnostics = new DiagnosticsBuilder(2);
            call.stream.appendTimeoutInfo(diagnostics);
            status = CallStatus.DEADLINE_EXCEEDED.withDescription("ClientCall was cancelled at or after deadline. " + diagnostics);
            headers = new Headers();
        }
        Trace.link();
        CloseTask closeTask = new CloseTask(this, status, headers);
        call.callExecutor.execute(closeTask);
    }

    /**
     * Queues DeframerTask mode 0 the same way close queues mode 1, but without setting
     * closeRequested.
     */
    @Override
    public void flush() {
        TaggedRunnable task = new TaggedRunnable(5, this, new DeframerTask(this, 0));
        ((TransportRunner) this.first).execute(task);
    }

    /**
     * Needs the type 0 layout, since every Runnable is handed to the SerialTaskExecutor in first.
     */
    public void execute(Runnable runnable) {
        ((SerialTaskExecutor) this.first).execute(runnable);
    }

    /**
     * Same as the generic constructor but takes third first; the boolean is never read and only
     * tells the two overloads apart.
     */
    public Dispatcher(Object third, Object first, Object second, boolean ignored, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Type 7: the runner wrapping listener goes in first and is also stored in the Slots,
     * alongside an empty ArrayDeque and transportListener; the reader gets that Slots as its
     * listener, so reader and Dispatcher share one runner.
     */
    public Dispatcher(DeframerListener listener, DeframerListener transportListener, MessageReader reader) {
        this.type = 7;
        TransportRunner runner = new TransportRunner(listener, 8);
        this.first = runner;
        Slots slots = new Slots();
        slots.third = new ArrayDeque<>();
        slots.second = runner;
        slots.first = transportListener;
        this.second = slots;
        reader.listener = slots;
        this.third = reader;
    }

    /**
     * Type 5: starts with CallStatus.DEFAULT in first and the caller's object in second, leaving
     * third null.
     */
    public Dispatcher(Object second) {
        this.type = 5;
        CallStatus status = CallStatus.DEFAULT;
        Checks.notNull(status, "status");
        this.first = status;
        this.second = second;
        this.third = null;
    }

    /**
     * Needs an Activity in third and otherwise throws Messages$FlutterError. With useCustomTabs it
     * tries a custom tab first; if a header cannot go there or no activity handles the tab, it
     * falls back to WebViewActivity, returning false only when that launch also finds no activity.
     */
    public Boolean launchUrl(String url, Boolean useCustomTabs, BrowserOptions browserOptions, TabOptions tabOptions) {
        if (((Activity) this.third) != null) {
            Bundle bundle = toBundle(browserOptions.headers);
            Activity activity = (Activity) this.third;
            boolean enableJavaScript = browserOptions.javaScriptEnabled;
            boolean enableDomStorage = browserOptions.domStorageEnabled;
            TabIntent tabIntent = null;
            if (useCustomTabs) {
                // custom tabs are only used when every header is one they can carry
                boolean headersSupported = true;
                for (String headerName : (Set<String>) browserOptions.headers.keySet()) {
                    String lowerCaseName = headerName.toLowerCase(Locale.US);
                    // Names are lowercased with Locale.US, so matching ignores case in any default
                    // locale. Example: headers Accept and Content-Type keep the flag true; adding
                    // Authorization sets it false and the WebView path is taken. No headers at all
                    // also keeps it true.
                    switch (lowerCaseName) {
                        case "accept":
                        case "content-language":
                        case "content-type":
                        case "accept-language":
                            break;
                        default:
                            headersSupported = false;
                            break;
                    }
                }
                if (headersSupported) {
                    Uri uri = Uri.parse(url);
                    TabIntentBuilder builder = new TabIntentBuilder();
                    // TITLE_VISIBILITY is 1 when showTitle is true and 0 otherwise; a null
                    // showTitle throws NullPointerException on unboxing.
                    builder.intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", tabOptions.showTitle.booleanValue() ? 1 : 0);
                    TabIntent built = builder.build();
                    built.intent.putExtra("com.android.browser.headers", bundle);
                    try {
                        built.launch(activity, uri);
                        tabIntent = built;
                    } catch (ActivityNotFoundException e) {
                        tabIntent = null;
                    }
                }
            }
            if (tabIntent == null) {
                int i = WebViewActivity.e;
                // The WebView intent carries the URL, the JavaScript and DOM-storage flags and the
                // same header Bundle used for the custom tab.
                Intent webViewIntent = new Intent(activity, WebViewActivity.class).putExtra("url", url).putExtra("enableJavaScript", enableJavaScript).putExtra("enableDomStorage", enableDomStorage).putExtra("com.android.browser.headers", bundle);
                try {
                    ((Activity) this.third).startActivity(webViewIntent);
                } catch (ActivityNotFoundException e) {
                    return Boolean.FALSE;
                }
            }
            return Boolean.TRUE;
        }
        throw new Messages$FlutterError();
    }

    /**
     * Type 3: keeps the raw context in first and a ContextRef wrapping it in second, which
     * canOpenUrl reads; third stays null.
     */
    public Dispatcher(Context context) {
        this.type = 3;
        ContextRef contextRef = new ContextRef(context, 6);
        this.first = context;
        this.second = contextRef;
    }

    /**
     * Type 1 role: first is an EntryListener, second its key and third the ListenerRegistry.
     * Nothing happens when the listener is null or the key is null or empty; otherwise the
     * listener is added to the key's set, the set being created on first use, all while holding
     * the registry map's lock, and a listener already in the set is not added twice.
     */
    public void registerListener() {
        if ((EntryListener) this.first != null && !TextUtils.isEmpty((String) this.second)) {
            ListenerRegistry registry = (ListenerRegistry) this.third;
            synchronized (registry.listenersByKey) {
                Set set;
                if (registry.listenersByKey.containsKey((String) this.second)) {
                    set = (Set) registry.listenersByKey.get((String) this.second);
                } else {
                    set = new HashSet<>();
                    registry.listenersByKey.put((String) this.second, set);
                }
                if (!set.contains((EntryListener) this.first)) {
                    set.add((EntryListener) this.first);
                }
            }
        }
    }

    /**
     * Type 1: only the registry is stored; first and second stay null until assigned, so
     * registerListener does nothing before that.
     */
    public Dispatcher(ListenerRegistry registry, com.bumptech.glide.e_2 ignored) {
        this.type = 1;
        this.third = registry;
    }

    /**
     * Type 8: the layout read by start, onClose, halfClose and sendHeaders, with the CallHandle in
     * third and the listener in first.
     */
    public Dispatcher(CallHandle call, CallListener listener) {
        this.type = 8;
        this.third = call;
        this.first = listener;
    }

    /**
     * Scans third as key/value rows and returns the value of the first row whose key equals
     * OptionKeys.LOOKUP_KEY, or null when no row matches or there are no rows. Example: rows {K,
     * 5} and {LOOKUP_KEY, 7} return 7 on the second pass.
     */
    public Object getOption() {
        int i = 0;
        while (true) {
            Object options = this.third;
            if (i >= ((Object[][]) options).length) {
                return null;
            }
            if (OptionKeys.LOOKUP_KEY.equals(((Object[][]) options)[i][0])) {
                return ((Object[][]) options)[i][1];
            }
            i++;
        }
    }

    /**
     * Type 6 prints addrs, attrs and customOptions, using deepToString so nested option rows show
     * their contents; every other type falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 6:
                ToStringBuilder builder = n_2.k(this);
                builder.add((List) this.first, "addrs");
                builder.add((AttributeSet) this.second, "attrs");
                builder.add(Arrays.deepToString((Object[][]) this.third), "customOptions");
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Queues on the runner an InitializingTask that pairs a DeframeTask for the buffer with a
     * BufferCloser for the same buffer.
     */
    @Override
    public void subscribe(ReadBuffer buffer) {
        InitializingTask task = new InitializingTask(this, new DeframeTask(0, this, buffer), new BufferCloser(buffer));
        ((TransportRunner) this.first).execute(task);
    }

    /**
     * Hands the decoder straight to the reader on the caller's thread, without queuing.
     */
    @Override
    public void forward(MessageDecoder decoder) {
        ((MessageReader) this.third).forward(decoder);
    }

    /**
     * Type 6: each argument is checked by Checks.notNull before being stored, so a null fails with
     * the given message and leaves the later slots unset.
     */
    public Dispatcher(List addresses, AttributeSet attrs, Object[][] customOptions) {
        this.type = 6;
        Checks.notNull(addresses, "addresses are not set");
        this.first = addresses;
        Checks.notNull(attrs, "attrs");
        this.second = attrs;
        Checks.notNull(customOptions, "customOptions");
        this.third = customOptions;
    }
}
