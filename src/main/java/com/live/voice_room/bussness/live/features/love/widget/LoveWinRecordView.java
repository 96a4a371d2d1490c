/*
 * Shows a paged history of love lottery records in a panel with a list, an empty state and a close
 * button. initUI styles the panel and wires the refresh layout so that refresh and load-more both
 * call getData. getData's callbacks update the list, the paging counter and whether the content or
 * the empty state is visible. show makes the panel visible and always starts again from the first
 * page, while the close button only hides it and keeps the loaded rows. The page field is shared
 * between requests and callbacks and advances only after a successful response.
 */
package com.live.voice_room.bussness.live.features.love.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.util.language.SupportLanguageUtil;
import com.privador.library.widget.refresh.HRefreshRecyclerLayout;
import com.privador.library.widget.shape.widget.HLinearLayout;
import com.live.voice_room.bussness.live.features.love.data.ActivityLoveApi;
import com.live.voice_room.bussness.live.features.love.data.bean.LoveRecord;

import app.device.FormatUtil;
import app.device.ToastUtils;
import app.network.http.ResultObserver;
import app.lifecycle.RxLifecycleUtils;
import app.gift.display.TimeFormatter;

import java.util.List;

public final class LoveWinRecordView extends ConstraintLayout {
    /**
     * Next page to request on load-more; it is set to 2 after a refresh succeeds and goes up by
     * one after each successful load-more.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and also the row count a response must reach to keep load-more
     * enabled.
     */
    private int size = 20;

    public LoveWinRecordView(Context context) {
        this(context, null);
    }

