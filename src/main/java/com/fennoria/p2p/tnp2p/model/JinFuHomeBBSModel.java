/*
 * Plain holder of the community block; every post field, counts and date included, is a string as
 * received, with one link per post.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * The community block of the marketplace home (bbs.config): its title and latest posts.
 */
public class JinFuHomeBBSModel {
    public String title;
    public String showMoreUrl;
    public ArrayList<PostListsBean> postLists;

    public static class PostListsBean {
        public String subject;
        public String attachment;
        public String dateline;
        public String views;
        public String thumbs;
        public String link;
    }
}
