/*
 * Keeps at most one RadioButton checked among all RadioButtons found under this layout. addView
 * walks each added subtree, gives buttons without an id a generated id, records one that arrives
 * checked, and hooks the shared childListener. The listener unchecks the previous button by id and
 * reports the new id. The updating flag marks unchecks done by the group itself, so the callbacks
 * they cause are ignored.
 */
package com.eb.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that acts as a RadioGroup for RadioButtons at any depth inside it: checking one
 * unchecks the others and tells the OnCheckedChangeListener the checked id.
 */
public class XRadioGroup extends LinearLayout {
    /**
     * Id of the current checked button, or NO_ID before any is checked; it is resolved with
     * findViewById, so it relies on ids being unique in this subtree.
     */
    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking a button also fires this listener with isChecked false; returning keeps
            // only newly checked buttons driving the update.
            if (updating || !isChecked) {
                return;
            }
            updating = true;
            // The previous button is looked up by id. If it has left the layout, findViewById
            // gives null and nothing is unchecked.
            if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
                View old = findViewById(checkedId);
                if (old instanceof RadioButton) {
                    ((RadioButton) old).setChecked(false);
                }
            }
            // Cleared before the listener call, so checking another button from inside
            // onCheckedChanged is handled normally.
            updating = false;
            checkedId = buttonView.getId();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(XRadioGroup.this, checkedId);
            }
        }
    };

    public XRadioGroup(Context context) {
        this(context, null);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    /**
     * Children inflated from XML arrive with their own children already in place, so the whole
     * subtree is searched for RadioButtons.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attach(child);
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton rb = (RadioButton) view;
            // The group tracks buttons only by id, so an id-less button gets one from
            // View.generateViewId.
            if (rb.getId() == View.NO_ID) {
                rb.setId(View.generateViewId());
            }
            // When several buttons arrive checked, the last one attached stays checked and the
            // earlier one is unchecked with updating set, so that uncheck's callback returns at
            // once.
            if (rb.isChecked()) {
                if (checkedId != View.NO_ID && checkedId != rb.getId()) {
                    View old = findViewById(checkedId);
                    if (old instanceof RadioButton) {
                        updating = true;
                        ((RadioButton) old).setChecked(false);
                        updating = false;
                    }
                }
                checkedId = rb.getId();
            }
            rb.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }
}
