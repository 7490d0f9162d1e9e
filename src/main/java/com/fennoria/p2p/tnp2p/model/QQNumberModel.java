/*
 * Groups a tip text, a list of ordinary group entries and one SuperQQNumberModel entry.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class QQNumberModel {
    public String Tips;//Tips提示文案
    public List<QQModel> Numbers;//Numbers：普通QQ群列表
    public SuperQQNumberModel SuperNumber;//SuperNumber：老司机VIP群号，可能为null，为null时app不显示老司机相关入口

}
