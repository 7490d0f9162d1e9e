/*
 * Collects named slots of display content for the home, register, login, sign-in, result, tab bar
 * and pop-up screens, each a CommonOperateModel, plus one UserGroupModel and one UpdateModel. No
 * field has an initializer, so any slot that is not filled stays null and must be checked before
 * use.
 */
package com.fennoria.p2p.tnp2p.model;

import com.fennoria.p2p.tnp2p.util.download.UpdateModel;

public class YunYingJsonModel {
  /**
   * Two home banners and a floating view, each an independent slot.
   */
  public CommonOperateModel HomeBottomBannerView;// 底部BannerView
  public CommonOperateModel HomeTopBannerView;// 顶部BannerView
  public CommonOperateModel HomeFloatView;

  public CommonOperateModel RegisterView;// 注册界面
  public CommonOperateModel RegisterBottom; // 注册界面底部
  /**
   * The only user-related slot, typed UserGroupModel instead of CommonOperateModel.
   */
  public UserGroupModel userInfo;

  public CommonOperateModel NotLoginBackgroundView;// 未登录界面背景
  public CommonOperateModel NotLoginFirstButton;
  public CommonOperateModel NotLoginSecondButton;

  public CommonOperateModel LoginView;// 登录界面
  public CommonOperateModel LoginRegisterItem;

  /**
   * Each animation or pop-up view is paired with its buttons in separate fields, so a button can
   * be absent while its view is present.
   */
  public CommonOperateModel LoginOperationView; // 登录动画
  public CommonOperateModel LoginOperationBuyButton; // 登录动画的购买按钮
  public CommonOperateModel SignInOperationView; // 签到动画
  public CommonOperateModel SignInOperationBuyButton; // 签到动画的购买按钮
  public CommonOperateModel SignInOperationCloseButton; // 签到动画的关闭按钮
  public CommonOperateModel SignInFullView; // 签到动画弹窗
  public CommonOperateModel SignInFullFirstButton; // 签到动画弹窗的第一个按钮
  public CommonOperateModel SignInFullSecondButton; // 签到动画弹窗的第二个按钮
  public CommonOperateModel SignInFullCloseButton; // 签到动画弹窗的关闭按钮
  public CommonOperateModel TradeSuccessView; // 交易成功视图
  public CommonOperateModel TradeSuccessBanner; // 推广图
  public CommonOperateModel TradeSuccessShareImage; // 分享图片
  /**
   * A Type B variant of the share image, held next to the default slot.
   */
  public CommonOperateModel TradeSuccessShareImageTypeB;
  public CommonOperateModel WithdrawSuccessBanner; // 推广图
  public CommonOperateModel RechargeSuccessBanner; // 推广图

  public CommonOperateModel InvestmentYouDingCunDueHoldOperation;
  public CommonOperateModel InvestmentTieredDueHoldOperation;
  public CommonOperateModel AccountVirtualOperateImage;
  public CommonOperateModel AccountVirtualOperateNewImage;

  public CommonOperateModel HomeNewProductName;// 首页新手标

  public CommonOperateModel CompanyVerify;// 公司验证

  public CommonOperateModel HomeInvitationItem;

  /**
   * HomeImage0 to HomeImage3 are four separate fields, not a list, so a fifth image needs a new
   * field.
   */
  public CommonOperateModel HomeImage0;

  public CommonOperateModel HomeImage1;

  public CommonOperateModel HomeImage2;

  public CommonOperateModel HomeImage3;

  public CommonOperateModel ProductHeaderImage; // 产品详情顶部图片

  public CommonOperateModel ProductBackWebView;

  public CommonOperateModel MyBackWebView; // 我的界面浮层

  public CommonOperateModel MoreBackWebView; // 更多界面浮层

  public CommonOperateModel HomeBackWebView; // 首页浮层

  public CommonOperateModel ExitDailogShow; // 退出页浮层

  /**
   * The TY slots come in groups of background, buttons and quit; the names ending in B form a
   * second set for the buy and sign-in groups.
   */
  public CommonOperateModel TYLoginRightButton; // 弹窗

  public CommonOperateModel TYLoginBackground; // 弹窗

  public CommonOperateModel TYLoginQuit; // 弹窗

  public CommonOperateModel TYLoginLeftButton; // 弹窗

  public CommonOperateModel TYSignInRightButton; // 弹窗

  public CommonOperateModel TYSignInBackground; // 弹窗

  public CommonOperateModel TYSignInQuit; // 弹窗

  public CommonOperateModel TYSignInLeftButton; // 弹窗

  public CommonOperateModel TYBuyButton; // 弹窗

  public CommonOperateModel TYBuyBackground; // 弹窗

  public CommonOperateModel TYBuyFinishButton; // 弹窗

  public CommonOperateModel TYBuyFinishBackground; // 弹窗

  public CommonOperateModel TYBuyFinishQuit; // 弹窗

  public CommonOperateModel TYSecondButton; // 弹窗

  public CommonOperateModel TYSecondBackground; // 弹窗

  public CommonOperateModel TYSecondQuit; // 弹窗

  public CommonOperateModel TYSecondMessage; // 弹窗

  public CommonOperateModel TYSecondHand; // 弹窗

  public CommonOperateModel TYSelfBuyBackground; // 弹窗

  public CommonOperateModel TYSelfBuyQuit; // 弹窗

  public CommonOperateModel TYSelfBuyButton; // 弹窗

  public CommonOperateModel TYHomeBackground; // 弹窗

  public CommonOperateModel TYHomeExit; // 弹窗

  public CommonOperateModel TYHomeButton; // 弹窗

  public CommonOperateModel TYBuyButtonB; // 弹窗

  public CommonOperateModel TYBuyBackgroundB; // 弹窗

  public CommonOperateModel TYBuyQuitB; // 弹窗

  public CommonOperateModel TYSignInLeftButtonB; // 弹窗

  public CommonOperateModel TYSignInRightButtonB; // 弹窗

  public CommonOperateModel TYSignInBackgroundB; // 弹窗

  public CommonOperateModel TYSignInQuitB; // 弹窗

  /**
   * Tab items 0 to 3 each have a normal slot here and a _Selected slot below, eight fields in all.
   */
  public CommonOperateModel TabbarItem0; //tabbar

  public CommonOperateModel TabbarItem1; //tabbar

  public CommonOperateModel TabbarItem2; //tabbar

  public CommonOperateModel TabbarItem3; //tabbar

  public CommonOperateModel TabbarItem0_Selected; //tabbar

  public CommonOperateModel TabbarItem1_Selected; //tabbar

  public CommonOperateModel TabbarItem2_Selected; //tabbar

  public CommonOperateModel TabbarItem3_Selected; //tabbar

  /**
   * Typed UpdateModel from the download utility package, not CommonOperateModel.
   */
  public UpdateModel androidNewUpdate; // app update on offer
}
