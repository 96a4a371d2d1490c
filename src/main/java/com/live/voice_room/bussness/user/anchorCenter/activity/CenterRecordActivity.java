/*
 * Shows an anchor's records as a paged list in one of two modes, chosen by the "DetailsType"
 * extra: 1 lists diamond exchanges and any other value lists income. initViews sets the first date
 * range and calls loadRecords, which sends the call to requestExchangeList or requestIncomeList.
 * Each request takes the current page and advances it; its callback clears recordList when page 1
 * came back, appends rows with date headers, then refreshes the adapter and the total. Scroll-idle
 * events fetch further pages with the stored filters, while a DateFilterBean posted on the
 * EventBus resets paging and replaces those filters. RecordAdapter renders recordList plus one
 * trailing footer row through view holders that read the activity's shared fields.
 */
package com.live.voice_room.bussness.user.anchorCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.DateUtil;
import app.device.DensityUtil;
import app.device.FormatUtil;
import app.gift.display.TimeFormatter;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.model.common.CalendarDate;
import app.network.http.ResultObserver;
import app.user.session.FormatUtils;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.user.anchorCenter.data.CenterApi;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.DateFilterBean;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.ExchangeDetailsBean;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.IncomeDetail;
import com.live.voice_room.bussness.user.anchorCenter.data.bean.TimeDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播中心流水记录
 */
public final class CenterRecordActivity extends HActivity<HMvpPresenter<?>> {
    /**
     * Holds start(), which puts the mode into the launch intent.
     */
    public static final Companion companion = new Companion();
    /**
     * Rows shown by RecordAdapter, in order: TimeDate headers mixed with IncomeDetail.Info or
     * ExchangeDetailsBean.Result items. Callbacks clear it only when page 1 returns and otherwise
     * only append to it.
     */
    public ArrayList<Object> recordList = new ArrayList();
    /**
     * Next page number to request, starting at 1. Requests read it and then bump it, so while a
     * reply is handled it is one past the page that reply answers; a value of 2 there means page 1
     * was fetched.
     */
    public int page = 1;
    public int pageSize = 10;
    /**
     * Page count from the last reply. Integer.MAX_VALUE means unknown, so the income guard lets
     * the next request through and the footer keeps showing the loading text.
     */
    public int totalPage = Integer.MAX_VALUE;
    /**
     * Filter dates as yyyy-MM-dd text. Empty strings mean no date bound, as set for the unfiltered
     * income view.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * Income category sent with each income request; it is replaced from every DateFilterBean.
     */
    public String incomeType = "0";
    /**
     * 1 selects the exchange mode and any other value the income mode; it is read once from the
     * intent in initViews.
     */
    public int detailsType;
    public RecordAdapter adapter;
    /**
     * Filter kind from the last DateFilterBean; appendExchangeItems adds date headers only when it
     * equals DateFilterBean.FILTER_DAY.
     */
    public int filterType;

