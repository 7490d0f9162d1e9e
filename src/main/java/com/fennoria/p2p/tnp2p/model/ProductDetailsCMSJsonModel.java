/*
 * Holds a campaign's start and end texts, a limit description, a link and a list of images, with
 * getters for three of the texts and for the image count.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

public class ProductDetailsCMSJsonModel {
    public String Start;//活动开始 2017-08-08 00:00:00, null 表示立即生效
    public String End;//活动结束 2017-08-08 00:00:00
    public String BuyLimitDesc;//权益新手专享第一部分、第二部分描述
    public String LinkUrl;//权益新手专享第一部分、第二部分点击跳转链接
    public ArrayList<ProductDetailsCMSModel> Images;//权益新手专享第一部分、第二部分图


    public String getStart() {
        return Start;
    }

    public String getEnd() {
        return End;
    }

    public String getBuyLimitDesc() {
        return BuyLimitDesc;
    }

    /**
     * Returns 0 when Images is null, so callers can size or loop over the images without a null
     * check of their own.
     */
    public int getImageSize() {
        return Images != null ? Images.size() : 0;
    }

}
