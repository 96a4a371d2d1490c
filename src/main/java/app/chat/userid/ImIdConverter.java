package app.chat.userid;

/**
 * Turns the app's user and room ids into IM ids. They are the same string: the IM accounts are
 * named after the app ids.
 */
public final class ImIdConverter {
    public static final ImIdConverter INSTANCE = new ImIdConverter();

    public final String toImId(String id) {
        return id;
    }
}
