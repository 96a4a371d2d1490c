// Stand-in for Aliyun SLS log upload: thrown for a bad configuration.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
