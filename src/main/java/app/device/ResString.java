package app.device;

import com.ganyu.jp.haihai.shg.R;

/**
 * Message strings of the pay and upload code.
 */
public final class ResString {

    private ResString() {
    }

    public static final int orderErrorTip = R.string.order_error_tip;
    public static final int wechatNotInstalled = R.string.wechat_not_installed;
    public static final int payFailed = R.string.pay_failure;
    public static final int payCancelled = R.string.pay_cancel;
    public static final int serverError = R.string.server_error;
    public static final int clientError = R.string.client_error;
    public static final int requestError = R.string.request_error;
    public static final int uploadError = R.string.upload_error;
}