    public final ArrayList<Object> getRecordList() {
        return this.recordList;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getTotalPage() {
        return this.totalPage;
    }

    public final void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getIncomeType() {
        return this.incomeType;
    }

    public final RecordAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(RecordAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Static bridge the scroll listener uses to call loadRecords on the outer instance.
     */
    public static final void reloadRecords(CenterRecordActivity activity, String startDate, String endDate, String incomeType) {
        activity.loadRecords(startDate, endDate, incomeType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_activity_center_record_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a new filter. Paging restarts at page 1 with an unknown page count, so the next
     * reply clears the old rows. Dates come from the bean unless it is FILTER_NULL. The switch
     * then only writes the range label, and its default branch, which also covers FILTER_NULL,
     * returns the view to its unfiltered state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(DateFilterBean dateFilterBean) {
        this.page = 1;
        this.totalPage = 2147483647;
        this.incomeType = dateFilterBean.getIncomeType();
        this.filterType = dateFilterBean.getFilterType();
        if (dateFilterBean.getFilterType() != DateFilterBean.FILTER_NULL) {
            this.startDate = dateFilterBean.getStartDate().formatDate();
            this.endDate = dateFilterBean.getEndDate().formatDate();
        }
        TextView tvTime;
        CalendarDate calendarDate;
        String tvTimeText;
        switch (dateFilterBean.getFilterType()) {
            case DateFilterBean.FILTER_TODAY:
                tvTime = findViewById(R.id.tv_time);
                calendarDate = dateFilterBean.getStartDate();
                // A single day shows one formatted date.
                tvTime.setText(TimeFormatter.instance.formatDate(calendarDate.toTimestamp()));
                break;
            case DateFilterBean.FILTER_DAY:
                tvTime = findViewById(R.id.tv_time);
                calendarDate = dateFilterBean.getStartDate();
                // A day range shows two formatted dates joined by " - ", start first.
                StringBuilder rangeText = new StringBuilder(TimeFormatter.instance.formatDate(calendarDate.toTimestamp()));
                rangeText.append(" - ");
                calendarDate = dateFilterBean.getEndDate();
                rangeText.append(TimeFormatter.instance.formatDate(calendarDate.toTimestamp()));
                tvTime.setText(rangeText);
                break;
            // A month filter labels the view with the text formatYearMonth gives for the start
            // date.
            case DateFilterBean.FILTER_MONTH:
                ((TextView) findViewById(R.id.tv_time)).setText(TimeFormatter.instance.formatYearMonth(dateFilterBean.getStartDate().toTimestamp()));
                break;
            default:
                // No filter: exchange mode falls back to today, because getTodayLabel also sets
                // both dates to today. Income mode keeps the dates empty and labels the view as
                // all time, so income requests carry no date bounds.
                this.filterType = DateFilterBean.FILTER_TODAY;
                this.startDate = "";
                this.endDate = "";
                if (this.detailsType == 1) {
                    tvTime = findViewById(R.id.tv_time);
                    tvTimeText = this.getTodayLabel();
                } else {
                    tvTime = findViewById(R.id.tv_time);
                    tvTimeText = this.getString(R.string.in_come_all_time);
                }
                tvTime.setText(tvTimeText);
        }
        // Uses the fields rather than the bean so the date changes made in the default branch take
        // effect.
        this.loadRecords(this.startDate, this.endDate, this.incomeType);
    }

    @Override
    public void initViews() {
        // Registered before the first load; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (getSwipeBackLayout() != null) {
            // Swipe-back starts only from a strip one eighth of the screen width, e.g. 135 px on a
            // screen 1080 px wide.
            getSwipeBackLayout().setEdgeSize(DensityUtil.getScreenWidth() / 8);
        }
        // Defaults to 0, the income mode, when the extra is missing.
        this.detailsType = getIntent().getIntExtra("DetailsType", 0);
        ((RecyclerView) findViewById(R.id.recycler_view)).setAdapter(this.adapter = new RecordAdapter());
        ((RecyclerView) findViewById(R.id.recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(R.id.recycler_view)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each time scrolling settles, the next page is requested with the current
                // filters.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CenterRecordActivity.reloadRecords(CenterRecordActivity.this, CenterRecordActivity.this.getStartDate(), CenterRecordActivity.this.getEndDate(), CenterRecordActivity.this.getIncomeType());
                }
            }
        });
        ((ImageView) findViewById(R.id.iv_filter)).setOnClickListener(view -> openFilter(this, view));
        TextView tvTime;
        String tvTimeText;
        // Exchange mode opens on today's records, and income mode on the current calendar month.
        if (this.detailsType == 1) {
            this.getTitleBar().setTitle(this.getString(R.string.exchange_record));
            tvTime = findViewById(R.id.tv_time);
            tvTimeText = this.getTodayLabel();
        } else {
            SimpleDateFormat dateFormat = FormatUtil.instance.createEnglishDateFormat("yyyy-MM-dd");
            Calendar ca = Calendar.getInstance();
            // Moves the calendar to the first and then the last day of the current month, e.g. the
            // 1st and the 30th in a 30-day month; only the date part is formatted.
            ca.set(Calendar.DAY_OF_MONTH, ca.getActualMinimum(Calendar.DAY_OF_MONTH));
            this.startDate = dateFormat.format(ca.getTime());
            ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.endDate = dateFormat.format(ca.getTime());
            tvTime = findViewById(R.id.tv_time);
            // ca still points at the month's last day, so the label names the current month.
            tvTimeText = TimeFormatter.instance.formatYearMonth(ca.getTime().getTime());
        }

        tvTime.setText(tvTimeText);
        this.loadRecords(this.startDate, this.endDate, this.incomeType);
    }

    /**
     * Picks the request for the mode. For income, a non-empty end date is widened to the last
     * second of that day, so yyyy-MM-dd becomes yyyy-MM-dd 23:59:59 and records from later that
     * day are included; an empty end date stays empty. Exchange requests get the dates unchanged.
     */
    public final void loadRecords(String startDate, String endDate, String incomeType) {
        if (this.detailsType == 1) {
            this.requestExchangeList(startDate, endDate);
        } else {
            if (!TextUtils.isEmpty(endDate)) {
                endDate = endDate + " 23:59:59";
            }

            this.requestIncomeList(startDate, endDate, incomeType);
        }
    }

    /**
     * Returns today's display label and, as a side effect, sets startDate and endDate to today in
     * yyyy-MM-dd form, so a load that follows uses a one-day range.
     */
    public final String getTodayLabel() {
        long currentTimeMillis = System.currentTimeMillis();
        String content = FormatUtil.instance.createEnglishDateFormat("yyyy-MM-dd").format(new Date(currentTimeMillis));
        this.startDate = content;
        this.endDate = content;
        return TimeFormatter.instance.formatDate(currentTimeMillis);
    }

    /**
     * Fetches one exchange page. No totalPage check is made here, so every call sends a request.
     */
    public final void requestExchangeList(String startDate, String endDate) {
        // Takes the page to request and advances the counter at once, so a second call made before
        // this reply returns asks for the following page.
        int exchangePage = this.page++;
        CenterApi.getInstance().getDiamondExchangeList(startDate, endDate, exchangePage, this.pageSize).as(RxLifecycleUtils.autoDisposeFor(this)).subscribe(new ResultObserver<ExchangeDetailsBean>() {
            @Override
            public void onSuccess(ExchangeDetailsBean incomeDetail) {
                // A counter of 2 means page 1 came back, so this reply starts a new list. The old
                // rows are dropped and the separator line is shown again, because
                // appendExchangeItems may have hidden it.
                if (CenterRecordActivity.this.getPage() == 2) {
                    View separateLine = CenterRecordActivity.this.findViewById(R.id.separate_line);
                    separateLine.setVisibility(View.VISIBLE);
                    CenterRecordActivity.this.getRecordList().clear();
                    CenterRecordActivity.this.setTotalPage(Integer.MAX_VALUE);
                }
                // A null result list adds no rows, but the adapter is still refreshed and
                // totalPage is still updated.
                if (incomeDetail.getResult() != null) {
                    CenterRecordActivity.this.appendExchangeItems(incomeDetail.getResult());
                }
                RecordAdapter recordAdapter = CenterRecordActivity.this.getAdapter();
                if (recordAdapter != null) {
                    recordAdapter.notifyDataSetChanged();
                }
                // The footer compares this with page to choose between the loading text and the
                // no-more text.
                CenterRecordActivity.this.setTotalPage(incomeDetail.getTotalPage());
                // The diamond total changes only when the reply carries properties; otherwise the
                // previous total stays on screen.
                if (incomeDetail.getProperties() != null) {
                    ((TextView) CenterRecordActivity.this.findViewById(R.id.tv_total_title)).setText(CenterRecordActivity.this.getString(R.string.center_exchange_diamond));
                    View gemIcon = CenterRecordActivity.this.findViewById(R.id.iv_gem);
                    gemIcon.setVisibility(View.GONE);
                    TextView textView = CenterRecordActivity.this.findViewById(R.id.tv_total);
                    ExchangeDetailsBean.Properties exchangeDetailsProperties = incomeDetail.getProperties();
                    // Read as a DecimalFormat pattern, ",##0" groups thousands with no decimals,
                    // so 1234567 reads 1,234,567.
                    textView.setText(FormatUtils.formatRawAmount(exchangeDetailsProperties.getSumExchangeDiamond(), ",##0"));
                }

            }

            @Override
            public void onError(HttpErrorException e) {
                // Error code 2 is handled like an empty result: rows cleared, paging reset to page
                // 1 and the total shown as "0". Other errors move page back so the failed page is
                // requested again.
                if (e.getCode() != 2) {
                    CenterRecordActivity.this.setPage(exchangePage);
                }
                if (e.getCode() == 2) {
                    View separateLine = CenterRecordActivity.this.findViewById(R.id.separate_line);
                    separateLine.setVisibility(View.VISIBLE);
                    CenterRecordActivity.this.getRecordList().clear();
                    // Page goes back to 1 here rather than to exchangePage, so the next scroll
                    // asks for page 1 again and its reply takes the clearing path.
                    CenterRecordActivity.this.setPage(1);
                    CenterRecordActivity.this.setTotalPage(Integer.MAX_VALUE);
                    RecordAdapter recordAdapter = CenterRecordActivity.this.getAdapter();
                    if (recordAdapter != null) {
                        recordAdapter.notifyDataSetChanged();
                    }

                    ((TextView) CenterRecordActivity.this.findViewById(R.id.tv_total_title)).setText(CenterRecordActivity.this.getString(R.string.center_exchange_diamond));
                    View gemIcon = CenterRecordActivity.this.findViewById(R.id.iv_gem);
                    gemIcon.setVisibility(View.GONE);
                    ((TextView) CenterRecordActivity.this.findViewById(R.id.tv_total)).setText("0");
                }

            }
        });

    }

    public final void requestIncomeList(String startDate, String endDate, String incomeType) {
        // Sends nothing once the counter has passed the last known page: with totalPage 3, the
        // call after page 3 finds page 4 and stops. Before the first reply totalPage is
        // Integer.MAX_VALUE, so the first call always goes through.
        if (this.page > this.totalPage) {
        } else {
            int incomePage = this.page++;
            CenterApi.getInstance().income_list(startDate, endDate, incomePage, this.pageSize, incomeType).as(RxLifecycleUtils.autoDisposeFor(this)).subscribe(new ResultObserver<IncomeDetail>() {
                @Override
                public void onSuccess(IncomeDetail incomeDetail) {
                    // Counter 2 means page 1 came back, so rows from the previous filter are
                    // cleared before the new ones go in.
                    if (CenterRecordActivity.this.getPage() == 2) {
                        CenterRecordActivity.this.getRecordList().clear();
                        CenterRecordActivity.this.setTotalPage(Integer.MAX_VALUE);
                    }

                    if (incomeDetail.getResult() != null) {
                        CenterRecordActivity.this.getRecordList().addAll(CenterRecordActivity.this.toRecordItems(incomeDetail));
                    }

                    RecordAdapter recordAdapter = CenterRecordActivity.this.getAdapter();
                    if (recordAdapter != null) {
                        recordAdapter.notifyDataSetChanged();
                    }

                    // Updated on every success, so the guard above and the footer both see the
                    // count from the latest reply.
                    CenterRecordActivity.this.setTotalPage(incomeDetail.getTotalPage());
                    ((TextView) CenterRecordActivity.this.findViewById(R.id.tv_total_title)).setText(CenterRecordActivity.this.getString(R.string.income));
                    View gemIcon = CenterRecordActivity.this.findViewById(R.id.iv_gem);
                    // Income mode shows the gem icon beside the total; the exchange path hides it.
                    gemIcon.setVisibility(View.VISIBLE);
                    TextView textView = CenterRecordActivity.this.findViewById(R.id.tv_total);
                    textView.setText(FormatUtils.formatRawAmount(incomeDetail.getProperties().getIncomeExcDiamondTotal(), ",##0"));
                }


                @Override
                public void onError(HttpErrorException e) {
                    // Code 2 empties the list, resets paging and shows a zero total. Any other
                    // error moves page back so the failed page is requested again.
                    if (e.getCode() != 2) {
                        CenterRecordActivity.this.setPage(incomePage);
                    }
                    if (e.getCode() == 2) {
                        CenterRecordActivity.this.getRecordList().clear();
                        // As in the exchange path, the next scroll requests page 1 again.
                        CenterRecordActivity.this.setPage(1);
                        CenterRecordActivity.this.setTotalPage(Integer.MAX_VALUE);
                        RecordAdapter recordAdapter = CenterRecordActivity.this.getAdapter();
                        if (recordAdapter != null) {
                            recordAdapter.notifyDataSetChanged();
                        }

                        ((TextView) CenterRecordActivity.this.findViewById(R.id.tv_total_title)).setText(CenterRecordActivity.this.getString(R.string.income));
                        View gemIcon = CenterRecordActivity.this.findViewById(R.id.iv_gem);
                        gemIcon.setVisibility(View.VISIBLE);
                        ((TextView) CenterRecordActivity.this.findViewById(R.id.tv_total)).setText("0");
                    }

                }

            });
        }

    }

    /**
     * Opens the filter screen for the same mode. The only filter input this class handles is the
     * DateFilterBean received in onEventMainThread.
     */
    public static final void openFilter(CenterRecordActivity activity, View view) {
        RecordFilterActivity.Companion.start(activity, activity.detailsType);
    }

    // Adds the items straight to recordList, each date header before its first item; the returned list stays empty
    public final List<Object> toRecordItems(IncomeDetail incomeDetail) {
        LinkedList recordUi = new LinkedList();
        Iterator infoIterator = incomeDetail.getResult().iterator();

        while (infoIterator.hasNext()) {
            IncomeDetail.Info info = (IncomeDetail.Info) infoIterator.next();
            // Header key is the text formatYearMonth gives for the record's time, so records whose
            // times give the same text share one header.
            String date = TimeFormatter.instance.formatYearMonth(info.getCreateTime());
            boolean addTimeDate = false;
            // Scans all of recordList, headers and items alike, for an equal header, so the work
            // grows with the list length times the page size.
            Iterator it = (this.recordList).iterator();

            while (it.hasNext()) {
                Object pre = it.next();
                if (pre instanceof TimeDate && TextUtils.equals(((TimeDate) pre).date, date)) {
                    addTimeDate = true;
                    break;
                }
            }

            // A header goes in just before the first item with a new key. An item whose key
            // already has a header earlier in the list is appended without a new one, even if
            // other keys came in between.
            if (!addTimeDate) {
                TimeDate timeDate = new TimeDate();
                timeDate.date = date;
                recordList.add((Object) timeDate);
            }

            recordList.add((Object) info);
        }

        return recordUi;
    }

    /**
     * Appends one page of exchange results to recordList. Headers keyed by formatYearMonth are
     * added only under the day-range filter.
     */
    public final void appendExchangeItems(List<ExchangeDetailsBean.Result> list) {
        Iterator resultIterator = list.iterator();

        while (resultIterator.hasNext()) {
            ExchangeDetailsBean.Result result = (ExchangeDetailsBean.Result) resultIterator.next();
            String date = TimeFormatter.instance.formatYearMonth(result.getExchangeTime());
            boolean addTimeDate = false;
            Iterator it = ((ArrayList) this.recordList).iterator();
            while (it.hasNext()) {
                Object pre = it.next();
                if (pre instanceof TimeDate && TextUtils.equals(((TimeDate) pre).date, date)) {
                    addTimeDate = true;
                    break;
                }
            }

            // Outside FILTER_DAY no headers are added at all. When one is added the separator line
            // is hidden, and only a page-1 reply or a code-2 error in requestExchangeList shows it
            // again.
            if (!addTimeDate && this.filterType == DateFilterBean.FILTER_DAY) {
                TimeDate timeDate = new TimeDate();
                timeDate.date = date;
                this.recordList.add(timeDate);
                View separateLine = this.findViewById(R.id.separate_line);
                separateLine.setVisibility(View.GONE);
            }

            this.recordList.add(result);
        }

    }

    /**
     * Reads recordList directly, so every change to the list is followed by notifyDataSetChanged
     * in the callbacks.
     */
    public final class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type ids. typeNoMore serves both the footer and any row whose class is not
         * recognised.
         */
        public int typeDate = 0;
        public final int typeIncome = 1;
        public final int typeNoMore = 2;
        public final int typeExchange = 3;

        public RecordAdapter() {
            super();
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, so an empty list still shows one row; 5 records give 6
            // rows.
            return CenterRecordActivity.this.getRecordList().size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the list is the footer. Other rows are typed by class, and an
            // unmatched class also gets the footer type.
            if (position == CenterRecordActivity.this.getRecordList().size()) {
                return this.typeNoMore;
            } else {
                Object object = CenterRecordActivity.this.getRecordList().get(position);
                if (object instanceof TimeDate) {
                    return this.typeDate;
                } else if (object instanceof IncomeDetail.Info) {
                    return this.typeIncome;
                } else {
                    return object instanceof ExchangeDetailsBean.Result ? this.typeExchange : this.typeNoMore;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts rely on onCreateViewHolder creating the matching holder class for each
            // type id, so the two methods must change together.
            int itemViewType = this.getItemViewType(position);
            if (itemViewType == this.typeDate) {
                ((CenterRecordActivity.DateViewHolder) holder).bindDate((TimeDate) CenterRecordActivity.this.getRecordList().get(position));
            } else if (itemViewType == this.typeIncome) {
                ((CenterRecordActivity.IncomeViewHolder) holder).bind((IncomeDetail.Info) CenterRecordActivity.this.getRecordList().get(position));
            } else if (itemViewType == this.typeNoMore) {
                ((CenterRecordActivity.NoMoreViewHolder) holder).bindFooter();
            } else if (itemViewType == this.typeExchange) {
                ((CenterRecordActivity.ExchangeViewHolder) holder).bind((ExchangeDetailsBean.Result) CenterRecordActivity.this.getRecordList().get(position));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Any id other than date, income or exchange inflates the footer layout.
            if (viewType == this.typeDate) {
                CenterRecordActivity activity = CenterRecordActivity.this;
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View view = layoutInflater.inflate(R.layout.user_item_center_detail_date, parent, false);
                holder = activity.new DateViewHolder(view);
            } else if (viewType == this.typeIncome) {
                CenterRecordActivity activity = CenterRecordActivity.this;
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View view = layoutInflater.inflate(R.layout.user_item_center_detail, parent, false);
                holder = activity.new IncomeViewHolder(view);
            } else if (viewType == this.typeExchange) {
                CenterRecordActivity activity = CenterRecordActivity.this;
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View view = layoutInflater.inflate(R.layout.user_item_center_exchange_details, parent, false);
                holder = activity.new ExchangeViewHolder(view);
            } else {
                CenterRecordActivity activity = CenterRecordActivity.this;
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View view = layoutInflater.inflate(R.layout.user_item_no_more, parent, false);
                holder = activity.new NoMoreViewHolder(view);
            }

            return holder;
        }
    }

    public final class DateViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvDate;

        /**
         * If the header text parses as a whole number, it is treated as a timestamp and formatted
         * as a date. Otherwise the parse throws, the stack trace is printed and the raw text is
         * shown.
         */
        public final void bindDate(TimeDate timeDate) {
            try {
                TextView textView = this.tvDate;
                String date = timeDate.date;
                textView.setText(TimeFormatter.instance.formatDate(Long.parseLong(date)));
            } catch (Exception e) {
                e.printStackTrace();
                this.tvDate.setText(timeDate.date);
            }

        }

        public DateViewHolder(View view) {
            super(view);
            View dateView = view.findViewById(R.id.tv_date);
            this.tvDate = (TextView) dateView;
        }
    }

    public final class IncomeViewHolder extends RecyclerView.ViewHolder {

        public final ImageView ivHead;
        public final TextView tvGift;
        public final TextView tvComeFrom;
        public final TextView tvRatio;
        public final TextView tvMoney;
        public final TextView tvDate;

        /**
         * Income type 3 prefixes the description with the income_info2 text, type 8 shows only the
         * lucky-income text, and every other type prefixes the description with income_info1.
         */
        public final void bind(IncomeDetail.Info info) {
            String text;
            switch (info.getIncomeType()) {
                case 3:
                    this.tvGift.setText(CenterRecordActivity.this.getString(R.string.income_info2) + info.getDescribe());
                    break;
                case 8:
                    this.tvGift.setText(CenterRecordActivity.this.getString(R.string.lucky_income));
                    break;
                default:
                    this.tvGift.setText(CenterRecordActivity.this.getString(R.string.income_info1) + info.getDescribe());
            }
            // Mystery flag 2 hides the sender: a fixed hidden-person name and a placeholder avatar
            // replace the nickname and the loaded head image.
            if (info.getMysteryFlag() == 2) {
                this.tvComeFrom.setText(CenterRecordActivity.this.getString(R.string.income_info2) + CenterRecordActivity.this.getString(R.string.str_hide_person));
                this.ivHead.setImageResource(R.mipmap.ic_mystery_man_avatar);
            } else {
                this.tvComeFrom.setText(CenterRecordActivity.this.getString(R.string.income_info2) + info.getRelationNickname());
                // Only the first part of the head image URL, as FormatUtils.getFirstPart returns
                // it, is loaded.
                ImageLoader2.loadImage(CenterRecordActivity.this, this.ivHead, FormatUtils.getFirstPart(info.getRelationHeadimgUrl()));
            }

            // The amount gets a leading "+ ", e.g. "+ 1,200" for 1200 under ",##0". The ratio is
            // the income_ratio text followed by the share and a percent sign, so a share of 40
            // ends in "40%".
            TextView textView = this.tvMoney;
            StringBuilder builder = new StringBuilder();
            builder = builder.append("+ ");
            text = builder.append(FormatUtils.formatRawAmount(info.getIncomeExcDiamondNum(), ",##0")).toString();
            textView.setText(text);
            textView = this.tvRatio;
            builder = new StringBuilder();
            builder = builder.append(CenterRecordActivity.this.getString(R.string.income_ratio));
            text = builder.append(info.getShareRatio()).append('%').toString();
            textView.setText(text);
            this.tvDate.setText(TimeFormatter.instance.formatFullDateTime(info.getCreateTime()));
        }

        public IncomeViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.iv_head);
            this.ivHead = (ImageView) child;
            child = view.findViewById(R.id.tv_gift);
            this.tvGift = (TextView) child;
            child = view.findViewById(R.id.tv_come_from);
            this.tvComeFrom = (TextView) child;
            child = view.findViewById(R.id.tv_ratio);
            this.tvRatio = (TextView) child;
            child = view.findViewById(R.id.tv_money);
            this.tvMoney = (TextView) child;
            child = view.findViewById(R.id.tv_date);
            this.tvDate = (TextView) child;
        }
    }

