/*
 * All five fields, including the times and the pop flag, stay raw strings exactly as parsed.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

/**
 * The discover page's pop-up (a DIALOG block's entry): image, link, the time window and whether it shows each time.
 */
public class DiscoverModal {
    public String img;
    public String link;
    public String start_time;
    public String end_time;
    public String is_pop_more;
}
