/*
 * Implements a zero-argument function reference whose tag picks the action: tags 0 and 1 test
 * whether the current thread's name begins with the Firebase background or blocking pool prefix,
 * tag 2 reports whether the caller is off the main looper, and every other tag calls d() on the
 * receiver and returns Unit.
 */
package app.callbacks

import android.os.Looper

import androidx.activity.x_2

import kotlin.jvm.internal.i_2

/**
 * Function reference whose [tag] selects the thread check or call performed on its receiver.
 */
class TaggedFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val tag: Int
) : i_2(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    override fun invoke(): Any? {
        when (tag) {
            0 -> {
                val threadName = Thread.currentThread().name
                return threadName.startsWith("Firebase Background Thread #")
            }
            1 -> {
                val threadName = Thread.currentThread().name
                return threadName.startsWith("Firebase Blocking Thread #")
            }
            2 -> {
                return !Looper.getMainLooper().isCurrentThread
            }
            3 -> {
                (receiver as x_2).d()
                return Unit
            }
            else -> {
                (receiver as x_2).d()
                return Unit
            }
        }
    }
}
