/*
 * Holds one process-wide Android Context in a static field, reached through the Kotlin-style
 * Companion. initContext or setContext must run before getContext, which otherwise throws.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppContext {
   public static final Companion Companion = new Companion(null);
   @SuppressLint({"StaticFieldLeak"})
   public static Context appContext;

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }

      /**
       * Throws kotlin's UninitializedPropertyAccessException naming "mContext" while the field is
       * null, including after setContext(null).
       */
      public final Context getContext() {
         Context context = AppContext.appContext;
         if (context != null) {
            return context;
         }
         Intrinsics.throwUninitializedPropertyAccessException("mContext");
         throw null;
      }

      public final void initContext(Context context) {
         setContext(context);
      }

      public final void setContext(Context context) {
         AppContext.appContext = context;
      }
   }
}
