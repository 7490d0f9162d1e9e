/*
 * Pop-up content whose texts and links start as empty strings and whose flag starts false.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class ElasticLayerResult {
    public String hintContent="";
    public String buttonContent="";
    public String event="";
    public String backGroundUrl="";
    public String buttonClickedContent="";
    public String buttonClickedLinkUrl="";
    public Boolean isShowClickedContent = false;
    /**
     * Null until assigned; each entry is an inner class instance tied to an enclosing
     * ElasticLayerResult.
     */
    public ArrayList<ElasticLayerAmountVOS> elasticLayerAmountVOS;

    public class ElasticLayerAmountVOS {
        public String amountDesc="";
        public String amountDescImageUrl="";
    }
}
