/*
 * Shows a bottom popup in a live voice room where a viewer can buy a guard plan for the room's
 * host, browse the host's guard list, read a help web page, and browse the room's noble list.
 * onCreate calls initViews, which binds the views and wires the clicks. It then starts three
 * loads: get_pay for the price plans, get_list() for the first guard page, and get_list(true) for
 * the first noble page. The four show_* methods switch which panel is visible. pay1 to pay3 store
 * the chosen tile in pay, and pay() uses it as a 1-based index into priceGuards. Room id and host
 * details come from the LiveRoomManager singleton on every call.
 */
package com.live.voice_room.bussness.live.view.dialog.guard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.util.http.basebean.HttpResult;
import com.privador.library.util.language.SupportLanguageUtil;
import com.privador.library.widget.refresh.HRefreshLayout;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.shape.widget.HFrameLayout;
import com.privador.library.widget.shape.widget.HImageView;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.bussness.live.data.LiveApi;
import com.live.voice_room.bussness.live.data.bean.JoinGuard;
import com.live.voice_room.bussness.live.data.bean.ListGuard;
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo;
import com.live.voice_room.bussness.live.data.bean.Noble;
import com.live.voice_room.bussness.live.data.bean.PriceGuard;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog;
import com.live.voice_room.bussness.pay.activity.RechargeMasonryNewActivity;
import com.live.voice_room.bussness.user.nobleCenter.activity.NobleNewActivity;
import com.live.voice_room.event.DiamondBus;
import com.lxj.xpopup.core.BottomPopupView;

import app.device.ClickGuard;
import app.device.FormatUtil;
import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.config.UrlConfig;
import app.model.common.WealthLevels;
import app.user.session.FormatUtils;
import app.user.session.UserSession;
import app.net.json.JsonUtils;
import app.ui.popup.ImagePreviewDialogBuilder;
import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each response callback here writes straight into views and shared fields. Those fields are pay,
 * priceGuards, page/list for guards and page2 for nobles, so they must keep the meanings described
 * at each one.
 */
@Deprecated
public class GuardDialog extends BottomPopupView {
    /**
     * 0周  1月
     */
    public String get_month(int position,boolean has_number){
        // Turns a count of months into a period label: 0 gives week, 1 gives month, 6 gives half
        // year and 12 gives year; any other n gives n, the "a" string, then month. get_pay passes
        // days / 30 with integer division, so 7 days gives 0 (week), 30 gives 1, 180 gives 6, 365
        // gives 12, and 90 gives 3 (the "3 a month" form). With has_number set, week and year get
        // a leading 1 and 1 becomes "1 a month". Position 6 and the fallback ignore the flag.
        if (position == 0){
            if (!has_number){
                return getContext().getString(R.string.week);
            }
            return 1 + getContext().getString(R.string.week);
        }
        if (position == 1){
            if (!has_number){
                return getContext().getString(R.string.month);
            }
            return position + getContext().getString(R.string.a) + getContext().getString(R.string.month);
        }
        if (position == 6){
            return getContext().getString(R.string.half) + getContext().getString(R.string.year);
        }else if (position == 12){
            if (!has_number){
                return getContext().getString(R.string.year);
            }
            return  1 + getContext().getString(R.string.year);
        }
        return position + getContext().getString(R.string.a)  + getContext().getString(R.string.month);
    }
    /**
     * A 1-based index of the chosen price tile, read as priceGuards.get(pay - 1) by the pay button
     * and by pay(). It starts at 2, and get_pay also calls pay2() after the prices load, so the
     * middle tile is the default choice.
     */
    public int pay = 2;
    private ImageView iv_back;
    private ImageView iv_back_wb;
    private HFrameLayout fl_list;
    private FrameLayout fl_webview;
    public TextView tv_tips;
    public TextView tv_btn;
    private ImageView iv_help;
    private WebView webView;
    private FrameLayout fl_open;
    private LinearLayout ll_main;
    public FrameLayout fl_noble;
    private HFrameLayout fl_rank;
    private HFrameLayout fl_pay1;
    private HFrameLayout fl_pay2;
    private HFrameLayout fl_pay3;
    private HTextView tv_sign1,tv_sign2,tv_sign3;
    private HTextView tv_pay1,tv_pay2,tv_pay3,tv_pay,tv_pay_gray;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_fans;
    private HImageView iv_head1;
    private FrameLayout fl_person1;
    private HImageView iv_head2;
    private FrameLayout fl_person2;
    private HImageView iv_head3;
    private FrameLayout fl_person3;
    private TextView tv_list_title,tv_list_size;
    private LinearLayout ll_no_more;
    public LinearLayout ll_no_more2,ll_title;
    /**
     * Stays null until get_pay succeeds; the pay button checks for null before indexing into it
     * with pay.
     */
    public List<PriceGuard> priceGuards;
    /**
     * The host's nickname, filled in initViews; pay() adds it to the success toast.
     */
    public String guard_name = "";
    private TextView tv_guard;
    private TextView tv_noble;

