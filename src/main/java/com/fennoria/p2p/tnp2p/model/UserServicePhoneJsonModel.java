/*
 * Response model whose body holds a single string, result, beside BaseJsonModel's fields.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 在线客服返回数据  (所有)
 *
 */

public class UserServicePhoneJsonModel extends BaseJsonModel {

    public BodyBean body;

    public static class BodyBean {
        public String result;
    }
}
