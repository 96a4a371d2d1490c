package app.update.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.main.view.activity.MainActivity;
import com.live.voice_room.main.view.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.device.PrefsStore;

public class UpdateCheckerTest extends AppTest {

    /** The server offers build 1.0.21; the splash checks for it after the login. */
    private UpdateDialog offered() throws Exception {
        server.main.release.put("version", "1.0.21");
        server.main.release.put("versionNum", 1000021);
        server.main.release.put("describe", "修复已知问题&brep;体验优化");
        server.main.release.put("downloadUrl", server.baseUrl() + "files/update.apk");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void releaseTheCurrentBuildAgain() {
        server.main.release.put("versionNum", 1000020);
    }

    @Test
    public void aNewerReleaseIsOfferedAndDownloadedFromTheServer() throws Exception {
        UpdateDialog dialog = offered();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本 1.0.21") && shown.contains("修复已知问题") && shown.contains("体验优化"));
        TextView button = dialog.findViewById(R.id.tvUpdate);
        tap(button);

        // The device's download service fetches the file that the app enqueued, to where it asked.
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        ShadowDownloadManager.ShadowRequest download =
                shadowOf(shadowOf(downloads).getRequest(PrefsStore.getInstance().getLong("taskId", 0)));
        assertEquals(server.baseUrl() + "files/update.apk", download.getUri().toString());
        byte[] apk;
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        File target = new File(download.getDestination().getPath());
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), apk);
        download.setTotalSize(apk.length);
        download.setBytesSoFar(apk.length / 2);
        waitFor(() -> button.getText().toString().equals(dialog.getContext().getString(R.string.downloading) + " 50%"));
        download.setBytesSoFar(apk.length);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> button.getText().toString().equals(dialog.getContext().getString(R.string.install)));
        assertArrayEquals(Files.readAllBytes(server.folder.resolve("files/update.apk")), Files.readAllBytes(target.toPath()));

        // On completion the app installs the file; FormatUtils.installApk names its FileProvider
        // with an empty (hidden) authority, so the install stops there.
        dialog.getContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertThrows(IllegalArgumentException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void aDeclinedOfferGoesOnToTheMainScreen() throws Exception {
        UpdateDialog dialog = offered();
        tap(dialog.findViewById(R.id.cancelIv));
        nextStarted(MainActivity.class);
    }
}
