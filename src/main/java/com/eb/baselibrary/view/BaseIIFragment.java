package com.eb.baselibrary.view;

/**
 * Base of the order-list and menu fragments. They own their loading views and decide themselves
 * when to reload (setUserVisibleHint/onResume), so this adds nothing to BaseFragment.
 */
public abstract class BaseIIFragment extends BaseFragment {
}
