// Stand-in for ShareTrace: result of a wake-up trace query.
package cn.net.shoot.sharetracesdk;

public interface ShareTraceWakeUpListener {
    void onWakeUp(AppData data);

    void onError(int code, String msg);
}
