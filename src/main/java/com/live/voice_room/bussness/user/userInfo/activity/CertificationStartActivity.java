/*
 * Collects a real name and an account, submits them through CertifyPresenter and routes to the
 * success or fail screen once the result is known. A result can arrive two ways: onNewIntent, when
 * the presenter recognizes the returning intent, or onResume, which queries CertifyRepository
 * while the waitingResult flag raised by a submit is still set. onNewIntent clears that flag
 * first, so a result that came by intent is not queried again on resume. As set up, initViews ends
 * by handing the current field values to CertificationEditorActivity and finishing.
 */
package com.live.voice_room.bussness.user.userInfo.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.seldalia.module_common_business.certify.data.bean.CertifyResultBean;

import app.user.session.FormatUtils;
import app.user.session.UserSession;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.ui.widget.ViewExtensions;
import app.certify.CertifyPresenter;
import app.certify.data.CertifyRepository;

public final class CertificationStartActivity extends HActivity<HMvpPresenter<?>> implements TextWatcher {

	public CertifyPresenter certifyPresenter;
	public static final Companion companion = new Companion();
	public boolean waitingResult;

	@Override
	public int getLayoutId() {
		return R.layout.user_activity_certification_start;
	}

	@Override
	public void initViews() {
		certifyPresenter = new CertifyPresenter(this);
		InputFilter[] inputFilters = FormatUtils.inputFilters;
		// The array is one slot larger than the shared filters, so the 16-character limit sits at
		// index 0 and the shared filters follow. With three shared filters, the array holds four.
		InputFilter[] filters = new InputFilter[inputFilters.length + 1];
		filters[0] = new InputFilter.LengthFilter(16);
		System.arraycopy(inputFilters, 0, filters, 1, inputFilters.length);
		((EditText) findViewById(R.id.et_name_input)).setFilters(filters);
		((EditText) findViewById(R.id.et_name_input)).addTextChangedListener(this);
		((EditText) findViewById(R.id.et_alipay_account_input)).addTextChangedListener(this);
		ViewExtensions.setDebouncedClickListener((AppCompatTextView) findViewById(R.id.tv_alipay_certification), view -> onCertifyClick(this, view));
		ViewExtensions.setDebouncedClickListener((TextView) findViewById(R.id.tv_hand_input), view -> onHandInputClick(this, view));
		// Go straight to the manual entry page
		CertificationEditorActivity.start(this, getTrimmedName(), getTrimmedAccount());
		finish();
	}

	public static final void onCertifyClick(CertificationStartActivity activity, View view) {
		// Both trimmed fields must be non-empty, the same rule afterTextChanged uses to enable the
		// button. The flag is raised before submitting so onResume knows a result is pending.
		if (TextUtils.isEmpty(activity.getTrimmedName()) || TextUtils.isEmpty(activity.getTrimmedAccount())) {
			ToastUtils.showToast(R.string.please_input_true_info);
			return;
		}
		activity.waitingResult = true;
		activity.certifyPresenter.submitCertify(activity.getTrimmedName(), activity.getTrimmedAccount());
	}

	public static final void onHandInputClick(CertificationStartActivity activity, View view) {
		CertificationEditorActivity.start(activity, activity.getTrimmedName(), activity.getTrimmedAccount());
	}

	public static final class Companion {
		public Companion() {
		}
	}

	public CertificationStartActivity() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.waitingResult = false;
		if (this.certifyPresenter != null) {
			if (Boolean.TRUE.equals(this.certifyPresenter.isCertifyReturn(intent))) {
				// On success the name and account go to the success screen, which masks the
				// account before showing it.
				CertificationSuccessActivity.companion.start(this, getTrimmedName(), getTrimmedAccount());
				finish();
			} else {
				// Mask 2 with a null message gives the fail screen an empty error text. This
				// screen does not finish and stays beneath it.
				CertificationFailActivity.Launcher.startWithDefaults(CertificationFailActivity.companion, this, null, 2, null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.waitingResult) {
			// The flag is cleared before the request so a later resume does not query again. While
			// logged out nothing is queried, but the flag is still dropped.
			this.waitingResult = false;
			if (UserSession.INSTANCE.isLoggedIn()) {
				CertifyRepository.getInstance().requestCertifyResult().as(RxLifecycleUtils.autoDisposeFor(this)).subscribe(new ResultObserver<CertifyResultBean>() {
					@Override
					public void onSuccess(CertifyResultBean certifyResultBean) {
						// Only an audit status of 2 counts as success; any other status, and any
						// request error, leads to the fail screen.
						handleCertifyResult(certifyResultBean.getAuditStatus() == 2);
					}

					@Override
					public void onError(HttpErrorException e) {
						handleCertifyResult(false);
					}
				});
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public final void handleCertifyResult(boolean success) {
		if (success) {
			CertificationSuccessActivity.companion.start(this, getTrimmedName(), getTrimmedAccount());
			finish();
			return;
		}
		CertificationFailActivity.Launcher.startWithDefaults(CertificationFailActivity.companion, this, null, 2, null);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		((AppCompatTextView) findViewById(R.id.tv_alipay_certification)).setEnabled((TextUtils.isEmpty(getTrimmedName()) || TextUtils.isEmpty(getTrimmedAccount())) ? false : true);
	}

	public final String getTrimmedAccount() {
		Editable editable = ((EditText) findViewById(R.id.et_alipay_account_input)).getText();
		return editable.toString().trim();
	}

	public final String getTrimmedName() {
		Editable editable = ((EditText) findViewById(R.id.et_name_input)).getText();
		return editable.toString().trim();
	}
}
