/*
 * Shows a centered popup that mirrors the shared AssetDownloader's progress and lets the user
 * retry a failed download. onCreate registers a progress listener with the downloader singleton
 * and seeds the views from its current state. Each later update is posted to the UI thread and
 * routed through setState to one of three view-updating methods. The action button's tag carries
 * the shown state from those methods to the click handler, and dismiss unregisters the listener.
 */
package com.live.voice_room.main.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.ganyu.jp.haihai.shg.R;
import com.privador.library.widget.shape.widget.HTextView;
import com.live.voice_room.main.widget.DownloadProgressView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import app.device.ClickGuard;
import app.asset.download.AssetDownloader;
import app.user.session.FormatUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DownloadAssetDialog extends CenterPopupView {

	/**
	 * Kept so dismiss can remove the same instance that onCreate registered; null until onCreate
	 * runs.
	 */
	private AssetDownloader.ProgressListener downloadListener;

	public DownloadAssetDialog(@NonNull Context context) {
		super(context);
	}

	@Override
	public int getImplLayoutId() {
		return R.layout.dialog_download_asset;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		findViewById(R.id.tv_download_action).setOnClickListener(v -> {
			if (ClickGuard.isFastClick()) {
				return;
			}
			// A missing tag counts as the empty string, which falls into the close branch.
			Object actionTag = ((HTextView) findViewById(R.id.tv_download_action)).getTag();
			String tag = actionTag == null ? "" : actionTag.toString();
			// Only a failed download (tag "2") is tried again; in any other state the button
			// closes the dialog
			if (!"2".equals(tag)) {
				dismiss();
			} else {
				((HTextView) findViewById(R.id.tv_download_action)).setTag("1");
				((HTextView) findViewById(R.id.tv_download_action)).setText(getContext().getString(R.string.show));
				// The button is reset to the normal state before resuming, so a tap during the
				// retry closes the dialog instead of resuming again; later listener updates
				// overwrite it anyway.
				AssetDownloader.Companion.getInstance().resume();
			}
		});
		AssetDownloader.ProgressListener listener = new AssetDownloader.ProgressListener() {
			@Override
			public void onProgress(int state, float progress, long downloadSpeed, int finishedCount, int totalCount) {
				// Widgets are only touched inside the posted runnable, which runs on the UI thread
				// whatever thread delivered the update.
				post(() -> setState(state, progress, downloadSpeed, finishedCount, totalCount));
			}
		};
		AssetDownloader.Companion.getInstance().addListener(listener);
		downloadListener = listener;
		// Seeds the views from the downloader's current state, so an already finished or failed
		// download shows at once; speed is passed as 0 because no rate is known yet.
		setState(AssetDownloader.Companion.getInstance().getState(), AssetDownloader.Companion.getInstance().getProgress(), 0L, AssetDownloader.Companion.getInstance().getFinishedCount(), AssetDownloader.Companion.getInstance().getTotalCount());
	}

	@Override
	public void dismiss() {
		if (downloadListener != null) {
			AssetDownloader.Companion.getInstance().removeListener(downloadListener);
		}
		super.dismiss();
	}

	/**
	 * Any other state value matches no case and leaves the views as they are.
	 */
	private void setState(int state, float progress, long downloadSpeed, int finishedCount, int totalCount) {
		// 1: finished, 2: failed, 3: downloading
		switch (state) {
			case 1:
				downloadSuccess();
				break;
			case 3:
				downloadProgress(progress, downloadSpeed, finishedCount, totalCount);
				break;
			case 2:
				downloadFailure(progress);
				break;
		}
	}

	private void downloadSuccess() {
		((DownloadProgressView) findViewById(R.id.progress_download)).setProgress(1.0F);
		((AppCompatTextView) findViewById(R.id.tv_download_info)).setText(getContext().getString(R.string.download_finish));
		((HTextView) findViewById(R.id.tv_download_action)).setTag("1");
		((HTextView) findViewById(R.id.tv_download_action)).setText(getContext().getString(R.string.show));
	}

	/**
	 * The percent is truncated, not rounded: progress 0.456 becomes (int) 45.6 = 45, shown as
	 * "45%" alongside the finished/total counts and the speed formatted by FormatUtils.
	 */
	private void downloadProgress(float progress, long downloadSpeed, int finishedCount, int totalCount) {
		((DownloadProgressView) findViewById(R.id.progress_download)).setProgress(progress);
		((AppCompatTextView) findViewById(R.id.tv_download_info)).setText(getContext().getString(R.string.download_info_num, ((int) (progress * 100)) + "%", String.valueOf(finishedCount), String.valueOf(totalCount), FormatUtils.formatFileSize(downloadSpeed)));
		((HTextView) findViewById(R.id.tv_download_action)).setTag("1");
		((HTextView) findViewById(R.id.tv_download_action)).setText(getContext().getString(R.string.show));
	}

	/**
	 * Keeps the bar at the progress already reached and sets the tag to "2", the one value that
	 * makes the action button call resume.
	 */
	private void downloadFailure(float progress) {
		((DownloadProgressView) findViewById(R.id.progress_download)).setProgress(progress);
		((HTextView) findViewById(R.id.tv_download_action)).setTag("2");
		((HTextView) findViewById(R.id.tv_download_action)).setText(getContext().getString(R.string.try_again));
		((AppCompatTextView) findViewById(R.id.tv_download_info)).setText(getContext().getString(R.string.download_asset_failure));
	}

	public static final DownloadAssetDialog.Companion Companion = new DownloadAssetDialog.Companion(null);


	public void _$_clearFindViewByIdCache() {
	}

	public static final class Companion {
		public Companion() {
		}


		/**
		 * Each call builds a new dialog instance and shows it through XPopup.
		 */
		public final void show(@NonNull Context context) {
			DownloadAssetDialog dialog = new DownloadAssetDialog(context);
			new XPopup.Builder(context).asCustom(dialog).show();

		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