    public final class ExchangeViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTime;
        public final TextView tvBalance;
        public final TextView tvNum;

        public final void bind(ExchangeDetailsBean.Result result) {
            // The pattern gives the day of the month with 日 and a 24-hour time, e.g. "05日 14:30";
            // month and year are left out.
            tvTime.setText(DateUtil.formatDate(result.getExchangeTime(), "dd日 HH:mm"));
            // The balance is formatted with thousands grouping and passed as the argument of the
            // square_my_diamond format string.
            tvBalance.setText(CenterRecordActivity.this.getString(R.string.square_my_diamond, FormatUtils.formatRawAmount(String.valueOf(result.getDiamondBalance()), ",##0")));
            tvNum.setText(result.getExchangeDiamondNum());
        }

        public ExchangeViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.exchangeDetailsTimeTv);
            this.tvTime = (TextView) child;
            child = view.findViewById(R.id.exchangeDetailsBalanceTv);
            this.tvBalance = (TextView) child;
            child = view.findViewById(R.id.exchangeDetailsNumTv);
            this.tvNum = (TextView) child;
        }
    }

    public final class NoMoreViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvText;
        public final View llNoMore;

        public final void bindFooter() {
            // An empty list shows the empty-state view instead of the text. Otherwise a page past
            // totalPage means the last page was fetched: page 4 with totalPage 3 shows no-more,
            // while a totalPage still at Integer.MAX_VALUE shows loading.
            if (CenterRecordActivity.this.getRecordList().isEmpty()) {
                this.tvText.setVisibility(View.GONE);
                this.llNoMore.setVisibility(View.VISIBLE);
            } else {
                this.tvText.setVisibility(View.VISIBLE);
                this.llNoMore.setVisibility(View.GONE);
                if (CenterRecordActivity.this.getPage() > CenterRecordActivity.this.getTotalPage()) {
                    this.tvText.setText(R.string.no_more);
                } else {
                    this.tvText.setText(R.string.loading);
                }
            }

        }

        public NoMoreViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.tv_text);
            this.tvText = (TextView) child;
            child = view.findViewById(R.id.ll_no_more);
            this.llNoMore = child;
        }
    }

    public static final class Companion {

        /**
         * initViews reads the detailsType stored under "DetailsType" to pick the mode; 1 selects
         * exchanges.
         */
        public final void start(Context context, int detailsType) {
            Intent intent = new Intent(context, CenterRecordActivity.class);
            intent.putExtra("DetailsType", detailsType);
            context.startActivity(intent);
        }
    }
}
