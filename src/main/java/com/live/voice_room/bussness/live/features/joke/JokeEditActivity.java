/*
 * Runs a screen that creates or edits an entry made of a theme text, a gift picked from a
 * server-loaded list and a gift quantity, then sends it to the server. Companion.start opens it
 * with an optional existing item. With an item, initViews fills the form and setupGiftList later
 * preselects that item's gift; without one, the first gift is preselected and submitting adds a
 * new entry. Watchers, plus/minus buttons and gift taps keep the quantity in range, the diamond
 * total current and the submit icon's opacity matched to isInputValid. The shared state is
 * editItem, giftAdapter and lastSelectedGiftId, and getFormItem reads it back into a fresh bean
 * for submitJoke.
 */
package com.live.voice_room.bussness.live.features.joke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ganyu.jp.haihai.shg.R;
import com.privador.library.ui.base.HActivity;
import com.privador.library.ui.base.mvp.HMvpPresenter;
import com.privador.library.util.http.HttpErrorException;
import com.privador.library.widget.shape.widget.CustomEditText;
import com.live.voice_room.bussness.live.features.joke.data.JokeApi;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeGiftBean;
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeItemBean;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.device.DensityUtil;
import app.device.ToastUtils;
import app.image.transform.ImageLoader2;
import app.lifecycle.RxLifecycleUtils;
import app.network.http.ResultObserver;
import app.ui.widget.SimpleTextWatcher;
import app.ui.widget.ViewExtensions;
import app.user.session.FormatUtils;

import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;

import java.util.List;

public class JokeEditActivity extends HActivity<HMvpPresenter<?>> {
    /**
     * Holds the start helper, so callers launch the screen with
     * JokeEditActivity.Companion.start(context, item).
     */
    public static final Companion Companion = new Companion();
    public BaseQuickAdapter<String, BaseViewHolder> themeAdapter;
    /**
     * The entry being edited, or null when adding; isAdding, fillForm and setupGiftList all branch
     * on it.
     */
    public JokeItemBean editItem;
    /**
     * Stays null until the gift list loads with at least one gift; until then getFormItem returns
     * a bean without a gift id.
     */
    public BaseQuickAdapter<JokeGiftBean, BaseViewHolder> giftAdapter;
    /**
     * Theme-suggestion dropdown, built once in initThemePopup and shown from the more icon.
     */
    public PopupWindow popupWindow;
    /**
     * Id of the gift picked by preselection in setupGiftList or by a tap; it stays 0 until then,
     * and isInputValid needs it positive.
     */
    public int lastSelectedGiftId;


    public static final class Companion {
        /**
         * The item travels as a serializable extra under "editJokeBean"; passing null opens the
         * screen in add mode.
         */
        public final void start(Context context, JokeItemBean editJokeBean) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("editJokeBean", editJokeBean);
            context.startActivity(new Intent(context, JokeEditActivity.class).putExtras(bundle));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_joke_activity_edit;
    }

