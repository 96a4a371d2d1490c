// Stand-in for the Sophix hot-fix SDK: callback for patch load results (never called: there are no patches).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
