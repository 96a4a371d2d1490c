/*
 * Lazily sets up an XLog file logger that writes daily files under the SD card path, with the
 * device id taken from PrefsStore placed in each file name. init marks the manager as attempted
 * before checking its inputs, so when the path or the device id is empty it leaves logger null,
 * and later log calls go through retryInitIfNeeded to try again. The single shared instance is
 * created eagerly by LogManagerHolder and reached through COMPANION or getInstance. Messages sent
 * while logger is null are dropped, not queued.
 */
package app.log;

import app.device.DateUtil;
import app.device.FileUtils;
import app.device.PrefsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

public final class LogManager {

    public static final LogManagerCompanion COMPANION = new LogManagerCompanion(null);

    public static LogManager getInstance() {
        return COMPANION.getInstance();
    }
    public Logger logger;
    public String sdCardPath;
    public String deviceId;
    /**
     * Means init has been called at least once, not that logger exists; retryInitIfNeeded depends
     * on that distinction.
     */
    public boolean initialized = false;
    /**
     * Re-entry guard that stops a retry from starting another retry.
     */
    public boolean initializing = false;
    public LogManager() {
        sdCardPath = "";
        deviceId = "";
    }

    public LogManager(DefaultConstructorMarker marker) {
        this();
    }


    public final void init() {
        // Set before the early returns below so that a failed attempt still enables retries from
        // log.
        initialized = true;
        // Integer.MIN_VALUE is the lowest possible level, so XLog filters out no log level.
        XLog.init(Integer.MIN_VALUE);
        String sdCardPath = FileUtils.getSdCardPath();
        // Throws NullPointerException if FileUtils returns null, which stops init before the
        // logger is built.
        Intrinsics.checkNotNullExpressionValue(sdCardPath, "getSdCardPath()");
        this.sdCardPath = sdCardPath;
        String deviceId = PrefsStore.getInstance().getString("deviceId");
        Intrinsics.checkNotNullExpressionValue(deviceId, "getInstance().getString(\"deviceId\")");
        this.deviceId = deviceId;

        // Both values go into the output location and file names; if either one is empty, init
        // stops and logger stays null until a later retry finds both.
        if ((this.sdCardPath.length() == 0) || (this.deviceId.length() == 0)) {
            return;
        }
        // Keeps repeated init calls from building a second printer once one exists.
        if (logger != null) {
            return;
        }
        // Files go to sdCardPath + "/vLog/Sys" and are never rotated by size. Files last modified
        // more than 604800000 ms ago (7 × 24 × 3600 × 1000, which is seven days) are cleaned. The
        // flattener's mask 1 selects the "{m}" pattern, so each line holds only the message.
        FilePrinter printer = new FilePrinter.Builder(Intrinsics.stringPlus(this.sdCardPath, "/vLog/Sys"))
                .fileNameGenerator(new DateFileNameGenerator(0))
                .backupStrategy(new NeverBackupStrategy())
                .flattener(new LogPatternFlattener(null, 1, null))
                .cleanStrategy(new FileLastModifiedCleanStrategy(604800000L))
                .build();
        Intrinsics.checkNotNullExpressionValue(printer, "Builder(sdPath + logFilePath) // 指定保存日志文件的路径\n            .fileNameGenerator(MyFileNameGenerator(0)) // 指定日志文件名生成器，默认为 ChangelessFileNameGenerator(\"log\")\n            .backupStrategy(NeverBackupStrategy()) // 指定日志文件备份策略，默认为 FileSizeBackupStrategy(1024 * 1024)，当前为不进行日志备份\n            .flattener(MyPattern())\n            .cleanStrategy(FileLastModifiedCleanStrategy(7 * 24 * 3600 * 1000L))\n            .build()");
        logger = XLog.printers(printer).build();
        initialized = true;

    }

    /**
     * Returns without doing anything until init has run once, while logger already exists, or
     * while a retry is already under way; each retry re-reads the path and device id from scratch.
     */
    public final void retryInitIfNeeded() {
        // 如果已经尝试过初始化但 logger 仍为空且当前未在初始化中，则再次尝试
        if (initialized && logger == null && !initializing) {
            initializing = true;
            init();
            initializing = false;
        }
    }

    //指定保存日志文件名
    public final class DateFileNameGenerator implements FileNameGenerator {


        /**
         * 0 selects the "androidsyslog" prefix, and any other value selects "androidimlog".
         */
        public int logType = 0;

        public DateFileNameGenerator(int logType) {
            this.logType = logType;
        }

        /**
         * Returning true makes XLog ask for a name on each write, so output moves to a new file
         * whenever the formatted date changes.
         */
        @Override
        public boolean isFileNameChangeable() {
            return true;
        }

        @Override
        public String generateFileName(int logLevel, long timeMillis) {
            String time = DateUtil.formatDate(timeMillis);
            Intrinsics.checkNotNull(time);
            String dateTime = StringsKt.replace(time, "-", "", false);
            if (logType == 0) {
                return "androidsyslog" + dateTime + LogManager.this.deviceId + ".xlog";
            } else {
                return "androidimlog" + dateTime + LogManager.this.deviceId + ".xlog";
            }

        }

    }


    public static final class LogPatternFlattener extends PatternFlattener {
        public LogPatternFlattener(String pattern) {
            super(pattern);
        }

        /**
         * Bit 1 of mask replaces the given pattern with the default "{m}"; with bit 1 clear, the
         * pattern argument is used as given.
         */
        public LogPatternFlattener(String pattern, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "{m}" : pattern);
        }
    }

    public static final class LogManagerCompanion {
        public LogManagerCompanion() {
        }

        public LogManagerCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final LogManager getInstance() {
            return LogManagerHolder.INSTANCE.getInstance();
        }
    }

    public static final class LogManagerHolder {
        public static final LogManagerHolder INSTANCE = new LogManagerHolder();

        /**
         * Created when the holder class is first loaded, so every getInstance path returns this
         * same object.
         */
        public static LogManager instance = new LogManager((DefaultConstructorMarker) null);

        public LogManagerHolder() {
        }

        public final LogManager getInstance() {
            return instance;
        }
    }

    /**
     * Null or empty messages are ignored, and neither triggers a retry.
     */
    public final void log(String message) {
        if (message == null || message.length() == 0) {
            return;
        }
        Logger current = this.logger;
        if (current != null) {
            current.i(message);
        }
        // logger 仍为空时再次尝试初始化
        if (this.logger == null) {
            retryInitIfNeeded();
        }
    }
}
