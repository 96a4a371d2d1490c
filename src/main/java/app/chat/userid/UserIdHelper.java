/*
 * Strips a fixed marker substring from user id strings, through a stateless singleton reached by
 * INSTANCE.
 */
package app.chat.userid;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class UserIdHelper {

    @NotNull
    public static final UserIdHelper INSTANCE = new UserIdHelper();

    @NotNull
    public final String removeTestMarker(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Matching is case-sensitive and removes every occurrence: "test12test" becomes "12",
        // while "Test12" comes back unchanged.
        if (StringsKt.contains(userId, "test", false)) {
            return StringsKt.replace(userId, "test", "", false);
        }
        return userId;
    }

    @NotNull
    public final String getRawUserId(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        // Returns the argument unchanged.
        return userId;
    }
}