    public LoveWinRecordView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LoveWinRecordView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The layout must be inflated into this view before initUI, which looks up its children by
        // id.
        inflate(getContext(), R.layout.live_love_dialog_win_record, this);
        initUI();
    }

    /**
     * Requests one page of records; a refresh always asks for page 1 whatever the stored counter
     * holds, so the counter needs no reset before the call.
     */
    private final void getData(boolean isRefresh) {
        int pageIndex;
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex = this.page;
        }
        // autoDispose ties the subscription to a lifecycle, so callbacks stop arriving once that
        // lifecycle ends.
        ActivityLoveApi.Companion.getInstance().recordList(pageIndex, this.size).as(RxLifecycleUtils.autoDispose()).subscribe(new ResultObserver<LoveRecord>() {

            // The refresh or load animation is finished first, so it ends whichever branch
            // follows.
            @Override
            public void onSuccess(LoveRecord loveRecord) {
                ((HRefreshRecyclerLayout) LoveWinRecordView.this.findViewById(R.id.refresh_layout)).finishRefreshLayout();
                // A refresh replaces the whole list and picks the content or the empty state; a
                // null result and an empty list both show the empty state.
                if (isRefresh) {
                    if (loveRecord.getResult() == null) {
                        ((HLinearLayout) LoveWinRecordView.this.findViewById(R.id.content_layout)).setVisibility(View.GONE);
                        ((LinearLayout) LoveWinRecordView.this.findViewById(R.id.empty_layout)).setVisibility(View.VISIBLE);
                    } else if (!loveRecord.getResult().isEmpty()) {
                        ((HLinearLayout) LoveWinRecordView.this.findViewById(R.id.content_layout)).setVisibility(View.VISIBLE);
                        ((LinearLayout) LoveWinRecordView.this.findViewById(R.id.empty_layout)).setVisibility(View.GONE);
                    } else {
                        ((HLinearLayout) LoveWinRecordView.this.findViewById(R.id.content_layout)).setVisibility(View.GONE);
                        ((LinearLayout) LoveWinRecordView.this.findViewById(R.id.empty_layout)).setVisibility(View.VISIBLE);
                    }
                    // Page 1 is now loaded, so the next load-more asks for page 2.
                    LoveWinRecordView.this.page = 2;
                    ((HRefreshRecyclerLayout) LoveWinRecordView.this.findViewById(R.id.refresh_layout)).replaceData(loveRecord.getResult());
                } else {
                    // Example: after a refresh page is 2; a successful load-more requests page 2
                    // and moves the counter to 3. A null result still advances the counter but
                    // adds no rows.
                    LoveWinRecordView.this.page = LoveWinRecordView.this.page + 1;
                    if (loveRecord.getResult() != null) {
                        ((HRefreshRecyclerLayout) LoveWinRecordView.this.findViewById(R.id.refresh_layout)).addData(loveRecord.getResult());
                    }
                }
                HRefreshRecyclerLayout hRefreshRecyclerLayout = LoveWinRecordView.this.findViewById(R.id.refresh_layout);
                List<LoveRecord.Record> result = loveRecord.getResult();
                // A full page suggests more may exist: with size 20, a response of 20 rows keeps
                // load-more on, while 7 rows or a null result turn it off.
                hRefreshRecyclerLayout.enableLoadMore(result != null && result.size() >= LoveWinRecordView.this.size);
            }

            @Override
            public void onError(HttpErrorException httpErrorException) {
                ((HRefreshRecyclerLayout) LoveWinRecordView.this.findViewById(R.id.refresh_layout)).finishRefreshLayout();
                // Code 2 switches to the empty state and clears the list, code 3 only disables
                // load-more, and every other code is shown as a toast.
                int code = httpErrorException.getCode();
                if (code == 2) {
                    ((HLinearLayout) LoveWinRecordView.this.findViewById(R.id.content_layout)).setVisibility(View.GONE);
                    ((LinearLayout) LoveWinRecordView.this.findViewById(R.id.empty_layout)).setVisibility(View.VISIBLE);
                    // The adapter is reset only when it still holds rows.
                    if (((HRefreshRecyclerLayout) LoveWinRecordView.this.findViewById(R.id.refresh_layout)).getAdapter().getData().size() > 0) {
                        ((HRefreshRecyclerLayout) LoveWinRecordView.this.findViewById(R.id.refresh_layout)).getAdapter().setList(null);
                    }
                } else if (code != 3) {
                    ToastUtils.showMessage(httpErrorException.getMessage());
                } else {
                    ((HRefreshRecyclerLayout) LoveWinRecordView.this.findViewById(R.id.refresh_layout)).enableLoadMore(false);
                }
            }
        });
    }

    /**
     * Styles the panel with locale-mirrored artwork and configures the list: the divider,
     * load-more, the load listener and the row binder.
     */
    private final void initUI() {
        Context context = getContext();
        ConstraintLayout constraintLayout = findViewById(R.id.fl_list);
        // setBackgroundMirrored and setImageMirrored are used for each piece of artwork, so it
        // follows the layout direction.
        FormatUtil.instance.setBackgroundMirrored(context, constraintLayout, R.mipmap.ic_live_love_big_bg);
        Context tabContext = getContext();
        LinearLayout linearLayout = findViewById(R.id.tabLinear);
        FormatUtil.instance.setBackgroundMirrored(tabContext, linearLayout, R.mipmap.ic_live_love_rv_title_bg);
        Context bubbleContext = getContext();
        ImageView imageView = findViewById(R.id.bottomImg);
        FormatUtil.instance.setImageMirrored(bubbleContext, imageView, R.mipmap.ic_love_bubble);
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(view -> onCloseClicked(this, view));
        // The value 1 is DividerItemDecoration.VERTICAL, so the divider is drawn between rows
        // stacked vertically.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider_love_item);
        if (divider == null) {
            return;
        }
        dividerItemDecoration.setDrawable(divider);
        ((HRefreshRecyclerLayout) findViewById(R.id.refresh_layout)).getRecyclerView().addItemDecoration(dividerItemDecoration);
        ((HRefreshRecyclerLayout) findViewById(R.id.refresh_layout)).enableLoadMore(true);
        ((HRefreshRecyclerLayout) findViewById(R.id.refresh_layout)).setOnLoadDataListener(isRefresh -> onLoadData(this, isRefresh));

        ((HRefreshRecyclerLayout) findViewById(R.id.refresh_layout)).setTDataManager(new HRefreshRecyclerLayout.DataManager<LoveRecord.Record>() {
            @Override
            public int getLayoutId() {
                // Each record row is inflated from this item layout.
                return R.layout.live_love_widget_record_item;
            }

            @Override
            public void convert(BaseViewHolder baseViewHolder, LoveRecord.Record record) {
                ((TextView) baseViewHolder.getView(R.id.giftNameTv)).setText(record.getGiftName());
                // createTime is shown to the minute through TimeFormatter.
                baseViewHolder.setText(R.id.timeTv, TimeFormatter.instance.formatDateMinute(record.getCreateTime()));
                TextView countTextView = (TextView) baseViewHolder.getView(R.id.countTv);
                TextView resultTextView = (TextView) baseViewHolder.getView(R.id.resultTv);
                // In right-to-left locales the last values set are the bare lottery count and win
                // count, without the formatted strings used in other locales.
                if (FormatUtil.instance.isRtlLocale()) {
                    countTextView.setText(HtmlCompat.fromHtml(LoveWinRecordView.this.getContext().getString(R.string.love_lottery_format, Integer.valueOf(record.getLotteryNum())), 0));
                    countTextView.setText(HtmlCompat.fromHtml(LoveWinRecordView.this.getContext().getString(R.string.love_lottery_format, Integer.valueOf(record.getLotteryNum())), 0));
                    countTextView.setText(String.valueOf(record.getLotteryNum()));
                    resultTextView.setText(String.valueOf(record.getWinNum()));
                    return;
                }
                // The singular string is chosen only when the language needs a singular form and
                // exactly one draw was made; otherwise the count is formatted into
                // love_lottery_format.
                countTextView.setText(HtmlCompat.fromHtml((SupportLanguageUtil.needsSingularForm(LoveWinRecordView.this.getContext()) && record.getLotteryNum() == 1) ? LoveWinRecordView.this.getContext().getString(R.string.love_lottery_format2) : LoveWinRecordView.this.getContext().getString(R.string.love_lottery_format, Integer.valueOf(record.getLotteryNum())), 0));
                // The win count is shown followed by the text of R.string.a.
                resultTextView.setText(record.getWinNum() + LoveWinRecordView.this.getContext().getString(R.string.a));
            }
        });
    }

    /**
     * Only hides the panel; the rows stay, and the next call to show reloads them.
     */
    private static final void onCloseClicked(LoveWinRecordView loveWinRecordView, View view) {
        loveWinRecordView.setVisibility(View.GONE);
    }

    /**
     * Passes the refresh layout's flag straight to getData, which then picks page 1 or the stored
     * page.
     */
    private static final void onLoadData(LoveWinRecordView loveWinRecordView, boolean isRefresh) {
        loveWinRecordView.getData(isRefresh);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Makes the panel visible and always fetches the first page again.
     */
    public final void show() {
        setVisibility(View.VISIBLE);
        getData(true);
    }
}
