package com.fennoria.p2p.tnp2p.model;

/**
 * One subject row. showDetail and check are view flags kept with the data.
 */
public class InvestmentSubjectModel {
    public int periodsNumber;//项目编号
    public String productName;//产品名称
    public String productNumber;//产品编号
    public String userName;//用户姓名
    public String sex;//性别
    public int age;//年龄
    public String address;//地址
    public double remain;//剩余
    public boolean showDetail;//是否显示详情
    public boolean check;
}
