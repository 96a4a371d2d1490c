/*
 * Reports the distribution channel through substring tests on a fixed channel name. With the
 * current name only isYybChannel returns true.
 */
package app.channel;


public final class ChannelChecker {
    public static final ChannelChecker INSTANCE = new ChannelChecker();

    public final String getChannelName() {
        // Every check reads this constant, so changing it changes all of their answers.
        return "yyb";
    }

    public final boolean isYybChannel() {
        // The test uses contains, not equals, so a name such as "yyb_beta" would also match.
        return getChannelName().contains("yyb");
    }

    public final boolean isHuaweiChannel() {
        return getChannelName().contains("huawei");
    }

    public final boolean isXiaomiChannel() {
        return getChannelName().contains("xiaomi");
    }

    public final boolean isOppoChannel() {
        return getChannelName().contains("oppo");
    }

    public final boolean isVivoChannel() {
        return getChannelName().contains("vivo");
    }

    public final boolean isEmulatorChannel() {
        return getChannelName().contains("emulator");
    }

    public final boolean isCommonChannel() {
        return getChannelName().contains("common");
    }
}
