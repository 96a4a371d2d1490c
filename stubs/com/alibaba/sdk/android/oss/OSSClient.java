// Stand-in for Aliyun OSS: keeps uploads in a local folder, <folder>/<bucket>/<object key>, where the
// folder is the system property "oss.dir" (the API stand-in's uploads) or else <files dir>/oss,
// copying on a worker thread and answering on the main thread with the copy's address.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class OSSClient implements OSS {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;
    private final File root;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration;
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        this.root = System.getProperty("oss.dir") != null ? new File(System.getProperty("oss.dir")) : new File(base, "oss");
    }

    @Override
    public OSSAsyncTask<PutObjectResult> putObjectAsync(PutObjectRequest request,
                                                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        new Thread(() -> {
            String bucket = request.getBucketName() == null || request.getBucketName().isEmpty() ? "default" : request.getBucketName();
            File target = new File(new File(root, bucket), request.getObjectKey());
            try {
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = new FileInputStream(request.getUploadFilePath()); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (task.isCanceled()) {
                            throw new IOException("canceled");
                        }
                        out.write(buffer, 0, n);
                    }
                }
                PutObjectResult result = new PutObjectResult(Long.toHexString(target.length()), UUID.randomUUID().toString(), target.toURI().toString());
                MAIN.post(() -> {
                    if (!task.isCanceled() && callback != null) {
                        callback.onSuccess(request, result);
                    }
                });
            } catch (Exception e) {
                target.delete();
                ClientException error = new ClientException(e.getMessage(), e);
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onFailure(request, error, null);
                    }
                });
            }
        }, "oss-upload").start();
        return task;
    }
}
