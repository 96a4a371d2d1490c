/*
 * Maps numeric page-load progress onto a ProgressView. It shows the view early, updates the value
 * in the middle range and hides the view near completion.
 */
package app.web.bridge;

public class ProgressPresenter extends ProgressView.ProgressCallback {
    public ProgressView progressView;

    public ProgressPresenter(ProgressView progressView) {
        this.progressView = progressView;
    }

    /**
     * 提供一个默认的进度和隐藏逻辑，可自行定义
     * 不同进度的定义逻辑
     *
     * @param progress 当前进度
     */
    @Override
    public void onProgress(int progress) {
        if (progressView == null) return;
        // Ranges: 0 resets, 1 to 10 only shows, and 11 to 94 only sets the value. Anything else,
        // including negatives, sets the value and then hides; for example, 100 sets 100 and hides.
        if (progress == 0) {
            resetProgress();
        } else if (progress > 0 && progress <= 10) {
            showProgress();
        } else if (progress > 10 && progress < 95) {
            progressView.setProgress(progress);
        } else {
            progressView.setProgress(progress);
            hideProgress();
        }
    }

    public void showProgress() {
        if (progressView != null) {
            progressView.show();
        }
    }

    public void hideProgress() {
        if (progressView != null) {
            progressView.hide();
        }
    }

    public void resetProgress() {
        if (progressView != null) {
            progressView.reset();
        }
    }
}
