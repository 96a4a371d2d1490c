package app.channel;

import kotlin.text.StringsKt__StringsKt;

public final class ChannelChecker {
    public static final ChannelChecker INSTANCE = new ChannelChecker();

    /**
     * The channel name is fixed here, and every is...Channel check below compares against it, so
     * changing this value changes all of their results.
     */
    public final String getChannelName() {
        return "yyb";
    }

    /**
     * Every check passes the same trailing arguments; only the channel string differs.
     */
    public final boolean isYybChannel() {
        return StringsKt__StringsKt.q(getChannelName(), "yyb", false, 2, null);
    }

    public final boolean isHuaweiChannel() {
        return StringsKt__StringsKt.q(getChannelName(), "huawei", false, 2, null);
    }

    public final boolean isXiaomiChannel() {
        return StringsKt__StringsKt.q(getChannelName(), "xiaomi", false, 2, null);
    }

    public final boolean isOppoChannel() {
        return StringsKt__StringsKt.q(getChannelName(), "oppo", false, 2, null);
    }

    public final boolean isVivoChannel() {
        return StringsKt__StringsKt.q(getChannelName(), "vivo", false, 2, null);
    }

    public final boolean isEmulatorChannel() {
        return StringsKt__StringsKt.q(getChannelName(), "emulator", false, 2, null);
    }

    public final boolean isCommonChannel() {
        return StringsKt__StringsKt.q(getChannelName(), "common", false, 2, null);
    }
}
