/*
 * Checks search history through SearchController, stored in the app's greenDAO database under
 * Robolectric. Keys are saved, read back through the callback and then deleted, and the test
 * checks the order, that repeats appear once, and that the list is empty afterwards.
 */
package com.eb.lmh.controller;

import android.content.Context;

import com.eb.lmh.bean.HistorykeyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Search history through SearchController on the real greenDAO store. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SearchController controller = new SearchController();

    private List<String> history() {
        List<String> texts = new ArrayList<>();
        // texts holds results only if loadHistoryKey calls onSuccess before it returns; otherwise
        // history() returns an empty list.
        controller.loadHistoryKey(context, new onCallBack<List<HistorykeyBean>>() {
            @Override
            public void onSuccess(List<HistorykeyBean> data) {
                for (HistorykeyBean b : data) {
                    texts.add(b.getText());
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
        return texts;
    }

    @Test
    public void keysAreSavedNewestFirstOnceEachAndCleared() throws Exception {
        controller.saveKey(context, "连衣裙");
        // The 5 ms pauses give each save a later clock time.
        Thread.sleep(5);
        controller.saveKey(context, "T恤");
        Thread.sleep(5);
        controller.saveKey(context, "连衣裙");
        // Saves go 连衣裙, T恤, 连衣裙. The repeat moves 连衣裙 to the front instead of adding a third
        // entry.
        assertEquals("[连衣裙, T恤]", history().toString());
        controller.deletehistroy(context);
        assertEquals(0, history().size());
    }
}
