package app.log;

import app.device.DateUtil;
import app.device.FileUtils;
import app.device.PrefsStore;

import j.r.c.f_2;
import j.r.c.h_2;
import j.w.r_2;

/**
 * Single shared instance, reached through COMPANION.getInstance(), which returns
 * LogManagerHolder.instance.
 */
public final class LogManager {

    public static final LogManagerCompanion COMPANION = new LogManagerCompanion(null);
    public g.k.a.d_2 logger;
    public String sdCardPath;
    public String deviceId;
    public boolean initialized = false;
    public boolean initializing = false;
    public LogManager() {
        sdCardPath = "";
        deviceId = "";
    }

    public LogManager(f_2 marker) {
        this();
    }


    public final void init() {
        g.k.a.e_2.b(Integer.MIN_VALUE);
        String sdCardPath = FileUtils.getSdCardPath();
        h_2.d(sdCardPath, "getSdCardPath()");
        this.sdCardPath = sdCardPath;
        String deviceId = PrefsStore.getInstance().getString("deviceId");
        h_2.d(deviceId, "getInstance().getString(\"deviceId\")");
        this.deviceId = deviceId;

        // Both values go into the log path and file name. If either is empty, nothing is built and
        // logger stays null.
        if ((this.sdCardPath.length() == 0) || (this.deviceId.length() == 0)) {
            return;
        }
        // A repeated call keeps the existing logger.
        if (logger != null) {
            return;
        }
        // Files go under sdCardPath + "/vLog/Sys". 604800000 ms = 7 × 24 × 3600 × 1000, which is
        // seven days.
        g.k.a.j.e.a printer = new g.k.a.j.e.a.b(h_2.l(this.sdCardPath, "/vLog/Sys"))
                .d(new DateFileNameGenerator(0))
                .a(new g.k.a.j.e.b.d_2())
                .f(new LogPatternFlattener(null, 1, null))
                .c(new g.k.a.j.e.c.b(604800000L))
                .b();
        h_2.d(printer, "Builder(sdPath + logFilePath) // 指定保存日志文件的路径\n            .fileNameGenerator(MyFileNameGenerator(0)) // 指定日志文件名生成器，默认为 ChangelessFileNameGenerator(\"log\")\n            .backupStrategy(NeverBackupStrategy()) // 指定日志文件备份策略，默认为 FileSizeBackupStrategy(1024 * 1024)，当前为不进行日志备份\n            .flattener(MyPattern())\n            .cleanStrategy(FileLastModifiedCleanStrategy(7 * 24 * 3600 * 1000L))\n            .build()");
        logger = g.k.a.e_2.d(printer).t();
        initialized = true;

    }

    /**
     * The initializing flag stops a call made from inside init() from starting a second attempt.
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
    public final class DateFileNameGenerator implements g.k.a.j.e.d.b {


        public int logType = 0;

        public DateFileNameGenerator(int logType) {
            this.logType = logType;
        }

        @Override
        public boolean a() {
            return true;
        }

        @Override
        public String b(int logLevel, long timeMillis) {
            String time = DateUtil.formatDate(timeMillis);
            h_2.c(time);
            String dateTime = r_2.l(time, "-", "", false, 4, null);
            // logType 0 gives the androidsyslog prefix and any other value gives androidimlog.
            // Every name also carries the deviceId read in init().
            if (logType == 0) {
                return "androidsyslog" + dateTime + LogManager.this.deviceId + ".xlog";
            } else {
                return "androidimlog" + dateTime + LogManager.this.deviceId + ".xlog";
            }

        }

    }


    public static final class LogPatternFlattener extends g.k.a.f.d_2 {
        public LogPatternFlattener(String pattern) {
            super(pattern);
        }

        /**
         * When bit 1 of mask is set, the pattern argument is ignored and "{m}" is used. init()
         * passes mask 1, so its flattener always uses "{m}".
         */
        public LogPatternFlattener(String pattern, int mask, f_2 marker) {
            this((mask & 1) != 0 ? "{m}" : pattern);
        }
    }

    public static final class LogManagerCompanion {
        public LogManagerCompanion() {
        }

        public LogManagerCompanion(f_2 marker) {
            this();
        }

        public final LogManager getInstance() {
            return LogManagerHolder.INSTANCE.getInstance();
        }
    }

    public static final class LogManagerHolder {
        public static final LogManagerHolder INSTANCE = new LogManagerHolder();

        public static LogManager instance = new LogManager((f_2) null);

        public LogManagerHolder() {
        }

        public final LogManager getInstance() {
            return instance;
        }
    }

    public final void log(String message) {
        // Null or empty messages are dropped. A message logged while logger is still null is not
        // kept.
        if (message == null || message.length() == 0) {
            return;
        }
        g.k.a.d_2 current = this.logger;
        if (current != null) {
            current.a(message);
        }
        // logger 仍为空时再次尝试初始化
        if (this.logger == null) {
            retryInitIfNeeded();
        }
    }
}
