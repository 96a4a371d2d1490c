/*
 * Supplies a ViewPager2 with fragments from a given list, hosted by either a parent fragment or an
 * activity. Position i maps directly to list element i, and the page count is the list size.
 */
package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class FragmentListAdapter extends FragmentStateAdapter {
    public List<? extends Fragment> fragments;

    public FragmentListAdapter(List<? extends Fragment> fragmentList, Fragment fragment) {
        super(fragment);
        Intrinsics.checkNotNullParameter(fragmentList, "fragmentList");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragments = fragmentList;
    }

    public FragmentListAdapter(List<? extends Fragment> fragmentList, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        Intrinsics.checkNotNullParameter(fragmentList, "fragmentList");
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        this.fragments = fragmentList;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance rather than building one; position must lie between 0
        // and size minus one.
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        Collection list = (Collection)this.fragments;
        // A null list and an empty list both yield a count of 0, so the pager shows no pages.
        boolean empty = list == null || list.isEmpty();

        int count;
        if (empty) {
            count = 0;
        } else {
            list = (Collection)this.fragments;
            Intrinsics.checkNotNull(list);
            count = list.size();
        }

        return count;
    }
}
