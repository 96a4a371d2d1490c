package app.chat.userid;

import j.r.c.Intrinsics;
import j.w.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class UserIdHelper {

    @NotNull
    public static final UserIdHelper INSTANCE = new UserIdHelper();

    /**
     * Returns the same userId instance when the check against "test" fails.
     */
    @NotNull
    public final String removeTestMarker(@NotNull String userId) {
        Intrinsics.e(userId, "userId");
        if (StringsKt.n(userId, "test", false, 2, null)) {
            return StringsKt.l(userId, "test", "", false, 4, null);
        }
        return userId;
    }

    /**
     * Returns the id unchanged. Unlike removeTestMarker, no marker is stripped here.
     */
    @NotNull
    public final String getRawUserId(@NotNull String userId) {
        Intrinsics.e(userId, "userId");
        return userId;
    }
}
