// Stand-in for Aliyun SLS log upload: accepts logs and keeps the most recent ones in memory; nothing is uploaded.
package com.aliyun.sls.android.producer;

import java.util.ArrayDeque;
import java.util.Deque;

public class LogProducerClient {
    private static final int MAX_KEPT = 256;

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final Deque<Log> logs = new ArrayDeque<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    public LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        synchronized (logs) {
            if (logs.size() >= MAX_KEPT) {
                logs.removeFirst();
            }
            logs.addLast(log);
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public void destroyLogProducer() {
        synchronized (logs) {
            logs.clear();
        }
    }
}
