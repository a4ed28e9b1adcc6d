/*
 * Writes debug-only log lines under the fixed tag "Mediation". buildMessage prefixes each line
 * with the current thread id, the optional caller tag, and the calling class and method found from
 * the stack. The single-argument overloads pass a null tag. Nothing is logged unless
 * DefaultAnalytics reports debug mode.
 */
package app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.DefaultAnalytics;

/**
 * 日志输出帮助类
 */
public class LogUtils {

    @SuppressLint("DefaultLocale")
    public static String buildMessage(String tag, String msg) {
        StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace()
                .getStackTrace();

        String caller = "<unknown>";
        // Frames of LogUtils itself (buildMessage, the three-argument method and any overload)
        // are skipped, so the first other frame is the caller's.
        for (int i = 0; i < stackTraceElements.length; i++) {
            if (!stackTraceElements[i].getClassName().equals(LogUtils.class.getName())) {
                String callingClass = stackTraceElements[i].getClassName();
                // Package and outer-class prefixes are stripped: "a.b.Foo$Bar" becomes "Foo$Bar"
                // and then "Bar".
                callingClass = callingClass.substring(callingClass
                        .lastIndexOf('.') + 1);
                callingClass = callingClass.substring(callingClass
                        .lastIndexOf('$') + 1);

                // When the tag already names the calling class, only the method is shown, as
                // ".run" instead of "Bar.run".
                if (!TextUtils.isEmpty(tag) && tag.equals(callingClass)) {
                    caller = String.format(".%s",
                            stackTraceElements[i].getMethodName());
                } else {
                    caller = String.format("%s.%s", callingClass,
                            stackTraceElements[i].getMethodName());
                }
                break;
            }
        }
        // For thread 12, tag "Bar" and message "hi" from Bar.run this gives "[12][Bar][.run]:hi";
        // a null tag or message prints as empty.
        return String.format("[%d][%s][%s]:%s",
                Thread.currentThread().getId(), tag == null ? "" : tag,
                caller, msg == null ? "" : msg);
    }

    public static void logError(String message) {
        logError(null, message, null);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        if (DefaultAnalytics.getInstance().getDebugMode()) {
            Log.e("Mediation", buildMessage(tag, message), throwable);
        }
    }

    public static void logError(Throwable throwable) {
        logError(null, null, throwable);
    }

    public static void logInfo(String message) {
        logInfo(null, message, null);
    }

    public static void logInfo(String tag, String message, Throwable throwable) {
        if (DefaultAnalytics.getInstance().getDebugMode()) {
            Log.i("Mediation", buildMessage(tag, message), throwable);
        }
    }
}
