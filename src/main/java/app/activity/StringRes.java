package app.activity;

import com.ganyu.jp.haihai.shg.R;

/**
 * String resources shared by the network, web and widget code.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int requestError = R.string.request_error;
    public static final int networkError = R.string.network_error;
    public static final int emptyData = R.string.empty_data;
    public static final int tokenInvalid = R.string.token_invalid;
    public static final int str_ellipsis = R.string.str_ellipsis;
    public static final int save_success = R.string.save_success;
    public static final int save_failed = R.string.save_failed;
    public static final int use_credit_card = R.string.use_credit_card;
    public static final int welcome_pay = R.string.welcome_pay;
}
