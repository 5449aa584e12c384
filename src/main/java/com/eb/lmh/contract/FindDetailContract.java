package com.eb.lmh.contract;

import com.eb.lmh.bean.FindLiveDetailBean;
import com.eb.lmh.bean.FindShortVideoDetailBean;

/**
 * Find detail screens (live and short video): a failed request gives a null bean.
 */
public interface FindDetailContract {

    interface Presenter {
        /**
         * data is null on failure, so implementations check it before reading any field.
         */
        void callbackLiveDetail(FindLiveDetailBean data);

        void callbackShortVideoDetail(FindShortVideoDetailBean data);
    }

    interface View {
        /**
         * The view gets the same null on failure and must handle it as well.
         */
        void callbackLiveDetail(FindLiveDetailBean data);

        void callbackShortVideoDetail(FindShortVideoDetailBean data);
    }
}