    @Override
    public boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    public void initViews() {
        Object extra = getIntent().getSerializableExtra("editJokeBean");
        // The instanceof check turns a missing or wrong-typed extra into null, which means add
        // mode.
        editItem = extra instanceof JokeItemBean ? (JokeItemBean) extra : null;

        CustomEditText themeEdit = findViewById(R.id.themeEdit);
        CustomEditText quantityEdit = findViewById(R.id.quantityEdit);
        ViewExtensions.setDebouncedClickListener((ImageView) findViewById(R.id.delImg), v -> finish());
        // Submitting runs only when isInputValid passes, the same test that sets the icon's
        // opacity in updateSubmitButton.
        ViewExtensions.setDebouncedClickListener((ImageView) findViewById(R.id.rightImg), v -> {
            if (!isInputValid()) return;
            submitJoke();
        });
        ((ImageView) findViewById(R.id.minusImg)).setOnClickListener(v -> {
            String amount = String.valueOf(quantityEdit.getText());
            if (TextUtils.isEmpty(amount)) {
                // An empty field counts as 1, so minus then leaves it empty and unchanged.
                amount = "1";
            }
            int giftQuantity = Integer.parseInt(amount);
            // The quantity never drops below 1 by this button: "3" becomes "2", while "1" stays
            // "1".
            if (giftQuantity > 1)
                quantityEdit.setText(String.valueOf(giftQuantity - 1));
            // Setting text resets the caret, so it is moved back to the end after each change.
            quantityEdit.setSelection(quantityEdit.length());
        });
        ((ImageView) findViewById(R.id.plusImg)).setOnClickListener(v -> {
            String amount = String.valueOf(quantityEdit.getText());
            if (TextUtils.isEmpty(amount)) {
                // Plus on an empty field gives 1, not 2; any result above 5200 is then capped by
                // the quantity watcher.
                quantityEdit.setText("1");
            } else {
                int giftQuantity = Integer.parseInt(amount);
                quantityEdit.setText(String.valueOf(giftQuantity + 1));
            }
            quantityEdit.setSelection(quantityEdit.length());
        });
        themeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                ((TextView) findViewById(R.id.counterText)).setText(input.length() + "/16");
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        quantityEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The icon is refreshed before the empty check, so clearing the field dims it too.
                boolean isEmpty = s == null || s.length() == 0;
                // 调用更新方法
                updateSubmitButton();
                if (isEmpty) return;
                int giftQuantity;
                try {
                    giftQuantity = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Digits too large for an int fail to parse and are treated as MAX_VALUE,
                    // which then falls into the 5200 cap below.
                    giftQuantity = Integer.MAX_VALUE;
                }
                // "9000" is replaced with "5200"; the setText runs this watcher again with "5200",
                // which passes both checks.
                if (giftQuantity > 5200) {
                    quantityEdit.setText(String.valueOf(5200));
                    quantityEdit.setSelection(quantityEdit.length());
                    giftQuantity = 5200;
                }
                // "0" or "00" parses to 0 and is replaced with "1".
                if (giftQuantity == 0) {
                    quantityEdit.setText(String.valueOf(1));
                    quantityEdit.setSelection(quantityEdit.length());
                    giftQuantity = 1;
                }
                ((TextView) findViewById(R.id.totalDiamondText)).setText(FormatUtils.addThousandsSeparators(String.valueOf(getFormItem().getDiamondNum() * giftQuantity)));
            }
        });
        // When the field loses focus while empty it is set back to "1", so the user does not leave
        // the quantity blank.
        quantityEdit.setOnFocusChangeListener((view, b) -> {
            if (b) return;
            if (TextUtils.isEmpty(String.valueOf(quantityEdit.getText()))) {
                quantityEdit.setText("1");
            }
        });
        // The form is filled after the watchers are attached, so the setText calls also update the
        // counter, the total and the icon.
        if (editItem != null) {
            fillForm();
        }
        ImageView moreImg = findViewById(R.id.iv_more);
        initThemePopup(moreImg);
        moreImg.setOnClickListener(v -> {
            //显示窗口
            if (popupWindow != null)
                popupWindow.showAsDropDown(moreImg, 0, DensityUtil.toPx(8f), Gravity.END);
        });
        // The gift list is loaded last; until it arrives lastSelectedGiftId is 0 and the submit
        // icon stays dimmed.
        loadGiftList();
    }

    public final void submitJoke() {
        JokeItemBean editJokeBean = getFormItem();
        // A gift id of 0 or less means no gift is selected, so a toast asks for one and nothing is
        // sent.
        if (editJokeBean.getGiftId() <= 0) {
            ToastUtils.showToast(R.string.select_gift);
            return;
        }
        // Add mode calls jokeAdd and edit mode calls jokeUpdate with the entry id; both close the
        // screen on success and keep it open on error.
        if (isAdding()) {
            // 添加
            Observable<Object> observable = JokeApi.Companion.getInstance().jokeAdd(String.valueOf(editJokeBean.getGiftId()), editJokeBean.getThemeContent(),
                    String.valueOf(editJokeBean.getGiftQuantity()));
            if (observable == null) return;
            // autoDispose wraps the stream so its subscription is tied to the screen's lifecycle.
            ObservableSubscribeProxy<Object> proxy = observable.as(RxLifecycleUtils.autoDispose());
            if (proxy == null) {
                return;
            }
            proxy.subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
                @Override
                public void onSuccess(Object results) {
                    finish();
                }

                @Override
                public void onError(HttpErrorException error) {

                }
            });
        } else {
            // 编辑
            Observable<Object> observable = JokeApi.Companion.getInstance().jokeUpdate(String.valueOf(editJokeBean.getId()),
                    String.valueOf(editJokeBean.getGiftId()),
                    editJokeBean.getThemeContent(), String.valueOf(editJokeBean.getGiftQuantity()));
            if (observable == null) return;
            ObservableSubscribeProxy<Object> proxy = observable.as(RxLifecycleUtils.autoDispose());
            if (proxy == null) {
                return;
            }
            proxy.subscribe(new ResultObserver<Object>(new ResultObserver.ResultObserverOptions()) {
                @Override
                public void onSuccess(Object s) {
                    finish();
                }

                @Override
                public void onError(HttpErrorException error) {

                }
            });
        }
    }

    /**
     * Builds a new bean on each call from the current fields rather than changing editItem; the id
     * is 0 when adding.
     */
    public final JokeItemBean getFormItem() {
        JokeItemBean editJokeBean = new JokeItemBean();
        editJokeBean.setId(editItem == null ? 0 : editItem.getId());
        editJokeBean.setThemeContent(String.valueOf(((CustomEditText) findViewById(R.id.themeEdit)).getText()));
        // The quantity text is parsed straight to an int, so the field must hold digits when this
        // runs.
        editJokeBean.setGiftQuantity(Integer.parseInt(String.valueOf(((CustomEditText) findViewById(R.id.quantityEdit)).getText())));
        if (giftAdapter == null || giftAdapter.getData() == null) return editJokeBean;
        if (!Boolean.TRUE.equals(giftAdapter == null ? null : !giftAdapter.getData().isEmpty())) return editJokeBean;
        // Copies the gift id and price of the first selected gift; with no selection both stay as
        // the bean's defaults.
        for (JokeGiftBean item : giftAdapter == null ? null : giftAdapter.getData()) {
            if (item.isSelect()) {
                editJokeBean.setGiftId(item.getGiftId());
                editJokeBean.setDiamondNum(item.getDiamondNum());
                break;
            }
        }
        return editJokeBean;
    }

    public final void loadGiftList() {
        Observable<List<JokeGiftBean>> observable = JokeApi.Companion.getInstance().jokeGiftList(1);
        if (observable == null) {
            return;
        }
        ObservableSubscribeProxy<List<JokeGiftBean>> proxy = observable.as(RxLifecycleUtils.autoDispose());
        if (proxy == null) {
            return;
        }
        proxy.subscribe(new ResultObserver<List<JokeGiftBean>>() {
            @Override
            public void onSuccess(List<JokeGiftBean> result) {
                // A null or empty list leaves giftAdapter unset, so no gift can be selected and
                // submitting stays blocked.
                if (Boolean.TRUE.equals(result == null ? null : !result.isEmpty())) {
                    setupGiftList(result);
                }

            }

            @Override
            public void onError(HttpErrorException error) {
            }
        });
    }


    /**
     * Restores only the theme and quantity; the edited item's gift is reselected in setupGiftList
     * once the list arrives.
     */
    public final void fillForm() {
        ((CustomEditText) findViewById(R.id.themeEdit)).setText(editItem == null ? null : editItem.getThemeContent());
        ((CustomEditText) findViewById(R.id.quantityEdit)).setText(String.valueOf(editItem == null ? 0 : editItem.getGiftQuantity()));
    }

    public final void initThemePopup(View view) {
        // 创建弹出窗口
        View viewPop = LayoutInflater.from(this).inflate(R.layout.live_joke_view_pop_down, null, false);
        RecyclerView rv = viewPop.findViewById(R.id.recyclerView);
        // A 200 by 148 dp dropdown; being focusable and outside-touchable, a tap elsewhere
        // dismisses it.
        popupWindow = new PopupWindow(viewPop, DensityUtil.toPx(200f), DensityUtil.toPx(148f));
        // 设置弹出窗口的属性
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        setThemeAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.live_joke_view_pop_down_item) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, String s) {
                TextView tvText = baseViewHolder.getView(R.id.tv_text);
                tvText.setText(s);
                // Tapping a suggestion copies it into the theme field, which fires the counter
                // watcher, moves the caret to the end and closes the dropdown.
                tvText.setOnClickListener(v -> {
                    CustomEditText themeEdit = findViewById(R.id.themeEdit);
                    themeEdit.setText(s);
                    themeEdit.setSelection(themeEdit.getText().length());
                    if (popupWindow != null)
                        popupWindow.dismiss();
                });
            }
        });
        rv.setAdapter(themeAdapter);
        // On dismiss the window alpha is reset to 1, leaving the screen fully opaque.
        popupWindow.setOnDismissListener(() -> {
            //关闭窗口的时候显示正常屏幕
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1f;
            getWindow().setAttributes(layoutParams);
        });
        // Fixed list of four suggestion strings from resources.
        List<String> list = CollectionsKt.listOf(getString(R.string.j1),
                getString(R.string.j2), getString(R.string.j3), getString(
                        R.string.j4));
        if (themeAdapter != null)
            themeAdapter.setList(list);

    }

    /**
     * Add mode exactly when no item was passed in the start intent.
     */
    public final boolean isAdding() {
        return editItem == null;
    }

    /**
     * Input counts as valid when the theme and quantity fields are not empty and a gift id above 0
     * has been selected.
     */
    public final boolean isInputValid() {
        CustomEditText themeEdit = findViewById(R.id.themeEdit);
        CustomEditText quantityEdit = findViewById(R.id.quantityEdit);
        Boolean bool = themeEdit.getText() == null ? null : themeEdit.getText().length() == 0;
        return !Boolean.TRUE.equals(bool) && !(Boolean.TRUE.equals(quantityEdit.getText() == null ? null : quantityEdit.getText().length() == 0)) && lastSelectedGiftId > 0;
    }

    public final void setThemeAdapter(BaseQuickAdapter<String, BaseViewHolder> adapter) {
        themeAdapter = adapter;
    }

    /**
     * 更新按钮状态
     */
    public final void updateSubmitButton() {
        // 如果为空，按钮应背景半透明
        ((ImageView) findViewById(R.id.rightImg)).setAlpha(isInputValid() ? 1.0f : 0.3f);
    }

    /**
     * Builds the gift adapter, preselects one gift, binds it to a horizontal list and refreshes
     * the submit icon.
     */
    public final void setupGiftList(List<JokeGiftBean> liverGiftRevenueList) {
        giftAdapter = new BaseQuickAdapter<JokeGiftBean, BaseViewHolder>(R.layout.live_joke_edit_gift_item) {
            @Override
            protected void convert(BaseViewHolder holder, JokeGiftBean item) {
                holder.setText(R.id.giftNameTv, item.getGiftName());
                holder.setText(R.id.giftDiamondTv, FormatUtils.addThousandsSeparators(String.valueOf(item.getDiamondNum())));
                //文字选中
                holder.getView(R.id.giftNameTv).setSelected(item.isSelect());
                holder.getView(R.id.giftDiamondTv).setSelected(item.isSelect());
                ImageLoader2.loadImage(getContext(), (ImageView) holder.getView(R.id.giftImg), item.getIconUrl());
                //背景图选中
                holder.getView(R.id.rootView).setSelected(item.isSelect());
                //选中后动态设置钻石金额
                if (item.isSelect()) {
                    // Each time the selected row is bound it recomputes the total, e.g. price 10
                    // with quantity "3" shows "30"; an empty quantity leaves the total as it was.
                    CustomEditText quantityEdit = JokeEditActivity.this.findViewById(R.id.quantityEdit);
                    if (!TextUtils.isEmpty(String.valueOf(quantityEdit.getText()))) {
                        ((TextView) JokeEditActivity.this.findViewById(R.id.totalDiamondText)).setText(FormatUtils.addThousandsSeparators(String.valueOf(item.getDiamondNum() * Integer.parseInt(String.valueOf(((CustomEditText) JokeEditActivity.this.findViewById(R.id.quantityEdit)).getText())))));
                    }
                }
                // Tapping an unselected gift clears every flag, records its id, selects it and
                // redraws the list, so the bind above updates highlight and total; tapping the
                // selected gift does nothing.
                holder.getView(R.id.rootView).setOnClickListener(v -> {
                    if (!item.isSelect()) {
                        for (JokeGiftBean gift : giftAdapter == null ? null : giftAdapter.getData()) {
                            gift.setSelect(false);
                        }
                        lastSelectedGiftId = item.getGiftId();
                        item.setSelect(true);
                        if (giftAdapter != null)
                            giftAdapter.notifyDataSetChanged();

                    }
                });
            }
        };
        // 判断是否为编辑状态
        if (editItem != null) {
            // 遍历礼物列表
            for (JokeGiftBean item : liverGiftRevenueList) {
                // 判断礼物 ID 是否与编辑项的礼物 ID 相同
                if (!(item.getGiftId() == (editItem == null ? null : editItem.getGiftId()))) continue;
                // 使用当前礼物的 ID 作为最后选中的礼物 ID
                lastSelectedGiftId = item.getGiftId();
                // 设置当前礼物为选中状态
                item.setSelect(true);
                // Only the first gift whose id matches the edited item's is selected; if none
                // matches, lastSelectedGiftId keeps its value and nothing is highlighted.
                break;
            }
        } else {
            // 使用第一个礼物的 ID 作为最后选中的礼物 ID
            lastSelectedGiftId = liverGiftRevenueList.get(0).getGiftId();
            // 设置第一个礼物为选中状态
            liverGiftRevenueList.get(0).setSelect(true);
        }
        // In add mode the first gift was selected above, which is possible because loadGiftList
        // only calls this with a non-empty list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView giftRecycler = findViewById(R.id.giftRecycler);
        giftRecycler.setLayoutManager(layoutManager);
        giftRecycler.setAdapter(giftAdapter);
        // The list is set after the flags, so the first bind already shows the selection; the icon
        // refresh follows because lastSelectedGiftId may now be positive.
        if (giftAdapter != null)
            giftAdapter.setList(liverGiftRevenueList);
        // 根据输入情况更新按钮状态
        updateSubmitButton();
    }
}
