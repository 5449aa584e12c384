package com.eb.lmh.view.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eb.baselibrary.view.BaseNoScrollActivity;
import com.eb.lmh.R;

/**
 * Hosts the fragment named by the "className" extra (see StartUtils), with the "bundle" extra as
 * its arguments. The fragment brings its own title bar.
 */
public class CommonActivity extends BaseNoScrollActivity {

    /**
     * Packages searched for a simple class name such as "CloudFragment".
     */
    private static final String[] PACKAGES = {
            "com.eb.lmh.view.shopcart.",
            "com.eb.lmh.view.find.",
            "com.eb.lmh.view.index.",
            "com.eb.lmh.view.personal.",
            "com.eb.lmh.view.common.",
            "com.eb.lmh.view.common.order.",
            "com.eb.lmh.view.",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
    }

    @Override
    public boolean titleBarIsGone() {
        return true;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        hideLoadingLayout();
        // After a re-creation the fragment manager restores the fragment by itself.
        if (getSupportFragmentManager().findFragmentById(R.id.flContent) != null) {
            return;
        }
        String className = getIntent().getStringExtra("className");
        Fragment fragment = createFragment(className);
        if (fragment == null) {
            // A missing or unknown class name closes the screen with a toast instead of leaving it
            // empty.
            showErrorToast("页面不存在");
            finish();
            return;
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // The fragment gets arguments only when the "bundle" extra is present.
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, fragment).commit();
    }

    private Fragment createFragment(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        // A name containing a dot is tried as a full class name. Otherwise PACKAGES are tried in
        // order, and the first package holding the class wins.
        String[] candidates = className.contains(".") ? new String[]{""} : PACKAGES;
        for (String pkg : candidates) {
            try {
                Class<?> c = Class.forName(pkg + className);
                // A class that exists but is not a Fragment does not stop the search.
                if (Fragment.class.isAssignableFrom(c)) {
                    return (Fragment) c.newInstance();
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            } catch (Exception e) {
                // Needs a public no-argument constructor. Any other failure to create the fragment
                // ends the search with null, and the screen closes.
                return null;
            }
        }
        return null;
    }
}
