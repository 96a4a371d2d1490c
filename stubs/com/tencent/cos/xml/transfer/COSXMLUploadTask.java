// Stand-in for Tencent COS: copies one file into the local folder on a worker thread; the
// listener hears the end on the main thread, also when it is set after the copy finished.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final CosXmlService service;
    final CosXmlRequest request;
    private CosXmlResultListener listener;
    private CosXmlResult result;
    private CosXmlClientException failure;
    private boolean finished;
    private boolean delivered;
    private volatile boolean cancelled;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath, srcPath);
    }

    void start() {
        new Thread(this::copy, "cos-upload").start();
    }

    private void copy() {
        CosXmlResult ok = null;
        CosXmlClientException error = null;
        File target = service.objectFile(request.bucket, request.cosPath);
        try {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = new FileInputStream(request.srcPath); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new java.io.IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                }
            }
            ok = new CosXmlResult();
            ok.httpCode = 200;
            ok.accessUrl = target.toURI().toString();
        } catch (Exception e) {
            target.delete();
            error = new CosXmlClientException(-1, e.getMessage(), e);
        }
        synchronized (this) {
            result = ok;
            failure = error;
            finished = true;
        }
        deliver();
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        deliver();
    }

    public void cancel() {
        cancelled = true;
    }

    private void deliver() {
        final CosXmlResultListener target;
        synchronized (this) {
            if (!finished || listener == null || delivered || cancelled) {
                return;
            }
            delivered = true;
            target = listener;
        }
        MAIN.post(() -> {
            if (failure != null) {
                target.onFail(request, failure, null);
            } else {
                target.onSuccess(request, result);
            }
        });
    }
}
