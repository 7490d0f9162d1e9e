/*
 * A discover-page block that is also a MultiItemEntity, so a multi-type list adapter takes the
 * block's row type from getItemType. data stays a raw string until something parses it for the
 * block's type, and postListItem holds a single post apart from the postLists list.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One block of the discover page's configuration: its type, texts and its payload (data, a JSON string whose form
 * depends on the type); a forum block carries its tags and posts.
 */
public class CmsConfig implements MultiItemEntity {
    public String type;
    public String title;
    public String desc;
    public String data;
    public String showMoreUrl;
    public List<String> labs;
    public List<PostListItem> postLists;
    public PostListItem postListItem;

    /**
     * Maps type through FindConfigListType.of on every call, so a null or unknown type gives row
     * type 0.
     */
    @Override
    public int getItemType() {
        return FindConfigListType.of(type);
    }

    /** A forum post as the discover page lists it. */
    public static class PostListItem {
        public String subject;
        public String dateline;
        public String views;
        public String thumbs;
        public String attachment;
        public String link;
    }
}
