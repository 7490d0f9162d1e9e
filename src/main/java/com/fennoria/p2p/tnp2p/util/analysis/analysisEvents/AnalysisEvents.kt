@file:JvmName("AnalysisEvents")

package com.fennoria.p2p.tnp2p.util.analysis.analysisEvents

import java.util.HashMap

//设置一些公用常量

//首页 icon 点击
val EVENT_NAME_CLK_HOME_PAGE_ICON= "clk_hpg_icon"
/**
 * 首页 banner 头部
 */
val EVENT_NAME_HOME_PAGE_BANNER = "clk_hpg_banner_top"
/**
 * 首页 banner 底部
 */
val EVENT_NAME_HOME_PAGE_BOTTOME = "clk_hpg_banner_bottom"

/**
 * 首页 float banner
 */
val EVENT_NAME_HOME_PAGE_BANNER_FLOAT = "clk_hpg_banner_float"

/**
 * 首页 icon点击事件属性设置
 * @param iconName icon名字
 */
fun onClickHomePageIcons(iconName: String): HashMap<String, String>{
    // Each call gets a fresh map of base values, so added keys never leak between events.
    val baseValues = com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.beseValues()

    // This adds to the base keys and overwrites any existing "icon_name".
    baseValues["icon_name"] = iconName
    return baseValues

}

/**
 * 首页的 banner点击
 */
fun onClickHomePageBanner(url: String, position: Int): HashMap<String, String> {

    val baseValues = com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.beseValues()
    baseValues["url"] = url
    // The position is stored as a string because every value in the map is a String.
    baseValues["position"] = position.toString()
    return baseValues
}

/**
 * 首页 float banner
 */
fun onClickHomePageBannerFloat(url: String): HashMap<String, String> {
    val baseValues = com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.beseValues()
    baseValues["url"] = url
    return baseValues
}
