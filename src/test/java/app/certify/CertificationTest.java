package app.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.user.setting.SetActivity;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationAuditingActivity;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationEditorActivity;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationFailActivity;
import com.live.voice_room.bussness.user.userInfo.activity.CertificationSuccessActivity;
import com.live.voice_room.bussness.user.userInfo.activity.UserSetActivity;
import com.live.voice_room.main.view.activity.MainActivity;
import com.privador.library.widget.BarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class CertificationTest extends AppTest {
    private ActivityController<SetActivity> settings;

    /** The settings screen, as the me page's settings list opens it (again), once it shows the certification state. */
    private SetActivity settings(int state) throws InterruptedException {
        if (settings == null) {
            UserSetActivity.start(Robolectric.buildActivity(MainActivity.class).setup().get());
            UserSetActivity list = Robolectric.buildActivity(UserSetActivity.class, nextStarted(UserSetActivity.class)).setup().visible().get();
            tap(list.findViewById(R.id.bv_5));
            settings = Robolectric.buildActivity(SetActivity.class, nextStarted(SetActivity.class)).setup().visible();
        } else {
            settings.pause().resume();
        }
        BarView bar = settings.get().findViewById(R.id.certifyBar);
        String shown = RuntimeEnvironment.getApplication().getString(state);
        waitFor(() -> shown.equals(bar.getRightText()));
        return settings.get();
    }

    /**
     * The form's name field takes no text (FormatUtils' filter has a hidden empty pattern), so the
     * user's certification reaches the server by the path that the form would call.
     */
    private static void submitted(JSONObject me, String name, String idcard) {
        Map<String, String> form = new HashMap<>();
        form.put("name", name);
        form.put("idcard", idcard);
        form.put("idcardPositiveUrl", server.baseUrl() + "uploads/front.png");
        form.put("idcardBackUrl", server.baseUrl() + "uploads/back.png");
        form.put("type", "2");
        assertEquals(1, server.user.route("verified/create", form, me.getLong("id")).getIntValue("subCode"));
    }

    @Test
    public void aCertificationIsAuditedAndPassed() throws Exception {
        JSONObject me = loggedIn();
        tap(settings(R.string.not_certification).findViewById(R.id.certifyBar));
        CertificationEditorActivity editor = Robolectric.buildActivity(CertificationEditorActivity.class,
                nextStarted(CertificationEditorActivity.class)).setup().visible().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("张三");
        ((EditText) editor.findViewById(R.id.et_code)).setText("110101199003071234");
        tap(editor.findViewById(R.id.fl_audit));
        assertEquals("", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
        assertEquals(editor.getString(R.string.input_name), ShadowToast.getTextOfLatestToast());

        submitted(me, "张三", "110101199003071234");
        tap(settings(R.string.audit_certification).findViewById(R.id.certifyBar));
        nextStarted(CertificationAuditingActivity.class);

        server.user.review(me.getLong("id"), true, null);
        tap(settings(R.string.already_certification).findViewById(R.id.certifyBar));
        CertificationSuccessActivity passed = Robolectric.buildActivity(CertificationSuccessActivity.class,
                nextStarted(CertificationSuccessActivity.class)).setup().visible().get();
        assertTrue(texts(passed.getWindow().getDecorView()).contains("张三\n1****************4"));
    }

    @Test
    public void aFailedCertificationShowsWhyAndOpensTheFormAgain() throws Exception {
        JSONObject me = loggedIn();
        submitted(me, "李四", "110101199003075678");
        server.user.review(me.getLong("id"), false, "证件照片不清晰");

        tap(settings(R.string.certification_failure).findViewById(R.id.certifyBar));
        CertificationFailActivity failed = Robolectric.buildActivity(CertificationFailActivity.class,
                nextStarted(CertificationFailActivity.class)).setup().visible().get();
        assertTrue(texts(failed.getWindow().getDecorView()).contains("证件照片不清晰"));
        tap(failed.findViewById(R.id.tv_re_commit));
        nextStarted(CertificationEditorActivity.class);
        assertTrue(failed.isFinishing());
        submitted(me, "李四", "110101199003075678");
        assertEquals(1, server.user.certifications.get(me.getLong("id")).getIntValue("auditStatus"));
    }
}
