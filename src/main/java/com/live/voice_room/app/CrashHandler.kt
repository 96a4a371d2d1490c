/*
 * Installs itself as the process-wide default uncaught-exception handler, so that a crash is
 * logged and then every activity is closed and the process is killed. Call init first: it stores
 * the context, keeps the previously installed handler and resets the log throttle. The single
 * shared instance comes from getInstance.
 */
package com.live.voice_room.app

import android.content.Context
import app.activity.ActivityStack
import app.device.Logger
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.TimeoutException
import kotlin.system.exitProcess

class CrashHandler : Thread.UncaughtExceptionHandler {

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    private var context: Context? = null
    private var lastCrashTime: Long = 0L


    /**
     * Prints the stack trace through a PrintWriter into a StringWriter. If printing throws, a
     * fixed message is returned instead, and the writer is closed in both cases.
     */
    private fun getStackTraceString(e: Throwable): String {
        val sw = StringWriter()
        var pw: PrintWriter? = null
        try {
            pw = PrintWriter(sw)
            e.printStackTrace(pw)
        } catch (ex: Exception) {
            return "磁盘写入出错！！！"
        } finally {
            pw?.close()
        }
        return sw.toString()
    }


    private fun saveCrashLog(e: Throwable?) = true.apply {
        // Logs a trace only if at least 10000 ms have passed since the last logged one. For
        // example, a crash at 5 s after one logged at 0 s is not logged. The whole expression
        // evaluates to true either way.
        if (e != null && System.currentTimeMillis() - lastCrashTime >= 10000L) {
            lastCrashTime = System.currentTimeMillis()
            try {
                Logger.d(getStackTraceString(e))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    fun init(pContext: Context) {
        this.context = pContext
        lastCrashTime = 0L
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable?) {
        // A TimeoutException on the FinalizerWatchdogDaemon thread is swallowed, so the process
        // keeps running.
        if (t.name == "FinalizerWatchdogDaemon" && e is TimeoutException) {
            //部分手机捕捉到FinalizerWatchdogDaemon TimeoutException
        } else if (saveCrashLog(e) || defaultHandler == null || e == null) {
            //关闭所有Activity
            ActivityStack.getInstance().finishAllActivities()
            // Kills the process by its own pid, then calls exitProcess(0) as a second step.
            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        } else {
            defaultHandler!!.uncaughtException(t, e)
        }
    }

    companion object {
        private val instanceLazy: Lazy<CrashHandler> =
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { CrashHandler() })

        fun getInstance() = instanceLazy.value
    }
}
