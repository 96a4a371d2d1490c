/*
 * Shows an emoticon image inline in text: the span holds a context and a drawable resource id and,
 * whenever a drawable is requested and none is stored, loads it from the resources and sizes it to
 * an 18 dp square.
 */
package g.r.a.d.a.h.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import app.device.DensityUtil;

public class EmoticonSpan extends DynamicDrawableSpan {
    public Drawable drawable;
    public Context context;
    public int resourceId;

    public EmoticonSpan(Context paramContext, int paramInt) {
        context = paramContext;
        resourceId = paramInt;
    }

    @Override
    public Drawable getDrawable() {
        Drawable localDrawable = drawable;
        if (localDrawable != null) {
            return localDrawable;
        }
        try {
            localDrawable = context.getResources().getDrawable(resourceId);
            localDrawable.setBounds(0, 0, DensityUtil.dpToPx(18.0F), DensityUtil.dpToPx(18.0F));
        } catch (Exception localException) {
            // a resource that cannot be loaded leaves no drawable
        }
        return localDrawable;
    }
}
