package app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * One static Stack shared by all instances. Index 0 holds the oldest push and the end holds the
 * newest.
 */
public final class ActivityStack {

    public static final Companion Companion = new Companion();

    public ActivityStack() {

    }

    /**
     * Return Activity instance of that [cls]
     */
    public Activity findActivity(Class<?> cls) {
        Activity ret = null;
        // Scans from the bottom, so the oldest instance of cls wins. The class must match exactly;
        // subclasses do not count.
        for (Activity activity : Holder.INSTANCE.getStack()) {
            if (activity.getClass() == cls) {
                ret = activity;
                break;
            }
        }
        return ret;
    }

    /**
     * Return whether exists an Activity instance of that [cls]
     */
    public boolean hasActivity(Class<?> cls) {
        return findActivity(cls) != null;
    }

    /**
     * Return the Activity instance of the top of task stack
     */
    public Activity getTopActivity() {
        Activity activity = null;
        // Returns null when the stack is empty.
        for (int i = Holder.INSTANCE.getStack().size() - 1; i >= 0; i--) {
            activity = Holder.INSTANCE.getStack().get(i);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                break;
            }
        }
        return activity;
    }


    /**
     *  Push an instance of Activity in the task stack
     */
    public void pushActivity(Activity activity) {
        Holder.INSTANCE.getStack().add(activity);
    }

    /**
     * Remove an specified instance of Activity from the task stack
     */
    public synchronized void removeActivity(Activity activity) {
        if (Holder.INSTANCE.getStack().isEmpty()) {
            return;
        }
        // Searches from the top and returns after the first match, compared by identity.
        for (int i = Holder.INSTANCE.getStack().size() - 1; i >= 0; i--) {
            if (Holder.INSTANCE.getStack().get(i) == activity) {
                Holder.INSTANCE.getStack().remove(Holder.INSTANCE.getStack().get(i));
                return;
            }
        }
    }

    /**
     * Finish all instances of Activity except the bottom of stack
     */
    public void finishAllButTop() {
        // Pops until one entry remains, so only the earliest pushed activity survives.
        while (Holder.INSTANCE.getStack().size() > 1) {
            Activity activity = Holder.INSTANCE.getStack().pop();
            finishActivity(activity);
        }
    }

    /**
     * Finish all instances of Activity which are above the topmost [cls] in the task stack
     */
    public void finishActivitiesAbove(Class<?> cls) {
        // Without an instance of cls nothing is finished; otherwise the loop would clear the whole
        // stack.
        if (!hasActivity(cls)) {
            return;
        }
        // Walks down from the top. finishActivity shrinks the stack, so i-1 is still the next
        // entry below.
        for (int i = Holder.INSTANCE.getStack().size() - 1; i >= 0; i--) {
            if (Holder.INSTANCE.getStack().get(i).getClass() == cls) {
                return;
            }
            finishActivity(Holder.INSTANCE.getStack().get(i));
        }
    }

    /**
     * Finish all activities in the task stack
     */
    public void finishAllActivities() {
        // Pops before finishing, so the remove inside finishActivity finds nothing.
        while (Holder.INSTANCE.getStack().size() > 0) {
            Activity activity = Holder.INSTANCE.getStack().pop();
            finishActivity(activity);
        }
    }

    /**
     * Remove the activity from the task stack and finish it
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // Removed before finish(), so the stack never keeps an activity that was already told to
        // finish.
        Holder.INSTANCE.getStack().remove(activity);

        activity.finish();
    }

    /**
     * Finish all of the activities which class is [cls]
     */
    public void finishActivitiesOf(Class<?> cls) {
        // Matches are collected first and finished afterwards, so the stack does not change while
        // it is indexed.
        List<Activity> arr = new ArrayList<>();
        for (int i = Holder.INSTANCE.getStack().size() - 1; i >= 0; i--) {
            if (Holder.INSTANCE.getStack().get(i).getClass().equals(cls)) {
                arr.add(Holder.INSTANCE.getStack().get(i));
            }
        }
        for (Activity act : arr) {
            finishActivity(act);
        }
        arr.clear();
    }

    /**
     * Finish all of the activities except those of [cls]
     */
    public void finishAllExcept(Class<?> cls) {

        // Iterator.remove keeps the traversal valid while entries are dropped. Bottom-to-top
        // order, bypassing finishActivity.
        Iterator<Activity> iterator = (Holder.INSTANCE.getStack()).iterator();

        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }

    }

    /**
     * Return the instance of ActivityStack
     */
    public static ActivityStack getManager() {
        return Companion.getManager();
    }

    public static ActivityStack getInstance() {
        return Companion.getManager();
    }

    /**
     * Both fields are static, so every ActivityStack instance and getInstance share one stack.
     */
    public static final class Holder {

        public static final Holder INSTANCE = new Holder();
        public static ActivityStack manager = new ActivityStack();
        public static Stack<Activity> stack = new Stack<>();

        public final ActivityStack getManager() {
            return manager;
        }

        public final Stack<Activity> getStack() {
            return stack;
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public final ActivityStack getManager() {
            return Holder.INSTANCE.getManager();
        }

        public final ActivityStack getInstance() {
            return Holder.INSTANCE.getManager();
        }

    }
}
