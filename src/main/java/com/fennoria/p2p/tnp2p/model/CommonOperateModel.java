package com.fennoria.p2p.tnp2p.model;

/**
 * is_new is an int flag, 0 or 1, unlike ifReaded which is a boolean.
 */
public class CommonOperateModel {
    /**
     * 0不是最新；1是最新的
     */
    public int is_new;

    /*** 位置的hash值 是唯一的** */
    public String position_hash;

    /*** 是否阅读了* */
    public boolean ifReaded;

    /**
     * 跳转的URL
     */
    public String LinkUrl;

    /*** 图片的URL* */
    public String ImageUrl;

    public int Width;

    public int Height;

    /**
     * 文案
     */
    public String Content;

    /** The discover banners' second image and their type (copied from BannerItem). */
    public String otherImageUrl;

    public String type;
}
