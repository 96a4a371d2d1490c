package com.live.voice_room.bussness.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.user.CentreTest;
import com.live.voice_room.main.view.activity.MainActivity;
import com.privador.library.widget.BarView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import app.device.FileUtils;
import app.user.session.UserSession;

public class SetActivityTest extends CentreTest {

    @Test
    public void settingsClearTheCacheShowAboutUsAndLogOut() throws Exception {
        JSONObject me = loggedIn();
        File cache = new File(FileUtils.getStorageRootPath() + "/vLive/gift");
        cache.mkdirs();
        File file = new File(cache, "car.mp4");
        Files.write(file.toPath(), new byte[2048]);
        SetActivity set = fromSettings(R.id.bv_5, SetActivity.class);
        BarView clear = set.findViewById(R.id.clearCacheBar);
        waitFor(() -> !clear.getRightText().isEmpty());

        tap(clear);
        waitFor(() -> clear.getRightText().isEmpty());
        assertFalse(file.exists());

        tap(set.findViewById(R.id.aboutBar));
        AboutUsActivity about = open(AboutUsActivity.class);
        waitFor(() -> texts(about.getWindow().getDecorView()).contains(about.getString(R.string.latest_version)));
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.device_id)));

        tap(set.findViewById(R.id.outLoginTv));
        assertEquals(0, nextStarted(MainActivity.class).getIntExtra("index", -1));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        assertFalse(server.tokens.containsValue(me.getLongValue("id")));
        assertTrue(set.isFinishing());
    }
}