    private HRefreshRecyclerLayout rv_noble;
    private HRefreshRecyclerLayout rv_guard;

    /**
     * isOpenGuard picks the first panel initViews shows: true opens the guard main panel, false
     * the noble panel.
     */
    public GuardDialog(Context context,boolean isOpenGuard) {
        super(context);
        this.isGuard = isOpenGuard;
    }
    public boolean isGuard;
    /**
     * Shows the popup with no dimmed background, and touching outside does not close it, so the
     * user leaves through the tabs, the back buttons or an action that calls dismiss.
     */
    public static void showDialog(Context context,boolean isOpenGuard){
        GuardDialog guardDialog = new GuardDialog(context,isOpenGuard);
        new ImagePreviewDialogBuilder.PopupBuilder(context)
                .setHasShadowBg(false)
                .setDismissOnTouchOutside(false)
                .asCustom(guardDialog)
                .show();
    }
    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_guard;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * The guard list, filled by get_list() using the page and list fields; it is separate from
     * rv_noble.
     */
    private HRefreshRecyclerLayout refreshRecyclerView;


    /**
     * Fetches the price plans and fills up to three tiles, in the order the server returns them.
     * Each label is the discounted diamond count, a slash, and the period from get_month(days /
     * 30, false). For example, 1000 diamonds over 30 days reads as "1000/" plus the month string.
     * The month count is also kept as the tile's tag.
     */
    public void get_pay(){
        LiveApi.getInstance().priceGuard()
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<List<PriceGuard>>() {
                    @Override
                    public void onSuccess(List<PriceGuard> priceGuards) {
                        // A null list leaves the tiles and priceGuards unchanged, so the pay
                        // button stays inert.
                        if (priceGuards != null){
                            GuardDialog.this.priceGuards = priceGuards;
                            if (priceGuards.size() >0){
                                int deadlineDuration = priceGuards.get(0).getDeadlineDuration() / 30;
                                tv_pay1.setText(priceGuards.get(0).getDiscountDiamondNum() +"/"+get_month(deadlineDuration,false));
                                tv_pay1.setTag(deadlineDuration);
                            }
                            if (priceGuards.size() >1){
                                int deadlineDuration = priceGuards.get(1).getDeadlineDuration() / 30;
                                tv_pay2.setText(priceGuards.get(1).getDiscountDiamondNum() +"/"+get_month(deadlineDuration,false));
                                tv_pay2.setTag(deadlineDuration);
                            }
                            if (priceGuards.size() >2){
                                int deadlineDuration = priceGuards.get(2).getDeadlineDuration() / 30;
                                tv_pay3.setText(priceGuards.get(2).getDiscountDiamondNum() +"/"+get_month(deadlineDuration,false));
                                tv_pay3.setTag(deadlineDuration);
                            }

                            // Selects the middle tile after every load, whether the server
                            // returned one, two or three plans.
                            pay2();
                            // The host check below needs room info; without it the normal pay
                            // button stays visible.
                            if (LiveRoomManager.Companion.getInstance().getRoomInfo() == null){
                                return;
                            }
                            // When the viewer is the host, a gray copy of the button replaces the
                            // real one. This matches initViews, which sets no pay click handler
                            // for the host.
                            if (LiveRoomManager.Companion.getInstance().getRoomInfo().getLiveUserInfo().getUserId() == UserSession.getUserId()){
                                tv_pay_gray.setVisibility(VISIBLE);
                                tv_pay_gray.setText(tv_pay.getText());
                                tv_pay.setVisibility(GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                        ToastUtils.show(e.getMessage());
                        // Error code 2 is handled like an empty result and shows the no-data view;
                        // every error is also toasted first.
                        if (e.getCode() == 2){
                            ll_no_more.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    /**
     * Loads one guard page. page++ sends the current value and then advances it, so after the
     * first request of a refresh page is already 2. onSuccess relies on that to tell a first page
     * apart. Example: a refresh sets page = 1, the request asks for 1, page becomes 2, and on
     * success page == 2 clears the old rows.
     */
    public void get_list(){
        LiveApi.getInstance().listGuard(LiveRoomManager.Companion.getInstance().getRoomId(),page++,size)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<ListGuard>() {
                    @Override
                    public void onSuccess(ListGuard listGuard) {

                        // A null result counts as no guards: the list is kept, but both count
                        // labels are set to zero.
                        if (listGuard.getResult() != null){
                            if (page == 2){
                                list.clear();
                            }
                            list.addAll(listGuard.getResult());
                            refreshRecyclerView.replaceData(list);
                            // Load-more stays on only while a full page (at least size, 20) comes
                            // back; a shorter page marks the end.
                            refreshRecyclerView.enableLoadMore(listGuard.getResult().size() >= size);
                            // The server's total count, not the loaded row count, drives the
                            // header label and the list-page label.
                            setGuardPerson(listGuard.getTotalCount());
                            tv_guard.setText(getContext().getString(R.string.guards2,listGuard.getTotalCount()));
                        }else {
                            setGuardPerson(0);
                            tv_guard.setText(getContext().getString(R.string.guards2,0));
                        }

                        // Both spinners are stopped after every response, because this one method
                        // serves both refresh and load-more.
                        refreshRecyclerView.finishRefresh();
                        refreshRecyclerView.finishLoadMore();
                        // The empty view follows the whole accumulated list, so an empty later
                        // page does not hide rows already shown.
                        if (list.size() == 0){
                            ll_no_more.setVisibility(View.VISIBLE);
                        }else {
                            ll_no_more.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(HttpErrorException e) {
                        // Undoes the post-increment from the request, so the next load-more asks
                        // for the same page again.
                        page--;
                        if (e.getCode() == 2){
                            ll_no_more.setVisibility(View.VISIBLE);
                            setGuardPerson(0);
                        }
                        refreshRecyclerView.finishRefresh();
                        refreshRecyclerView.finishLoadMore();
                        tv_guard.setText(getContext().getString(R.string.guards2,0));
                    }
                });
    }
    /**
     * The next guard page to request, starting at 1; only the refresh listener resets it.
     */
    public int page = 1;
    /**
     * Page size for both the guard and the noble requests; getting at least this many rows back
     * keeps load-more enabled.
     */
    public int size =20;
    /**
     * All guard rows loaded so far; it is cleared only when a first-page response arrives.
     */
    public List<ListGuard.Result> list = new ArrayList<>();
    /**
     * The next noble page to request, used only by get_list(boolean).
     */
    public int page2 = 1;
    public int size2 =20;
    /**
     * Noble list. A refresh always asks for page 1 and sets page2 to 2 on success. Load more asks
     * for the current page2 and advances it only on success, so a failed page is asked for again.
     * It keeps its own page2 counter, apart from the page field of get_list().
     */
    public void get_list(boolean refresh){
        // This local shadows the page field, so noble requests never move the guard list's
        // counter.
        int page;
        if (refresh){
            page = 1;
        }else {
            page = this.page2;
        }
        LiveApi.Companion.getInstance().noble_room_list(LiveRoomManager.Companion.getInstance().getRoomId(),page,size)
                .as(RxLifecycleUtils.autoDispose())
                .subscribe(new ResultObserver<Noble>() {
                    @Override
                    public void onSuccess(Noble noble) {
                        // Stops the noble spinner before any other work, in both the refresh and
                        // the load-more case.
                        rv_noble.finishRefreshLayout();

                        if (refresh){
                            // The empty view is decided only on refresh; load-more pages never
                            // show or hide it.
                            if (noble.getResult() == null || noble.getResult().size() == 0){
                                ll_no_more2.setVisibility(View.VISIBLE);
                            }else {
                                ll_no_more2.setVisibility(View.GONE);
                            }
                            GuardDialog.this.page2 = 2;
                            rv_noble.replaceData(noble.getResult());

                        }else {
                            GuardDialog.this.page2++;
                            if (noble.getResult() != null){
                                rv_noble.addData(noble.getResult());
                            }
                        }
                        // For example, 20 rows back keeps load-more on, while 7 rows or a null
                        // result turns it off.
                        rv_noble.enableLoadMore(noble.getResult() != null && noble.getResult().size() >= size);
                        tv_noble.setText(getContext().getString(R.string.nobles,noble.getTotalCount()));

                    }
                    @Override
                    public void onError(HttpErrorException e) {
                        rv_noble.finishRefreshLayout();

                        // Code 2 shows the empty view and clears the adapter's rows in place. Code
                        // 3 only turns load-more off. Any other code shows its message and leaves
                        // the rows as they are.
                        switch (e.getCode()){
                            case 2:
                                ll_no_more2.setVisibility(View.VISIBLE);
                                if (rv_noble.getAdapter().getData().size() > 0){
                                    rv_noble.getAdapter().getData().clear();
                                    rv_noble.getAdapter().notifyDataSetChanged();
                                }
                                break;
                            case 3:
                                rv_noble.enableLoadMore(false);
                                break;
                            default:
                                ToastUtils.show(e.getMessage());
                                break;
                        }
                    }
                });
    }
    /**
     * Writes the guard count into the header label and the list-page label. In RTL locales the
     * number is appended after the plain guard string; otherwise it goes into the guard_people
     * format string.
     */
    private void setGuardPerson(int totalCount) {
        if (FormatUtil.INSTANCE.isRtlLocale()){
            tv_fans.setText(getContext().getString(R.string.guard)+totalCount);
            tv_list_size.setText(getContext().getString(R.string.guard)+totalCount);
        }else {
            tv_fans.setText(getContext().getString(R.string.guard_people,totalCount));
            tv_list_size.setText(getContext().getString(R.string.guard_people,totalCount));
        }
    }

    /**
     * URL loading follows the WebView default, and the page start and finish hooks take no action.
     */
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    /**
     * Binds views, sets up the help WebView and the guard list, and wires the panel clicks. The
     * rest of the setup runs only when room info exists. That includes the host header, the pay
     * handler, the back and help buttons, the first data loads, the choice of first panel, the
     * noble list and the open-noble button.
     */
    public void initViews(){

        rv_noble =  findViewById(R.id.rv_noble);
        rv_guard =  findViewById(R.id.rv_guard);
        fl_open =  findViewById(R.id.fl_open);
        ll_no_more2 =  findViewById(R.id.ll_no_more2);
        ll_title =  findViewById(R.id.ll_title);
        fl_noble =  findViewById(R.id.fl_noble);
        tv_guard =  findViewById(R.id.tv_guard);
        tv_noble =  findViewById(R.id.tv_noble);
        tv_tips =  findViewById(R.id.tv_tips);
        tv_btn =  findViewById(R.id.tv_btn);
        tv_list_title =  findViewById(R.id.tv_list_title);
        tv_list_size =  findViewById(R.id.tv_list_size);

        iv_back =  findViewById(R.id.iv_back);
        iv_back_wb =  findViewById(R.id.iv_back_wb);
        iv_help =  findViewById(R.id.iv_help);


        ll_no_more =  findViewById(R.id.ll_no_more);
        fl_list =  findViewById(R.id.fl_list);
        fl_webview =  findViewById(R.id.fl_webview);
        iv_head =  findViewById(R.id.iv_head);
        tv_name =  findViewById(R.id.tv_name);
        tv_fans =  findViewById(R.id.tv_fans);
        iv_head1 =  findViewById(R.id.iv_head1);
        fl_person1 =  findViewById(R.id.fl_person1);
        iv_head2 =  findViewById(R.id.iv_head2);
        fl_person2 =  findViewById(R.id.fl_person2);
        iv_head3 =  findViewById(R.id.iv_head3);
        fl_person3 =  findViewById(R.id.fl_person3);
        fl_rank =  findViewById(R.id.fl_rank);
        fl_pay1 =  findViewById(R.id.fl_pay1);
        tv_sign1 =  findViewById(R.id.tv_sign1);
        fl_pay2 =  findViewById(R.id.fl_pay2);
        tv_sign2 =  findViewById(R.id.tv_sign2);
        fl_pay3 =  findViewById(R.id.fl_pay3);
        tv_sign3 =  findViewById(R.id.tv_sign3);
        tv_pay =  findViewById(R.id.tv_pay);
        tv_pay_gray =  findViewById(R.id.tv_pay_gray);
        tv_pay1 =  findViewById(R.id.tv_pay1);
        tv_pay2 =  findViewById(R.id.tv_pay2);
        tv_pay3 =  findViewById(R.id.tv_pay3);
        fl_webview =  findViewById(R.id.fl_webview);
        ll_main =  findViewById(R.id.ll_main);
        webView =  findViewById(R.id.webView);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings .setJavaScriptEnabled(true);                      //支持javascript 脚本编写
        settings .setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存，只从网络获取数据
        settings.setSupportZoom(true);                    //支持缩放
        settings.setBuiltInZoomControls(true);            //出现缩放工具

        String url = UrlConfig.instance.getGuardianUrl();
        // Adds the app language to the guardian help URL so the page matches the UI language.
        url = SupportLanguageUtil.appendLanguageParam(getContext(),url);
        webView.loadUrl(url);
        refreshRecyclerView = findViewById(R.id.refreshRecyclerView);
        refreshRecyclerView.enableLoadMore(true);
        refreshRecyclerView.setOnRefreshListener(new HRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next response arrive with page == 2, which makes
                // get_list clear the old rows.
                page = 1;
                get_list();
            }

            @Override
            public void onLoadMore() {
                // Load-more simply continues from the page that get_list left in the field.
                get_list();
            }
        });

        refreshRecyclerView.setTDataManager(new HRefreshRecyclerLayout.DataManager<ListGuard.Result>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_guard_list;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, ListGuard.Result item) {
                baseViewHolder.setText(R.id.tv_name,item.getNickname());
                ImageLoader2.load(getContext(),baseViewHolder.getView(R.id.iv_head),item.getHeadimgUrl());
                // Tapping a guard row opens that user's info dialog.
                baseViewHolder.getView(R.id.fl_item).setOnClickListener(v-> {
                    UserInfoNewDialog.Companion.show(getContext(),item.getUserId(),false);
                });
            }
        });

        // The rank strip opens the full guard list panel; the tiles below only change the
        // selection.
        fl_rank.setOnClickListener(v->{
            show_list();
        });
        fl_pay1.setOnClickListener(v->{
            pay1();
        });
        fl_pay2.setOnClickListener(v->{
            pay2();
        });
        fl_pay3.setOnClickListener(v->{
            pay3();
        });
        // Without room info the method stops here, so no data is loaded and no panel switch is
        // made.
        if (LiveRoomManager.Companion.getInstance().getRoomInfo() == null){
            return;
        }
        ImageLoader2.load(getContext(),iv_head,LiveRoomManager.Companion.getInstance().getRoomInfo().getLiveUserInfo().getHeadimgUrl());
        guard_name =  LiveRoomManager.Companion.getInstance().getRoomInfo().getLiveUserInfo().getNickname();
        tv_name.setText(guard_name);
        tv_list_title.setText(guard_name + getContext().getString(R.string.guards));
        // The pay click handler is attached only when the viewer is not the host.
        if (LiveRoomManager.Companion.getInstance().getRoomInfo().getLiveUserInfo().getUserId() != UserSession.getUserId()){
            /*
                pay  按钮点击事件
             */
            tv_pay.setOnClickListener(v->{
                // Taps that come too fast are dropped before any check or request.
                if (ClickGuard.isFastClick()){
                    return;
                }
                // Juvenile mode blocks buying with a toast.
                if (UserSession.isJuvenileModeOpen()){
                    ToastUtils.show(getContext().getString(R.string.str_juvenile_use_restrict));
                    return;
                }
                try {
                    // If the balance text is not a plain integer, parseLong throws and the catch
                    // below swallows it, so the tap does nothing.
                    long num = Long.parseLong(UserSession.INSTANCE.getDiamondBalanceText());
                    if (priceGuards != null){
                        // Compares the chosen plan's discounted price with the balance. For
                        // example, a price of 1000 with 800 in the balance opens the recharge
                        // screen, while a balance of 1000 or more calls pay().
                        if ( priceGuards.get(pay-1).getDiscountDiamondNum() > num){
                            RechargeMasonryNewActivity.Companion.start(getContext());
                        }else {
                            pay();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            });
        }
        // Both back buttons, on the list panel and on the help page, return to the guard main
        // panel.
        iv_back.setOnClickListener(v->show_main());
        iv_back_wb.setOnClickListener(v->show_main());

        iv_help.setOnClickListener(v->{
            show_web();

        });
        // The price plans and the first guard page load together; their callbacks touch separate
        // views.
        get_pay();
        get_list();
        // Selects the first panel from the flag passed to the constructor.
        if (isGuard){
            show_main();
        }else {
            show_noble();
        }

        tv_guard.setOnClickListener(v->{
            show_main();
        });
        // Guild rooms hide the guard tab, although the guard data is still requested above.
        if (LiveRoomManager.Companion.getInstance().isGuildRoom()){
            tv_guard.setVisibility(View.GONE);
        }
        tv_noble.setOnClickListener(v->{
            show_noble();
        });
        // The noble tab reads zero until the noble response sets the total.
        tv_noble.setText(getContext().getString(R.string.nobles,0));


        rv_noble.setOnLoadDataListener(this::get_list);
        rv_noble.setTDataManager(new HRefreshRecyclerLayout.DataManager<Noble.Result>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_noble_list;
            }
            @Override
            public void convert(BaseViewHolder holder, Noble.Result item) {
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                ImageView iv_head = holder.getView(R.id.iv_head);
                TextView tv_name = holder.getView(R.id.tv_name);
                FrameLayout fl_icon = holder.getView(R.id.fl_icon);
                TextView tv_wealth = holder.getView(R.id.tv_wealth);
                ImageView iv_wealth = holder.getView(R.id.iv_wealth);


                // Noble types 1 to 5 each have their own icon; any other value sets no image here.
                switch (item.getNobleType()){
                    case 1:
                        iv_icon.setImageResource(R.mipmap.noble_1);
                        break;
                    case 2:
                        iv_icon.setImageResource(R.mipmap.noble_2);
                        break;
                    case 3:
                        iv_icon.setImageResource(R.mipmap.noble_3);
                        break;
                    case 4:
                        iv_icon.setImageResource(R.mipmap.noble_4);
                        break;
                    case 5:
                        iv_icon.setImageResource(R.mipmap.noble_5);
                        break;
                }
                // The avatar is loaded from the first part of the URL as returned by
                // FormatUtils.getFirstPart.
                ImageLoader2.load(getContext(),iv_head, FormatUtils.getFirstPart( item.getHeadimgUrl()));
                tv_name.setText(item.getNickname());
                // The wealth badge shows only when medal status is 1; the level for the user's
                // wealth supplies the banner background, the text and the icon.
                if(item.getMedalStatus()==1){
                    fl_icon.setVisibility(View.VISIBLE);
                    WealthLevels.WealthLevel level=WealthLevels.getLevel(item.getWealthLevel());
                    tv_wealth.setBackgroundResource(level.bannerRes);
                    // English shows "LV." plus the level's rank; other languages show the level's
                    // position number.
                    String text = SupportLanguageUtil.isEnglish(getContext())?"LV." + level.rank: String.valueOf(level.position);
                    tv_wealth.setText(text);
                    iv_wealth.setImageResource(level.iconRes);
                }else{
                    fl_icon.setVisibility(GONE);
                }
                // Tapping a noble row opens that user's info dialog.
                holder.getView(R.id.rl_main).setOnClickListener(v->{
                    UserInfoNewDialog.Companion.show(getContext(),item.getUserId(),false);
                });
            }
        });

        tv_noble.setText(getContext().getString(R.string.nobles,0));
        // Starts the noble list from page 1; get_list(true) then sets page2 to 2 on success.
        page2 = 1;
        get_list(true);

        // In a guild room with known room info, the noble page opens with the host's id, name and
        // avatar. Otherwise it opens with defaults; either way it gets the user's current noble
        // type, and the popup then closes.
        fl_open.setOnClickListener(v->{
            if (LiveRoomManager.Companion.getInstance().isGuildRoom() &&LiveRoomManager.Companion.getInstance().getRoomInfo()!= null ) {
                LiveAnchorInfo liveAnchorInfo = LiveRoomManager.Companion.getInstance().getRoomInfo().getLiveUserInfo();
                NobleNewActivity.Companion.start(getContext(), UserSession.INSTANCE.getNobleType(),liveAnchorInfo.getUserId(),liveAnchorInfo.getNickname(),liveAnchorInfo.getHeadimgUrl(),false);
            } else {
                NobleNewActivity.Companion.startWithDefaults(getContext(), UserSession.INSTANCE.getNobleType(), false);
            }
            dismiss();
        });

        // Users who already have a noble type see different tip and button texts on the open-noble
        // strip.
        if (UserSession.INSTANCE.getNobleType() > 0){
            tv_tips.setText(getContext().getString(R.string.i_am_noble));
            tv_btn.setText(getContext().getString(R.string.view_right));
        }
    }
    /**
     * Shows only the guard list panel and hides the tab bar. Together with the other show_*
     * methods, exactly one of the four panels is visible after each call.
     */
    public void show_list(){
        ll_main.setVisibility(View.GONE);
        fl_list.setVisibility(VISIBLE);
        fl_webview.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
        fl_noble.setVisibility(View.GONE);
    }
    /**
     * Shows the guard main panel with the tab bar, and swaps the tab text colors so the guard tab
     * differs from the noble tab.
     */
    public void show_main(){
        ll_main.setVisibility(View.VISIBLE);
        fl_list.setVisibility(View.GONE);
        fl_webview.setVisibility(View.GONE);
        ll_title.setVisibility(View.VISIBLE);
        fl_noble.setVisibility(View.GONE);
        tv_noble.setTextColor(Color.parseColor("#FF999999"));
        tv_guard.setTextColor(Color.parseColor("#FF222324"));
    }
    /**
     * Shows the noble panel with the tab bar and swaps the tab text colors the other way.
     */
    public void show_noble(){
        ll_main.setVisibility(View.GONE);
        fl_list.setVisibility(View.GONE);
        fl_webview.setVisibility(View.GONE);
        ll_title.setVisibility(View.VISIBLE);
        fl_noble.setVisibility(VISIBLE);
        tv_noble.setTextColor(Color.parseColor("#FF222324"));
        tv_guard.setTextColor(Color.parseColor("#FF999999"));
    }
    /**
     * Shows only the help WebView; the tab bar is hidden until a back button calls show_main.
     */
    public void show_web(){
        ll_main.setVisibility(View.GONE);
        fl_list.setVisibility(View.GONE);
        fl_webview.setVisibility(View.VISIBLE);
        ll_title.setVisibility(View.GONE);
        fl_noble.setVisibility(View.GONE);
    }
    /**
     * Highlights the first tile alone and sets pay to 1; pay2 and pay3 do the same for their
     * tiles. The price then read is priceGuards.get(0).
     */
    public void pay1(){
        fl_pay1.setSelected(true);
        fl_pay2.setSelected(false);
        fl_pay3.setSelected(false);
        pay = 1;
        if (tv_pay1.getTag() == null){
            return;
        }

    }
    public void pay2(){
        fl_pay1.setSelected(false);
        fl_pay2.setSelected(true);
        fl_pay3.setSelected(false);
        pay = 2;
        if (tv_pay2.getTag() == null){
            return;
        }

    }
    public void pay3(){
        fl_pay1.setSelected(false);
        fl_pay2.setSelected(false);
        fl_pay3.setSelected(true);
        pay = 3;

        if (tv_pay3.getTag() == null){
            return;
        }
    }
    /**
     * Buys the plan at index pay - 1 for the current room; callers must make sure priceGuards has
     * been loaded. The reply's subCode picks the outcome. 4 only shows the message. 3 shows the
     * message and updates the balance. 1 is the join.
     */
    public void pay(){
          LiveApi.getInstance().joinGuard(LiveRoomManager.Companion.getInstance().getRoomId(),priceGuards.get(pay-1).getId())
                  .as(RxLifecycleUtils.autoDispose())
                  .subscribe(new ResultObserver<HttpResult<String>>() {
                      @Override
                      public void onSuccess(HttpResult<String> stringHttpResult) {
                          // Without room info the reply is ignored, including any balance change.
                          if (LiveRoomManager.Companion.getInstance().getRoomInfo() == null){
                              return;
                          }
                          if (stringHttpResult.subCode == 4){
                              ToastUtils.show(stringHttpResult.msg);
                          }
                          if (stringHttpResult.subCode == 3){
                              ToastUtils.show(stringHttpResult.msg);
                              // obj holds JSON for a JoinGuard, which carries the new balance. It
                              // is stored on the room and posted as a DiamondBus event so other
                              // screens can refresh the balance.
                              JoinGuard joinGuard = JsonUtils.parseObject(stringHttpResult.obj,JoinGuard.class);
                              LiveRoomManager.Companion.getInstance().getRoomInfo().setDiamondAalance(joinGuard.diamondAalance);
                              EventBus.getDefault().post( new DiamondBus(joinGuard.diamondAalance));
                          }
                          /// 加入成功
                          if (stringHttpResult.subCode == 1){
                              ToastUtils.show(getContext().getString(R.string.join_guard_tips)+guard_name);
                              LiveRoomManager.Companion.getInstance().getRoomInfo().setRoomGuardian(1);
                              LiveRoomManager.Companion.getInstance().endGuardianCountTime();
                              dismiss();
                              JoinGuard joinGuard = JsonUtils.parseObject(stringHttpResult.obj,JoinGuard.class);
                              LiveRoomManager.Companion.getInstance().getRoomInfo().setDiamondAalance(joinGuard.diamondAalance);
                              EventBus.getDefault().post( new DiamondBus(joinGuard.diamondAalance));
                          }
                      }

                      @Override
                      public void onError(HttpErrorException e) {
                          // Error code 1 ends silently; any other error shows its message.
                          if (e.getCode() == 1){
                              return;
                          }
                          ToastUtils.show(e.getMessage());
                      }
                  });
    }
    /* 计算出的编码长度并不返回，始终返回 0 */
    public int getTextLength(String text){
        try {
            new String(text.getBytes("GB2312"), "ISO-8859-1").length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /**
     * Shortens a name to its first four characters plus "..." when it is longer than four;
     * "abcdef" becomes "abcd...", and "abcd" comes back unchanged.
     */
    public String getFixName(String name){
        if (name.length() > 4){
            return name.substring(0,4) + "...";
        }
        return name;
    }

    /**
     * Adds nothing to the popup's own dismiss; pay() and the open-noble button both close the
     * dialog through it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
