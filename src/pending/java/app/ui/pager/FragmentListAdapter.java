package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import j.r.c.h_2;

import java.util.Collection;
import java.util.List;

public final class FragmentListAdapter extends FragmentStateAdapter {
    public List<? extends Fragment> fragments;

    public FragmentListAdapter(List<? extends Fragment> fragmentList, Fragment fragment) {
        super(fragment);
        h_2.e(fragmentList, "fragmentList");
        h_2.e(fragment, "fragment");
        this.fragments = fragmentList;
    }

    public FragmentListAdapter(List<? extends Fragment> fragmentList, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        h_2.e(fragmentList, "fragmentList");
        h_2.e(fragmentActivity, "fragmentActivity");
        this.fragments = fragmentList;
    }

    @Override
    public Fragment createFragment(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        Collection list = (Collection)this.fragments;
        boolean empty = list == null || list.isEmpty();

        int count;
        if (empty) {
            count = 0;
        } else {
            list = (Collection)this.fragments;
            h_2.c(list);
            count = list.size();
        }

        return count;
    }
}
