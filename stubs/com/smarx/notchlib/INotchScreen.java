package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for notchlib's INotchScreen, written from this app's calls: the callback and the notch
 * info it receives (whether there is a notch, and its rectangles in screen pixels).
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
