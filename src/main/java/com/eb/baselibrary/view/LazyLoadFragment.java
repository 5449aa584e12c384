package com.eb.baselibrary.view;

import android.os.Bundle;

/**
 * Fragment for a pager page: fetchData() runs once the page is first shown, i.e. when its view
 * exists and it is the visible page (setUserVisibleHint(true); a fragment outside a pager counts
 * as visible). It runs once per created view, after initData.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean viewCreated;
    private boolean fetched;

    /**
     * The lazy load.
     */
    public void fetchData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onCreateView, so the view exists here.
        viewCreated = true;
        fetchIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists. fetchIfVisible waits until both hold.
        fetchIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Reset so that a recreated view loads again.
        fetched = false;
    }

    private void fetchIfVisible() {
        if (viewCreated && !fetched && getUserVisibleHint()) {
            // Set before fetchData, so a visibility call made during the fetch cannot start a
            // second one.
            fetched = true;
            fetchData();
        }
    }
}
