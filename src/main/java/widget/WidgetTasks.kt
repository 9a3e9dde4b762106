package widget

import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The widgets' log and the one background thread their updates run on. */
object WidgetTasks {

    /**
     * A single thread runs tasks one at a time in submission order. A later task can therefore
     * wait for every earlier one.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    fun log(message: String) {
        Log.d("DaysChallengeWidget", message)
    }

    fun executor(): Executor = executor
}
