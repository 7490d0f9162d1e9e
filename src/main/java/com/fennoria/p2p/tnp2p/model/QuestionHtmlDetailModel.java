/*
 * One rule entry made of a title and its content text.
 */
package com.fennoria.p2p.tnp2p.model;

public class QuestionHtmlDetailModel {
    public String Title;
    public String Content;
}
