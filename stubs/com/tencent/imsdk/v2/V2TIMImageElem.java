// Stand-in for Tencent IM: image body of a message (a local file).
package com.tencent.imsdk.v2;

public class V2TIMImageElem {
    String path;

    public String getPath() {
        return path;
    }
}
