// Stand-in for Tencent IM: settings given to initSDK (none are read in process).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
