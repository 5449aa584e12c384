package com.eb.lmh.contract;

import com.eb.lmh.bean.FindLiveBean;
import com.eb.lmh.bean.FindShortVideoBean;

import java.util.List;

/**
 * Find screens (live and short video lists): the presenter passes each result on to the view; a
 * failed request gives a null list and isRequestSuccess false.
 */
public interface FindContract {

    interface Presenter {
        /**
         * Check isRequestSuccess before using list, because a failed request passes null.
         */
        void callbackLiveList(List<FindLiveBean> list, boolean isNotice, boolean isRequestSuccess);

        /**
         * Same rule: list is null whenever isRequestSuccess is false.
         */
        void callbackShortVideoList(List<FindShortVideoBean> list, boolean isRequestSuccess);
    }

    interface View {
        void callbackLiveList(List<FindLiveBean> list, boolean isNotice, boolean isRequestSuccess);

        void callbackShortVideoList(List<FindShortVideoBean> list, boolean isRequestSuccess);
    }
}
