// Stand-in for Tencent COS: temporary credentials (not checked: uploads stay on this device).
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
