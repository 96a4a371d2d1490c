package app.update.download;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.main.data.bean.Update;

import app.device.FormatUtil;
import app.ui.widget.ViewExtensions;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UpdateDialog extends AlertDialog implements View.OnClickListener {
    public final static Factory factory = new Factory();
    public Update update;
    public boolean cancelled;

    public DialogActions listener;

    public UpdateDialog(Context context) {
        super(context);
    }

    public final void onCancelled() {

    }

    public final static UpdateDialog create(Context context, Update update, DialogActions listener) {
        return factory.show(context, update, listener);
    }

    public final void updateProgress(int progress) {
        if (FormatUtil.INSTANCE.isRtlLocale()) {
            HTextView lg = findViewById(R.id.tvUpdate);
            lg.setText(getContext().getString(R.string.downloading) + " %" + progress);
        } else {
            HTextView lg = findViewById(R.id.tvUpdate);
            lg.setText(getContext().getString(R.string.downloading) + ' ' + progress + '%');
        }
    }

    public final boolean handleProgress(long[] datas) {
        int progress = (int) (((float) datas[0] / datas[1]) * 100);
        boolean finish = false;
        if ((int) datas[2] == DownloadManager.STATUS_SUCCESSFUL || progress >= 100) {
            finish = true;
            showInstallButton();
        } else {
            updateProgress(progress);
        }
        return finish;
    }

    public final void showInstallButton() {
        ((HTextView) findViewById(R.id.tvUpdate)).setEnabled(true);
        ((HTextView) findViewById(R.id.tvUpdate)).setText(getContext().getString(R.string.install));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public final void setListener(DialogActions listener) {
        this.listener = listener;
    }

    public final void setUpdate(Update update) {
        this.update = update;
        this.setCancelable(update.getForciblyUpdate() == 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelIv:
                this.cancelled = true;
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tvUpdate:
                if (Intrinsics.areEqual(((HTextView) findViewById(R.id.tvUpdate)).getText(), getContext().getString(R.string.install))) {
                    if (listener != null) {
                        listener.onInstall();
                    }
                } else {
                    ((HTextView) findViewById(R.id.tvUpdate)).setEnabled(false);
                    if (listener != null) {
                        listener.onDownload();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_update);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        this.setCanceledOnTouchOutside(true);
        Integer forciblyUpdate;
        if (this.update != null) {
            Update current = this.update;
            forciblyUpdate = current == null ? null : current.getForciblyUpdate();
            if (forciblyUpdate != null && forciblyUpdate == 0) {
                this.setCancelable(true);
            } else {
                this.setCancelable(false);
            }
        } else {
            this.setCancelable(false);
        }

        TextView versionView = this.findViewById(R.id.tvVersion);
        Context context = this.getContext();
        int findNewRes = R.string.find_new;
        Object[] formatArgs = new Object[1];
        Update versionUpdate = this.update;
        formatArgs[0] = versionUpdate == null ? null : versionUpdate.getVersion();
        versionView.setText(context.getString(findNewRes, formatArgs));
        TextView fontView = this.findViewById(R.id.tvVersion);
        ViewExtensions.setCustomFont(fontView, this.getContext().getAssets());
        Update describeUpdate = this.update;
        Iterable lines;
        Iterator iterator;
        if (describeUpdate != null) {
            String describe = describeUpdate.getDescribe();
            if (describe != null) {
                String[] delimiters = new String[]{"\n"};
                lines = StringsKt.split(describe, delimiters, false, 0);
            } else {
                lines = null;
            }

            if (lines != null) {
                iterator = lines.iterator();

                while (iterator.hasNext()) {
                    String line = (String) iterator.next();
                    View view = View.inflate(this.getContext(), R.layout.item_update_describe, null);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(line);
                    ((LinearLayout) this.findViewById(R.id.describeLayout)).addView(view);
                }
            }
        }

        Update visibilityUpdate = this.update;
        if (visibilityUpdate != null) {
            forciblyUpdate = visibilityUpdate.getForciblyUpdate();
        } else {
            forciblyUpdate = null;
        }

        if (forciblyUpdate != null && forciblyUpdate == 0) {
            ((ImageView) this.findViewById(R.id.cancelIv)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) this.findViewById(R.id.cancelIv)).setVisibility(View.GONE);
        }

        ((ImageView) this.findViewById(R.id.cancelIv)).setOnClickListener(this);
        ((HTextView) this.findViewById(R.id.tvUpdate)).setOnClickListener(this);
        Window attributesWindow = this.getWindow();
        WindowManager.LayoutParams attributes = attributesWindow.getAttributes();
        Window targetWindow = this.getWindow();
        targetWindow.setAttributes(attributes);
    }

    public interface DialogActions {
        void onCancel();

        void onDownload();

        void onInstall();

        void onDismiss();
    }

    public static final class Factory {
        public UpdateDialog show(Context context, Update update, DialogActions listener) {
            UpdateDialog dialog = new UpdateDialog(context);
            dialog.setUpdate(update);
            dialog.setListener(listener);
            dialog.show();
            return dialog;
        }

        public Factory() {
        }
    }
}
