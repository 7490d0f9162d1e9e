/*
 * Exit dialog data: a header entry held as a CommonOperateModel, plus two button image URL
 * strings.
 */
package com.fennoria.p2p.tnp2p.model;

public class ExitJsonModel {

    public CommonOperateModel HeaderImageUrl;

    public String RightButtonImageUrl;

    public String LeftButtonImageUrl;

}
