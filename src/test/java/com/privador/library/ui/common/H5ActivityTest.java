package com.privador.library.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.user.userInfo.activity.UserMainActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.privador.library.ui.common.web.JsDataVo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.device.LiveEventBus;
import app.link.LinkRouter;
import app.web.bridge.JsBridge;

public class H5ActivityTest extends AppTest {
    private final String page = server.baseUrl() + "pages/userAgreement/index.html";

    @After
    public void forgetTheLastPageRequest() {
        server.main.banners.clear();
        LiveEventBus.getInstance().with("js_interface", JsDataVo.class).setValue(new JsDataVo(0, 0, 0));
    }

    @Test
    public void aBannerOpensTheServersPageWhichReachesTheAppThroughTheBridge() throws Exception {
        JSONObject user = loggedIn();
        JSONObject banner = new JSONObject();
        banner.put("coverUrl", "");
        banner.put("linkUrl", page);
        banner.put("transferType", 1);
        server.main.banners.put(2, List.of(banner));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View[] item = new View[1];
        waitFor(() -> (item[0] = clickableIn(main.findViewById(R.id.mainBannerView))) != null);
        tap(item[0]);
        Intent opened = nextStarted(H5Activity.class);
        assertEquals(page, opened.getStringExtra("url"));

        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, opened).setup().get();
        WebView web = h5.findViewById(R.id.webView);
        assertEquals(page + "?la=CN", shadowOf(web).getLastLoadedUrl());
        HttpURLConnection served = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        assertEquals(200, served.getResponseCode());
        try (InputStream in = served.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("用户协议") && html.contains("h5VShowJsObj.closeH5Page()"));
        }

        // What the page's script calls on the bridge.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("h5VShowJsObj");
        assertEquals(user.getString("token"), bridge.getUserToken());
        JSONObject host = server.newUser("主播");
        bridge.openUserCenter(host.getString("id"));
        assertEquals(host.getLongValue("id"), nextStarted(UserMainActivity.class).getLongExtra("", 0));
        bridge.closeH5Page();
        assertTrue(h5.isFinishing());
    }

    @Test
    public void aLinkOpensThePageWithTheUserFilledIn() throws Exception {
        JSONObject user = loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkRouter.instance.handleIntent(main, new Intent().putExtra("linkUrl", page + "?userid=*").putExtra("transferType", 1),
                false, true, "", 0);
        assertEquals(page + "?userid=" + user.get("id"), nextStarted(H5Activity.class).getStringExtra("url"));
    }
}
