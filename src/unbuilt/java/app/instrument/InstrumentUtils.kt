/*
 * Static helpers grouped around an "instrument" directory under the app cache. writeCacheFile,
 * readCacheJson and deleteCacheFile all resolve their file through getInstrumentDir, and
 * readCacheJson deletes any file it cannot parse so the next read starts clean. fail underlies
 * require and checkNotNull, and isFacebookFrame underlies isCalledFromFacebookCode. The remaining
 * helpers cover Deferred-to-future bridging, Unity messaging, event upload, cookie channel
 * registration and rule matching. The abstract members are left to subclasses and are not called
 * by any companion helper.
 */
package app.instrument

import F5.D_2

import W4.y_2

import android.util.Log

import com.facebook.internal.O_2
import com.facebook.login.t_2
import com.facebook.r_2
import com.google.common.base.VerifyException

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import app.lambda.A_2
import app.lambda.B_2

import x8.K_2

abstract class InstrumentUtils {
    companion object {
        /**
         * instrument 캐시 디렉터리에 문자열을 파일로 저장한다. 실패는 무시한다.
         */
        @JvmStatic
        fun writeCacheFile(filename: String?, content: String?) {
            // A missing or uncreatable directory ends the call before the null checks, so nothing
            // is written in either case.
            val dir = getInstrumentDir() ?: return
            if (filename == null || content == null) return
            // FileOutputStream without append replaces any earlier file of the same name, and the
            // text is written as UTF-8 bytes.
            val file = File(dir, filename)
            try {
                // The stream is closed even when write throws, and any partial file left behind
                // fails to parse later, which makes readCacheJson delete it.
                val stream = FileOutputStream(file)
                stream.use { it.write(content.toByteArray(Charsets.UTF_8)) }
            } catch (_: Exception) {
            }
        }

        /**
         * Deferred 의 완료를 ListenableFuture 로 전달한다.
         */
        @JvmStatic
        fun deferredToFuture(deferred: K_2): z.j {
            val completer = z.h_2()
            // The future is built from the completer and linked back into it before the completion
            // handler is registered, because the handler receives this completer.
            completer.c = z.k_2()
            val future = z.j(completer)
            completer.b = future
            completer.a = t0.a_2::class.java
            try {
                deferred.invokeOnCompletion(t_2(1, completer, deferred))
                // The label replaces the class object stored a few lines up, but only when
                // registration succeeds.
                completer.a = "Deferred.asListenableFuture"
            } catch (e: Exception) {
                // If registration throws, the exception goes to future.b.i and the same future is
                // still returned.
                future.b.i(e)
            }
            return future
        }

        @JvmStatic
        fun copyAll(source: Array<J.e_2>): Array<J.e_2> {
            // Each element is passed through the J.e_2 constructor, and every slot is filled, so
            // requireNoNulls never throws; an empty source gives an empty array.
            val copies = arrayOfNulls<J.e_2>(source.size)
            for (i in source.indices) {
                copies[i] = J.e_2(source[i])
            }
            return copies.requireNoNulls()
        }

        @JvmStatic
        fun deleteCacheFile(filename: String?) {
            val dir = getInstrumentDir() ?: return
            if (filename == null) return
            val file = File(dir, filename)
            // The boolean result of delete is ignored, so a missing file is not an error.
            file.delete()
        }

        @JvmStatic
        fun fail(message: String, vararg args: Any?): Nothing {
            // The message is formatted only on failure: fail("index %d", 3) throws "INTERNAL
            // ASSERTION FAILED: index 3". A malformed template throws a format exception instead.
            throw AssertionError("INTERNAL ASSERTION FAILED: " + String.format(message, *args))
        }

        /**
         * 캐시 디렉터리 아래의 "instrument" 디렉터리. 만들 수 없으면 null.
         */
        @JvmStatic
        fun getInstrumentDir(): File? {
            val cache = com.facebook.p_2.a().cacheDir
            val instrumentDir = File(cache, "instrument")
            // mkdirs runs only when the path is absent, so later calls reuse the existing
            // directory.
            if (!instrumentDir.exists()) {
                if (!instrumentDir.mkdirs()) {
                    return null
                }
            }
            return instrumentDir
        }

        @JvmStatic
        fun require(expression: Boolean, message: String, vararg args: Any?) {
            if (!expression) {
                // Arguments are formatted only when the check fails, so passing is cheap.
                fail(message, *args)
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String, vararg args: Any?) {
            if (value == null) {
                fail(message, *args)
            }
        }

        @JvmStatic
        fun isFacebookFrame(frame: StackTraceElement): Boolean {
            // Checks the class name against the "com.facebook" and "com.meta" prefixes through
            // v8.m_2.I.
            return v8.m_2.I(frame.className, "com.facebook") || v8.m_2.I(
                frame.className,
                "com.meta"
            )
        }

        /**
         * 스레드 스택에 SDK 프레임이 있는지 검사한다.
         * codeless / suggestedevents 의 클릭·터치 핸들러 프레임은 건너뛴다.
         */
        @JvmStatic
        fun isCalledFromFacebookCode(thread: Thread): Boolean {
            var result: Boolean
            // A null stack gives false, and an empty one ends the loop with false as well.
            val stackTrace = thread.stackTrace ?: return false
            val count = stackTrace.size
            var index = 0
            while (true) {
                if (index >= count) {
                    result = false
                    break
                }
                val frame = stackTrace[index]
                ++index

                // Frames are scanned from the top. The first frame passing isFacebookFrame that is
                // not a skipped handler gives true.
                if (isFacebookFrame(frame)) {
                    if (v8.m_2.I(frame.className, "com.facebook.appevents.codeless")
                        || v8.m_2.I(
                            frame.className,
                            "com.facebook.appevents.suggestedevents"
                        )
                    ) {
                        // Only onClick, onItemClick and onTouch in the codeless and
                        // suggestedevents packages are skipped, and scanning continues below them.
                        if (v8.m_2.I(frame.methodName, "onClick")) {
                            continue
                        }
                        if (v8.m_2.I(frame.methodName, "onItemClick")) {
                            continue
                        }
                        if (v8.m_2.I(frame.methodName, "onTouch")) {
                            continue
                        }
                    }
                    result = true
                    break
                }
            }
            return result
        }

        @JvmStatic
        fun matchesArrayContains(rule: W4.j?, segment: Z4.d_2): Boolean {
            if (rule == null) return false
            // A null rule or a differing field never matches.
            if (rule.c != segment.a) return false
            var isAny = false
            if (rule.a == W4.i_2.ARRAY_CONTAINS ||
                rule.a == W4.i_2.ARRAY_CONTAINS_ANY) {
                isAny = true
            }
            // Array-contains rules match only segments for which A.g_2.b(kind, 3) is true, and all
            // other rules match only segments for which it is false.
            return A.g_2.b(segment.b, 3) == isAny
        }

        @JvmStatic
        fun matchesRule(rule: y_2, segment: Z4.d_2): Boolean {
            var matches: Boolean = rule.b == segment.a
            if (!matches) {
                return false
            }

            val kind = segment.b
            // After the field check, both the segment kind and rule.a must pass A.g_2.b with 1, or
            // both must pass it with 2.
            return (
                    A.g_2.b(kind, 1)
                            && A.g_2.b(
                        rule.a,
                        1
                    )) || (
                    A.g_2.b(kind, 2)
                            && A.g_2.b(
                        rule.a,
                        2
                    ))
        }

        /**
         * 단일 스레드 "firebase-iid-executor" 실행기.
         */
        @JvmStatic
        fun createExecutor(): ThreadPoolExecutor {
            // With zero core threads, one maximum thread and an unbounded queue, tasks run one at
            // a time in submission order. The queue never fills, so no second thread is ever
            // started, and the worker exits after 30 idle seconds.
            return ThreadPoolExecutor(
                0, 1, 30L, TimeUnit.SECONDS,
                LinkedBlockingQueue(), G3.a_2("firebase-iid-executor", 0)
            )
        }

        /**
         * 캐시 파일을 JSON 으로 읽는다. 읽기에 실패하면 파일을 지우고 null 을 반환한다.
         */
        @JvmStatic
        fun readCacheJson(filename: String): JSONObject? {
            val dir = getInstrumentDir() ?: return null
            val file = File(dir, filename)
            return try {
                // Any failure, including a missing file, reaches the catch and deletes the file.
                val content = O_2.P(FileInputStream(file))
                JSONObject(content)
            } catch (e: Exception) {
                deleteCacheFile(filename)
                null
            }
        }

        /**
         * Caches the lookup across calls; a failed forName leaves it null, so the next call tries
         * again.
         */
        @JvmField
        var unityPlayerClass: Class<*>? = null

        @JvmStatic
        fun sendUnityMessage(messageName: String, event: String) {
            try {
                if (unityPlayerClass == null) {
                    unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer")
                }

                val playerClass = unityPlayerClass!!

                val method = playerClass.getMethod(
                    "UnitySendMessage",
                    String::class.java,
                    String::class.java,
                    String::class.java
                )

                // UnitySendMessage is static, so the receiver passed to invoke is ignored by
                // reflection.
                method.invoke(
                    playerClass,
                    "UnityFacebookSDKPlugin",
                    messageName,
                    event
                )
            } catch (e: Exception) {
                // Every failure is logged and swallowed, so callers never see an exception.
                Log.e("g4.m", "Failed to send message to Unity", e)
            }
        }

        @JvmStatic
        fun sendInstrumentEvents(
            accessToken: String,
            events: JSONArray,
            callback: r_2?
        ) {
            // An empty array sends nothing.
            if (events.length() == 0) return
            val payload = JSONObject().apply {
                try {
                    // The events are stored as one JSON string under a key named by accessToken.
                    put(accessToken, events.toString())
                    O_2.o()?.let { extraData ->
                        val keys = extraData.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // Extra entries are merged after the events, so a key equal to
                            // accessToken would replace them.
                            put(key, extraData.get(key))
                        }
                    }
                } catch (e: JSONException) {
                    // apply is inline, so on a JSON error this returns from the whole function and
                    // no request is sent.
                    return
                }
            }
            // The path is the value of p_2.b() followed by "/instruments".
            val requestPath = String.format("%s/instruments", com.facebook.p_2.b())
            V1.c_2.A(null, requestPath, payload, callback).d()
        }

        /**
         * CookieManager 호스트 API 채널들에 메시지 핸들러를 등록한다 (api 가 null 이면 해제).
         */
        @JvmStatic
        fun setUpCookieManager(
            binaryMessenger: T6.f_2,
            api: q7.m_2?
        ) {
            // All four channels share this one value, taken from api.a.g() when available and
            // otherwise from a fresh q7.b_2.
            val channelSuffix: T6.m_2 = if (api != null && api.a != null) {
                api.a!!.g()
            } else {
                q7.b_2()
            }

            val instanceChannel = D_2(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance",
                channelSuffix,
                null
            )
            // Each channel follows the same pattern. The handler index pairs (A_2,0), (B_2,0),
            // (A_2,1) and (B_2,1) are all distinct, so swapping them would cross the channels'
            // handlers.
            if (api == null) {
                instanceChannel.B(null)
            } else {
                instanceChannel.B(A_2(api, 0))
            }
            val setCookieChannel = D_2(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie",
                channelSuffix,
                null
            )
            if (api == null) {
                setCookieChannel.B(null)
            } else {
                setCookieChannel.B(B_2(api, 0))
            }
            val removeAllCookiesChannel = D_2(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies",
                channelSuffix,
                null
            )
            if (api == null) {
                removeAllCookiesChannel.B(null)
            } else {
                removeAllCookiesChannel.B(A_2(api, 1))
            }
            val setAcceptThirdPartyCookiesChannel = D_2(
                binaryMessenger,
                "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies",
                channelSuffix,
                null
            )
            if (api == null) {
                setAcceptThirdPartyCookiesChannel.B(null)
            } else {
                setAcceptThirdPartyCookiesChannel.B(B_2(api, 1))
            }
        }

        @JvmStatic
        fun verify(expression: Boolean, messageTemplate: String, arg: Any?) {
            if (!expression) {
                // The message is built by l_2.l only when the check fails.
                throw VerifyException(l_2.l(messageTemplate, arg))
            }
        }
    }

    /**
     * Abstract operations on z.g_2 futures and their z.c_2 and z.f_2 values, plus reflective
     * lookups, all supplied by subclasses.
     */
    abstract fun matchesCompare(future: z.g_2, expected: z.c_2, update: z.c_2): Boolean

    abstract fun matchesValues(future: z.g_2, expected: Any?, update: Any?): Boolean

    abstract fun matchesPair(future: z.g_2, expected: z.f_2, update: z.f_2): Boolean

    abstract fun getAccessorMethod(type: Class<*>, field: Field): Method

    abstract fun getConstructorFor(type: Class<*>): Constructor<*>

    abstract fun getFieldNames(type: Class<*>): Array<String>

    abstract fun isAccessible(type: Class<*>): Boolean

    abstract fun swapItems(waiter: z.f_2, next: z.f_2)

    abstract fun dispatchToThread(waiter: z.f_2, thread: Thread)
}
