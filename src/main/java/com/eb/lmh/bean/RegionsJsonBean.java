/*
 * Models the three-level region tree read from JSON: each province (RegionsBean) holds its cities,
 * and each city holds its areas. It does not extend BaseBean, because the JSON root maps straight
 * to an object with a regions list.
 */
package com.eb.lmh.bean;

import java.util.List;

/**
 * The bundled province / city / area list (assets/city_1.json).
 */
public class RegionsJsonBean {
    private List<RegionsBean> regions;

    public List<RegionsBean> getRegions() {
        return regions;
    }

    public static class RegionsBean {
        private String name;
        private List<CityListBean> cityList;

        public String getName() {
            return name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public static class CityListBean {
            private String name;
            private List<AreaListBean> areaList;

            public String getName() {
                return name;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            /**
             * The leaf level: an area has a name and no children list.
             */
            public static class AreaListBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
