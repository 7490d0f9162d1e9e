/*
 * Each getter returns a private field that no constructor or setter in the class assigns, so a
 * fresh instance answers null everywhere until the fields are filled reflectively. All values, the
 * phone number and the two icon URLs included, stay as the received text with no checks.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * The personal service contact of one VIP level (the discover page's KEFU block).
 */
public class KefuItem {
    private String vip_level;
    private String head_url;
    private String message_icon;
    private String telephone_icon;
    private String title;
    private String description;
    private String message_url;
    private String telephone_num;

    public String getVip_level() {
        return vip_level;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getMessage_icon() {
        return message_icon;
    }

    public String getTelephone_icon() {
        return telephone_icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage_url() {
        return message_url;
    }

    public String getTelephone_num() {
        return telephone_num;
    }
}
