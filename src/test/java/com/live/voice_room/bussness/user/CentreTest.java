package com.live.voice_room.bussness.user;

import android.app.Activity;

import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.user.userInfo.activity.UserSetActivity;
import com.live.voice_room.main.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The user's own pages, reached from the main screen's me tab as its entries start them. */
@Config(qualifiers = "w360dp-h760dp")
public abstract class CentreTest extends AppTest {
    protected MainActivity main;

    /** The main screen, whose me tab starts the user's pages. */
    protected MainActivity main() {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** The next started activity of the class, created and shown. */
    protected static <T extends Activity> T open(Class<T> activity) throws InterruptedException {
        return Robolectric.buildActivity(activity, nextStarted(activity)).setup().visible().get();
    }

    /** The me tab's settings page, as its title bar's settings button opens it. */
    protected UserSetActivity settings() throws InterruptedException {
        UserSetActivity.start(main());
        return open(UserSetActivity.class);
    }

    /** The page that a row of the me tab's settings page opens. */
    protected <T extends Activity> T fromSettings(int row, Class<T> activity) throws InterruptedException {
        tap(settings().findViewById(row));
        return open(activity);
    }
}
