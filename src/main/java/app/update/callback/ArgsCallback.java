package app.update.callback;

/**
 * 有参数回调
 */
public interface ArgsCallback {
    void call(Object[] objects);
}
