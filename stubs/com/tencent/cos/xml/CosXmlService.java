// Stand-in for Tencent COS: the storage: a local folder, <files dir>/cos/<bucket>/<object key>.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

public class CosXmlService {
    final CosXmlServiceConfig config;
    final BasicLifecycleCredentialProvider credentialProvider;
    final File root;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        this.root = new File(base, "cos");
    }

    /** Where an object of the bucket is kept. */
    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket == null || bucket.isEmpty() ? "default" : bucket), key);
    }
}
