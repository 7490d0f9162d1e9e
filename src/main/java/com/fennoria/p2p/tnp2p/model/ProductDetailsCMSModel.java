/*
 * Plain holder of five strings; nothing here checks which of them a block fills.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One CMS block of a product page; the capitalised fields match the json keys.
 */
public class ProductDetailsCMSModel {
    public String Title;
    public String Content;
    public String Text;
    public String Image;
    public String Link;
}
