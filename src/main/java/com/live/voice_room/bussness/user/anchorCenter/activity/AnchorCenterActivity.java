/*
 * Shows an anchor's diamond income figures and real-name certification state, and routes taps on
 * its rows to other screens or to starting a live broadcast. initViews binds the click handlers
 * and loads the income counts once. onResume reloads the counts on later resumes and, on every
 * resume, requests the certification result and the guild membership. Those network callbacks
 * write the public fields, and onClick reads them later to choose a destination. A tap made before
 * a response arrives therefore sees the field defaults or the values from an earlier response.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.ui.common.H5Activity;
import com.privador.library.ui.dialog.tips.TipsDialog;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.BarView;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.LiveStartConfigBuilder;
import com.live.voice_room.bussness.live.LiveStartHelperNew;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.MyGuild;
import com.live.voice_room.bussness.live.features.joke.JokeAnchorListActivity;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.user.anchorCenter.data.CenterApi;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.Count;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationAuditingActivity;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationEditorActivity;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationFailActivity;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationSuccessActivity;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.seldalia.module_common_business.certify.data.bean.CertifyResultBean;

import app.ui.widget.ViewExtensions;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.device.SettingsJumper;
import app.device.ToastUtils;
import app.config.UrlConfig;
import app.user.session.FormatUtils;
import app.user.session.UserSession;
import app.certify.data.CertifyRepository;

import io.reactivex.Observable;

public final class AnchorCenterActivity extends HActivity<HMvpPresenter<?>> implements View.OnClickListener {

    /**
     * Shared launcher instance; callers open this screen through Companion.start(context).
     */
    public static final Launcher Companion = new Launcher();
    /**
     * Set to true when the counts response has cashPwd equal to 1, and false for any other value.
     */
    public boolean hasCashPassword;
    /**
     * Last certification result from loadAnchorStatus, kept so onClick can pick a certification
     * screen without another request; it is null until the first success.
     */
    public CertifyResultBean certifyResult;
    /**
     * Cleared at the end of the first onResume, so only later resumes reload the counts that
     * initViews already loaded.
     */
    public boolean firstResume = true;
    /**
     * Raw, unformatted withdrawable amount from the counts response, handed as is to
     * ChangeDiamondActivity; it stays an empty string until counts load.
     */
    public String withdrawableDiamond = "";
    /**
     * Zero means the user is in a guild, and 3 is stored when the guild request fails with code 3;
     * the default of zero is in place until the guild request answers.
     */
    public int guildStatus;
    /**
     * Guild id from the last successful guild response, used only when guildStatus is zero.
     */
    public int guildId;

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_center;
    }

    @Override
    public void initViews() {
        bindClickListeners();
        loadIncomeCount();
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the counts were already loaded by initViews on the first resume
        if (!firstResume) {
            loadIncomeCount();
        }
        // Runs on every resume, including the first, so the certification label and guild state
        // refresh after returning from the screens this activity opens.
        loadAnchorStatus();
        firstResume = false;
    }

    public final void loadAnchorStatus() {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return;
        }
        // Does nothing for a guest because of the login check above; the certification and guild
        // requests are independent and may finish in either order.
        CertifyRepository.getInstance().requestCertifyResult()
                .as(RxLifecycleUtils.autoDisposeFor(this))
                .subscribe(new ResultObserver<CertifyResultBean>() {
                    @Override
                    public void onSuccess(CertifyResultBean bean) {
                        certifyResult = bean;
                        // Maps the audit status onto the row's right-hand text: 2 shows already
                        // certified in a dark colour, 1 under audit, 3 failed, and null or any
                        // other value not certified. For example, a status of 3 fails the first
                        // two checks and reaches the failure branch.
                        Integer status = bean == null ? null : bean.getAuditStatus();
                        if (status == null || status != 2) {
                            if (status == null || status != 1) {
                                if (status == null || status != 3) {
                                    ((BarView) findViewById(R.id.bv_true_name_certification))
                                            .setRightText(getString(R.string.not_certification));
                                } else {
                                    ((BarView) findViewById(R.id.bv_true_name_certification))
                                            .setRightText(getString(R.string.certification_failure));
                                }
                            } else {
                                ((BarView) findViewById(R.id.bv_true_name_certification))
                                        .setRightText(getString(R.string.audit_certification));
                            }
                        } else {
                            ((BarView) findViewById(R.id.bv_true_name_certification))
                                    .setRightText(getString(R.string.already_certification));
                            ((BarView) findViewById(R.id.bv_true_name_certification))
                                    .setRightTextColor(Color.parseColor("#212121"));
                        }
                    }

                    @Override
                    public void onError(HttpErrorException error) {
                        // Only an error whose code is 0 resets the label to not certified; any
                        // other error leaves the previous label untouched, and certifyResult keeps
                        // its last value.
                        Integer errorCode = error == null ? null : error.getCode();
                        if (errorCode != null && errorCode == 0) {
                            ((BarView) findViewById(R.id.bv_true_name_certification))
                                    .setRightText(getString(R.string.not_certification));
                        }
                    }
                });

        Observable<MyGuild> guildRequest = LiveApi.Companion.getInstance().my_guild();
        // Both the request and its lifecycle-bound proxy are null-checked, and if either is null
        // no guild request is made and the guild fields keep their values.
        if (guildRequest != null) {
            ObservableSubscribeProxy<MyGuild> guildProxy = guildRequest.as(RxLifecycleUtils.autoDispose());
            if (guildProxy != null) {
                guildProxy.subscribe(new ResultObserver<MyGuild>() {
                    @Override
                    public void onSuccess(MyGuild myGuild) {
                        // A successful response marks membership with status 0 and stores the
                        // guild id for the union row.
                        guildStatus = 0;
                        guildId = myGuild.getGuildId();
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        // Only error code 3 changes guildStatus; other errors keep whatever an
                        // earlier call stored, so a user who had been in a guild still opens that
                        // guild's detail.
                        if (e.getCode() == 3) {
                            guildStatus = e.getCode();
                        }
                    }
                });
            }
        }
    }

    public final void loadIncomeCount() {
        if (!UserSession.INSTANCE.isLoggedIn()) {
            return;
        }
        // Fills the four figures and the exchange controls; a null body changes nothing, and an
        // error only shows its message as a toast.
        CenterApi.getInstance().income_my_count().as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<Count>() {
                    @Override
                    public void onSuccess(Count count) {
                        if (count != null) {
                            // Recorded here on every successful load; nothing else in this class
                            // writes it.
                            hasCashPassword = count.getCashPwd() == 1;
                            String totalDiamond = count.getWithdrawableOverDiamond();
                            withdrawableDiamond = totalDiamond;
                            // Any positive switch value shows both the exchange button and the
                            // exchange-record row, while zero or a negative value hides both. For
                            // example, 1 shows them and 0 hides them.
                            long exchange_switch = count.getExchangeSwitch();
                            if (exchange_switch > 0) {
                                ((HTextView) findViewById(R.id.tv_change_diamond)).setVisibility(View.VISIBLE);
                                ((BarView) findViewById(R.id.bv_exchange_record)).setVisibility(View.VISIBLE);
                            } else {
                                ((BarView) findViewById(R.id.bv_exchange_record)).setVisibility(View.GONE);
                                ((HTextView) findViewById(R.id.tv_change_diamond)).setVisibility(View.GONE);
                            }
                            ((TextView) findViewById(R.id.tv_withdrawable_diamond)).setText(FormatUtils.addThousandsSeparators(count.getWithdrawableOverDiamond()));
                            ((TextView) findViewById(R.id.tv_this_month_diamond)).setText(FormatUtils.addThousandsSeparators(count.getThisMonthDiamond()));
                            ((TextView) findViewById(R.id.tv_this_month_exchange)).setText(FormatUtils.addThousandsSeparators(count.getSumExchangeThisMonth()));
                            ((TextView) findViewById(R.id.tv_history_total_diamond)).setText(FormatUtils.addThousandsSeparators(count.getHistoryTotalDiamond()));
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        ToastUtils.showMessage(e == null ? null : e.getMessage());
                    }
                });
    }

    /**
     * Every row and button uses the same listener, and onClick tells them apart by view id; the
     * debounced helper is used for all of them.
     */
    public final void bindClickListeners() {
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_income_detail), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_labour_union), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_joke), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_exchange_record), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_live_level), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_my_guard), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_live_help_center), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.tv_change_diamond), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.bv_true_name_certification), this);
        ViewExtensions.setDebouncedClickListener(findViewById(R.id.start_live), this);
    }

    /**
     * Three paths lead to the anchor entry. A user already in a room as its anchor re-enters that
     * room with its current room info. A user in a room as a listener is asked to confirm first. A
     * user in no room must grant the permissions before entering.
     */
    public final void startLive() {
        if (LiveRoomManager.Companion.getInstance().isLiveRoom()) {
            if (LiveRoomManager.Companion.getInstance().isAnchor()) {
                LiveStartConfigBuilder builder = new LiveStartConfigBuilder();
                builder.setRoomInfo(LiveRoomManager.Companion.getInstance().getRoomInfo());
                LiveStartHelperNew.instance.enterAsAnchor(this, builder);
            } else {
                // Button 0 declines and button 1 starts broadcasting; only index 1 is acted on, so
                // dismissing or declining keeps the current room.
                new TipsDialog.Builder().setMessage(getString(R.string.whether_enter_current_room2)).addButton(getString(R.string.not_start_live)).addButton(getString(R.string.immediately_live))
                        .show(getSupportFragmentManager()).setOnButtonClickListener((position) -> {
                    if (position == 1) {
                        // The anchor check runs when the button is tapped, so the current room is
                        // left only if the user is still not its anchor at that moment. The new
                        // entry uses an empty builder, not the old room's info.
                        if (!LiveRoomManager.Companion.getInstance().isAnchor()) {
                            LiveStartHelperNew.instance.quitRoom(0L);
                        }
                        LiveStartHelperNew.instance.enterAsAnchor(this, new LiveStartConfigBuilder());
                    }
                });
            }
        } else {
            // Request code 999 with microphone, camera and storage; entry happens only in the
            // granted callback.
            requestPermissions(999, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new HActivity.ActivityPermissionListener() {
                @Override
                public void onPermissionGranted(int requestCode) {
                    LiveStartHelperNew.instance.enterAsAnchor(AnchorCenterActivity.this, new LiveStartConfigBuilder());
                }

                @Override
                public void onPermissionDenied(int requestCode, boolean canAskAgain) {
                    // If the system can still ask again, a toast explains the block. After a
                    // permanent denial a dialog offers settings instead, where button 0 cancels
                    // and any other index opens this app's settings page.
                    if (canAskAgain) {
                        ToastUtils.showMessage(AnchorCenterActivity.this.getString(R.string.lack_permission_cannot_live));
                    } else {
                        new TipsDialog.Builder().setMessage(AnchorCenterActivity.this.getString(R.string.request_permission_fail)).addButton(AnchorCenterActivity.this.getString(R.string.cancel)).addButton(AnchorCenterActivity.this.getString(R.string.to_setting)).show(AnchorCenterActivity.this).setOnButtonClickListener((position) -> {
                            if (position != 0) {
                                SettingsJumper.openAppSettings(AnchorCenterActivity.this);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, which matches no branch, so the tap is ignored.
        Integer id = view == null ? null : Integer.valueOf(view.getId());
        if (id != null && id == R.id.bv_income_detail) {
            // The same record screen serves income detail with tab 0 and the exchange record with
            // tab 1.
            CenterRecordActivity.companion.start(this, 0);
        } else if (id != null && id == R.id.bv_labour_union) {
            // Only the tracked guildStatus is checked here, with no new request, so the
            // destination follows the last guild response.
            if (guildStatus == 0) {
                GuildDetailNewActivity.Launcher.startGuildDetail(this, guildId);
            } else {
                GuildListNewActivity.Companion.start(this);
            }
        } else if (id != null && id == R.id.bv_joke) {
            if (!UserSession.INSTANCE.ensureLoggedIn()) {
                return;
            }
            // Only status 2 opens the list; status 1, 3, null or any other value falls through to
            // the toast. The guard row applies the same rule.
            Integer status0 = certifyResult == null ? null : certifyResult.getAuditStatus();
            if (status0 == null || status0 != 1) {
                if (status0 != null && status0 == 2) {
                    JokeAnchorListActivity.Companion.start(this);
                    return;
                }
            }
            ToastUtils.showMessageRes(R.string.guard_list_enter);
        } else if (id != null && id == R.id.bv_exchange_record) {
            CenterRecordActivity.companion.start(this, 1);
        } else if (id != null && id == R.id.bv_live_level) {
        } else if (id != null && id == R.id.bv_my_guard) {
            if (!UserSession.INSTANCE.ensureLoggedIn()) {
                return;
            }
            Integer status1 = certifyResult == null ? null : certifyResult.getAuditStatus();
            if (status1 == null || status1 != 1) {
                if (status1 != null && status1 == 2) {
                    MyGuardNewActivity.Companion.start(this);
                    return;
                }
            }
            ToastUtils.showMessageRes(R.string.guard_list_enter);
        } else if (id != null && id == R.id.bv_true_name_certification) {
            if (!UserSession.INSTANCE.ensureLoggedIn()) {
                return;
            }
            // Chooses a screen from the cached audit status: 1 shows auditing, 2 shows success
            // with name and id number, 3 shows failure with its error info, and null or anything
            // else opens a blank editor.
            Integer status = certifyResult == null ? null : certifyResult.getAuditStatus();
            if (status == null || status != 1) {
                if (status == null || status != 2) {
                    if (status == null || status != 3) {
                        CertificationEditorActivity.start(this, "", "");
                    } else {
                        CertificationFailActivity.companion.start(this, certifyResult == null ? null : certifyResult.getErrorInfo());
                    }
                } else {
                    CertificationSuccessActivity.companion.start(this, certifyResult == null ? null : certifyResult.getName(), certifyResult == null ? null : certifyResult.getIdcard());
                }
            } else {
                CertificationAuditingActivity.companion.start(this);
            }
        } else if (id != null && id == R.id.bv_live_help_center) {
            H5Activity.Launcher.startWithParam(this, UrlConfig.instance.getHelpCenterUrl(), true);
        } else if (id != null && id == R.id.tv_change_diamond) {
            // Logs in if needed before opening the exchange screen with the raw withdrawable
            // amount.
            if (!UserSession.INSTANCE.ensureLoggedIn()) return;
            ChangeDiamondActivity.Companion.start(this, withdrawableDiamond);
        } else if (id != null && id == R.id.start_live) {
            // The live button uses the dialog variant of the login check; the other rows use
            // ensureLoggedIn.
            if (!UserSession.INSTANCE.ensureLoggedInWithDialog()) {
                return;
            }
            this.startLive();
        }
    }

    /**
     * Stateless holder for the start call; it needs a context that can start an activity.
     */
    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, AnchorCenterActivity.class));
        }
    }
}
