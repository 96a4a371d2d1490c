/*
 * A centered popup for switching the live audio scenario. Once XPopup has inflated the layout,
 * onCreate wires the close icon to dismiss and the scene radio group to a handler. Each recognised
 * option shows a toast and maps to one scenario number, which is passed to the RtcEngine held by
 * LiveEngine's single instance.
 */
package com.live.voice_room.debug;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RadioGroup;

import app.device.ToastUtils;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.LiveEngine;
import com.lxj.xpopup.core.CenterPopupView;

import io.agora.rtc.RtcEngine;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LiveSetDialog extends CenterPopupView {
    public static final CompanionObject Companion = new CompanionObject(null);

    public LiveSetDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public int getImplLayoutId() {
        // XPopup inflates this layout into the popup body, so every id looked up in onCreate must
        // exist in it; a missing view gives a null that throws when its listener is set.
        return R.layout.test_debug_dialog_live_set;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((ImageView) this.findViewById(R.id.closeIv)).setOnClickListener(view -> this.dismiss());
        ((RadioGroup) this.findViewById(R.id.sceneRadioGroup)).setOnCheckedChangeListener((group, checkedId) -> {
            // Exactly one branch below sets this: chatTv 3, educationTv 2, gameTv 5, happyTv 1,
            // showTv 4. Checking showTv, for example, passes 4 to setAudioProfile.
            int audioScenario;
            if (checkedId == R.id.chatTv) {
                ToastUtils.showMessage("\u9ad8\u97f3\u8d28\u8bed\u804a\u623f\u573a\u666f\uff0c\u9002\u7528\u4e8e\u97f3\u4e50\u4e3a\u4e3b\u7684\u573a\u666f\u3002");
                audioScenario = 3;
            } else if (checkedId == R.id.educationTv) {
                ToastUtils.showMessage("\u6559\u80b2\u573a\u666f\uff0c\u9002\u7528\u4e8e\u9700\u8981\u9ad8\u6d41\u7545\u5ea6\u548c\u7a33\u5b9a\u6027\u7684\u573a\u666f\u3002");
                audioScenario = 2;
            } else if (checkedId == R.id.gameTv) {
                ToastUtils.showMessage("\u6e38\u620f\u5f00\u9ed1\u573a\u666f\uff0c\u9002\u7528\u4e8e\u53ea\u6709\u4eba\u58f0\u7684\u573a\u666f\u3002");
                audioScenario = 5;
            } else if (checkedId == R.id.happyTv) {
                ToastUtils.showMessage("\u5a31\u4e50\u573a\u666f\uff0c\u9002\u7528\u4e8e\u7528\u6237\u9700\u8981\u9891\u7e41\u4e0a\u4e0b\u9ea6\u7684\u573a\u666f\u3002");
                audioScenario = 1;
            } else if (checkedId == R.id.showTv) {
                ToastUtils.showMessage("\u79c0\u573a\u573a\u666f\uff0c\u9002\u7528\u4e8e\u9700\u8981\u9ad8\u97f3\u8d28\u7684\u5355\u4e3b\u64ad\u573a\u666f\u3002");
                audioScenario = 4;
            } else {
                // Any other id, such as the -1 a RadioGroup reports when its check is cleared,
                // shows no toast and leaves the engine untouched.
                return;
            }
            // The engine is looked up on every check rather than cached, and it may be null; in
            // that case the choice only shows its toast.
            RtcEngine engineRef = LiveEngine.Companion.getInstance().getRtcEngine();
            if (engineRef != null) {
                // Profile 5 together with the scenario of the checked option
                engineRef.setAudioProfile(5, audioScenario);
            }
        });
        ((RadioGroup) this.findViewById(R.id.secondRadioGroup)).setOnCheckedChangeListener((group, checkedId) -> {
        });
    }

    public static final class CompanionObject {
        public CompanionObject() {
        }

        public CompanionObject(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
