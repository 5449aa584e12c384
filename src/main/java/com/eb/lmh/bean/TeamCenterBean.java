/*
 * Models the team reply as two member lists: level 1 entries carry an id, name, portrait and
 * balance, while level 2 entries carry only a balance.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * Reply of client/statistics/getTeamCenter: direct (level 1) and indirect (level 2) members.
 */
public class TeamCenterBean extends BaseBean<TeamCenterBean.DataBean> {
    public static class DataBean {
        private List<Level1Bean> level1;
        private List<Level2Bean> level2;

        /**
         * Either list is null when the JSON leaves it out, so check before iterating.
         */
        public List<Level1Bean> getLevel1() {
            return level1;
        }

        public List<Level2Bean> getLevel2() {
            return level2;
        }

        public static class Level1Bean {
            private String userId;
            private String userName;
            private String portrait;
            private float businessBalance;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getPortrait() {
                return portrait;
            }

            public float getBusinessBalance() {
                return businessBalance;
            }
        }

        /**
         * Level 2 entries have no id or name, so they can be summed or counted but not shown by
         * person.
         */
        public static class Level2Bean {
            private float businessBalance;

            public float getBusinessBalance() {
                return businessBalance;
            }
        }
    }
}
