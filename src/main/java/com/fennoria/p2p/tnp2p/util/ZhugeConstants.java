/*
 * Defines analytics event names and property keys, and builds small JSONObject property sets from
 * them. One instance is reached through getInstance and is created lazily by a holder class. Each
 * build method logs its inputs, puts one or two key-value pairs under the key constants and
 * returns the object. On a JSONException it prints the error and returns whatever was filled in so
 * far.
 */
package com.fennoria.p2p.tnp2p.util;

import com.fenlalia.libaray.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件常量及事件属性构建工具类
 * 
 */
public class ZhugeConstants {
	/**
	 * Used as the log tag by every build method.
	 */
	public static String TAG = "ZhugeConstants";

	// 产品名称
	public static final String PRODUCT_NAME = "产品名称";
	// 目标URL
	public static final String TARGET_URL = "目标URL";
	// 是否
	public static final String YES_NO = "是/否";
	// 用户选择项目数
	public static final String SELECTED_ITEM_COUNT = "用户选择项目数";
	// 点击区域
	public static final String CLICK_AREA = "点击区域";

	// 投资产品-生息宝
	public static final String INVEST_PRODUCT_SHENGXIBAO = "投资产品-生息宝";
	// 投资产品-代金券
	public static final String INVEST_PRODUCT_VOUCHER = "投资产品-代金券";

	// 区域
	public enum Area {
		// 按钮
		Button,
		// 别的地方
		Other;
	}

	// 首页-阳光保险
	public static final String HOME_SUNSHINE_INSURANCE = "首页-阳光保险";

	// 首页-活动中心
	public static final String HOME_ACTIVITY_CENTER = "首页-活动中心";

	// 首页-安全保障
	public static final String HOME_SECURITY = "首页-安全保障";
	// 首页-邀请好友
	public static final String HOME_INVITE_FRIENDS = "首页-邀请好友";
	// 首页-示例乐园
	public static final String HOME_PARK = "首页-示例乐园";
	// 首页-产品
	public static final String HOME_PRODUCT = "首页-产品";
	// 首页-公告
	public static final String HOME_NOTICE = "首页-公告";
	// 首页-浮标
	public static final String HOME_FLOAT = "首页-浮标";
	// 首页-Banner
	public static final String HOME_BANNER = "首页-Banner";
	// 产品详情-分享
	public static final String PRODUCT_DETAIL_SHARE = "产品详情-分享";
	// 产品详情-运营位
	public static final String PRODUCT_DETAIL_OPERATION_SLOT = "产品详情-运营位";
	// 产品详情-推演说明
	public static final String PRODUCT_DETAIL_DEDUCTION_NOTE = "产品详情-推演说明";
	// 产品详情-退出机制
	public static final String PRODUCT_DETAIL_EXIT_MECHANISM = "产品详情-退出机制";
	// 产品详情-资金去向
	public static final String PRODUCT_DETAIL_FUND_FLOW = "产品详情-资金去向";
	// 产品详情-投资记录
	public static final String PRODUCT_DETAIL_INVEST_RECORD = "产品详情-投资记录";
	// 产品详情-安全保障
	public static final String PRODUCT_DETAIL_SECURITY = "产品详情-安全保障";
	// 产品详情-常见问题
	public static final String PRODUCT_DETAIL_FAQ = "产品详情-常见问题";
	// 产品详情-立即投资
	public static final String PRODUCT_DETAIL_INVEST_NOW = "产品详情-立即投资";
	
	// 投资产品-手动选择
	public static final String INVEST_PRODUCT_MANUAL_SELECT = "投资产品-手动选择";
	
	// 手动选择-确认组合
	public static final String MANUAL_SELECT_CONFIRM_COMBINATION = "手动选择-确认组合";
	
	// 投资产品-确定
	public static final String INVEST_PRODUCT_CONFIRM = "投资产品-确定";
	
	/**
	 * Private, so the holder below is the only place an instance is created.
	 */
	private ZhugeConstants() {
	}

	/**
	 * The holder class is initialised on the first getInstance call, so the instance is created
	 * lazily. The JVM runs that initialisation once, even with concurrent callers.
	 */
	private static class ZhugeConstantsHolder {
		private static final ZhugeConstants instance = new ZhugeConstants();
	}

	public static ZhugeConstants getInstance() {
		return ZhugeConstantsHolder.instance;
	}

	public JSONObject buildProductUrlJson(String name, String url) {
		Logger.debug(TAG, "productName:" + name + "\nurl:" + url);
		JSONObject object = new JSONObject();
		try {
			// On Android's JSONObject, put with a null value removes the key, so a null name or
			// url yields an object without that key.
			object.put(PRODUCT_NAME, name);
			object.put(TARGET_URL, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public JSONObject buildProductCheckedJson(String name, boolean isChecked) {
		Logger.debug(TAG, "isChecked:" + isChecked);
		JSONObject object = new JSONObject();
		try {
			object.put(PRODUCT_NAME, name);
			// Stored as a JSON boolean, not as a localized yes/no string.
			object.put(YES_NO, isChecked);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public JSONObject buildSelectedCountJson(int count) {
		Logger.debug(TAG, "count:" + count);
		JSONObject object = new JSONObject();
		try {
			// Stored as a JSON number with no range check, so zero or negative counts pass through
			// unchanged.
			object.put(SELECTED_ITEM_COUNT, count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public JSONObject buildProductAreaJson(String name, Area are) {
		// are must not be null, because it is dereferenced here for logging before any JSON is
		// built.
		Logger.debug(TAG, "productName:" + name + "\nare:" + are.name());
		JSONObject object = new JSONObject();
		try {
			object.put(PRODUCT_NAME, name);
			// The click area is recorded as the enum constant's name, either Button or Other.
			object.put(CLICK_AREA, are.name());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	public JSONObject buildUrlJson(String url) {
		Logger.debug(TAG, "url:" + url);
		JSONObject object = new JSONObject();
		try {
			object.put(TARGET_URL, url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	
}
