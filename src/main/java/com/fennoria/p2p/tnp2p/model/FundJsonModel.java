/*
 * BaseJsonModel whose body lists areas, each with a name, a show-more flag and a FundProductModel
 * list; the static nested types need no outer instance.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

/**
 * Function: 基金
 */

public class FundJsonModel extends BaseJsonModel {
    public FundJsonBodyModel body;

    public static class FundJsonBodyModel {
        public List<AreaResponsesBean> areaResponses;

        public static class AreaResponsesBean {
            public String name;
            public boolean showMore;
            public List<FundProductModel> products;

        }
    }
}
