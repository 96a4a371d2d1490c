// Stand-in for ShareTrace: the parameters an install or wake-up was traced with.
package cn.net.shoot.sharetracesdk;

public class AppData {
    public String paramsData;
    public String channel;

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "', channel='" + channel + "'}";
    }
}
