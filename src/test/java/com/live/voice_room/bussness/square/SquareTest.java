package com.live.voice_room.bussness.square;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.AppTest;
import com.live.voice_room.bussness.square.ui.fragment.SquareChildFragment;
import com.live.voice_room.main.view.activity.MainActivity;
import com.live.voice_room.main.view.fragment.SquareNewFragment;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The square of the main screen, on a phone of today's size, with dynamics that users post through the server. */
@Config(qualifiers = "w360dp-h760dp")
public abstract class SquareTest extends AppTest {
    protected MainActivity main;

    /** The main screen on its square tab. */
    protected SquareNewFragment openSquare() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main.findViewById(R.id.square));
        for (Fragment tab : main.getFragments()) {
            if (tab instanceof SquareNewFragment) return (SquareNewFragment) tab;
        }
        throw new AssertionError("no square tab");
    }

    /** A page of the square (0 followed, 1 hot, 2 newest). */
    protected static View page(Fragment square, int index) {
        return ((SquareChildFragment) ((SquareNewFragment) square).getFragments().get(index)).mSquareView.getRootView();
    }

    /** The shown list item that holds the text, or null. */
    protected static View item(View list, String text) {
        View found = findText(list, shown -> shown.contains(text));
        while (found != null && !(found.getParent() instanceof RecyclerView)) {
            ViewParent parent = found.getParent();
            found = parent instanceof View ? (View) parent : null;
        }
        return found;
    }

    /** A dynamic that the user posts through the server (text unless the params say otherwise). */
    protected static JSONObject post(JSONObject author, String content, String... params) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("content", content);
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        server.square.route("square/add", map, author.getLong("id"));
        return server.square.squares.get(server.square.squares.size() - 1);
    }
}
