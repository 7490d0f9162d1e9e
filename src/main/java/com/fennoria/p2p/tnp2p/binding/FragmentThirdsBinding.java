/*
 * Binds the fragment_thirds layout to typed view fields using the Android data binding library. A
 * static table maps layout view IDs to slot numbers. The constructor has mapBindings fill a
 * 102-slot array in one pass over the inflated view tree, then casts each slot into a public final
 * field. The static inflate and bind factories are the entry points that create the binding. A
 * dirty-flag word guarded by the instance lock records whether a rebind is pending: invalidateAll
 * sets it and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.fennoria.p2p.tnp2p.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.UserCenterModel;
import com.fennoria.p2p.tnp2p.view.MyRoundTextView;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.fennoria.p2p.tnp2p.view.PopupForNotice;

/**
 * The fields hold direct references to views of the fragment_thirds layout, resolved once at
 * construction. The fields are final, so a binding instance stays tied to the one view tree it was
 * built from. Inflate a new tree and call bind or inflate again to get a binding for different
 * views.
 */
public class FragmentThirdsBinding extends ViewDataBinding {
    /**
     * Null because this layout has no include tags that need their own nested bindings. It is
     * passed as is to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's R.id to the slot in the mapBindings array where that view is stored. Only
     * slots 2 through 101 appear here. Slots 0 and 1 are not listed, so they are found through
     * binding tags rather than IDs. A view missing from this table is never found by ID, and its
     * slot stays null.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The one bindable variable. It is only stored here and read back through the getter. No view
     * field in this class is filled from it.
     */
    private UserCenterModel userCenterModel;
    /**
     * Starts as -1, with all 64 bits set, so the binding counts as pending from construction on.
     * The constructor's call to invalidateAll then narrows it to 2. All reads and writes happen
     * inside synchronized blocks on this instance, because requestRebind can lead to
     * executeBindings running on the UI thread while setters run elsewhere.
     */
    private long dirtyFlags = -1;
    public final View background;
    public final View bgCenterLine;
    public final MyRoundTextView rechargeButton;
    public final MyRoundTextView withdrawButton;
    public final ConstraintLayout accountShowLayout;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout depositLayout;
    public final TextView accountShowText;
    public final PopupForNotice popupNotice;
    public final TextView shoppingOrders;
    public final ConstraintLayout aboutLayout;
    public final ImageView accountEyeIcon;
    public final TextView availableFundText;
    public final ImageView backCodeImage;
    public final ConstraintLayout backCodeLayout;
    public final TextView backCodeText;
    public final TextView bankCodeText;
    public final TextView benefitText;
    public final ImageView bonusExchangeImage;
    public final ConstraintLayout bonusExchangeLayout;
    public final TextView bonusExchangeText;
    public final ImageView capitalFlowImage;
    public final ConstraintLayout capitalFlowLayout;
    public final TextView capitalFlowText;
    public final ImageView cardCouponsImage;
    public final TextView cardCouponsUnread;
    public final ConstraintLayout cardCouponsLayout;
    public final TextView cardCouponsTitle;
    public final TextView cardCouponsSubtitle;
    public final ConstraintLayout extraLayout;
    public final TextView dailyIncomeText;
    public final ImageView invitePrizesImage;
    public final ConstraintLayout invitePrizesLayout;
    public final TextView invitePrizesText;
    public final TextView inviteFriendTip;
    public final MyRoundTextView levelGrade;
    public final ImageView madouImage;
    public final ConstraintLayout madouLayout;
    public final TextView madouText;
    public final ImageView myInvestmentImage;
    public final ConstraintLayout myInvestmentLayout;
    public final TextView myInvestmentTitle;
    public final TextView myInvestmentSubtitle;
    public final ImageView redImage;
    public final TextView redUnread;
    public final ConstraintLayout redLayout;
    public final TextView redTitle;
    public final TextView redSubtitle;
    public final ImageView returnCalendarImage;
    public final ConstraintLayout returnCalendarLayout;
    public final TextView returnCalendarTitle;
    public final TextView returnCalendarSubtitle;
    public final ImageView riskAssessmentImage;
    public final ConstraintLayout riskAssessmentLayout;
    public final TextView riskAssessmentText;
    public final TextView totalAssetsText;
    public final ConstraintLayout userCenterLayout;
    public final ImageView userLevelIcon;
    public final ImageView userLevelIconRecommend;
    public final TextView userNameText;
    public final TextView userServices;
    public final ConstraintLayout rootLayout;
    public final ImageView logoImage;
    public final ImageView bonusIcon;
    public final ImageView madouIcon;
    public final ImageView riskIcon;
    public final ImageView extraIcon;
    public final ImageView settingIcon;
    public final ImageView vipEntryIcon;
    public final ImageView xiamenIcon;
    /**
     * Holds the same slot 1 as rootLayout, typed as a plain View. Both fields therefore point to
     * one view object.
     */
    public final View rootView;
    public final MyRoundTextView loginButton;
    /**
     * Slot 0, the outermost LinearLayout of the inflated tree. It is private, because callers get
     * the root through the base class rather than through this field.
     */
    private final LinearLayout rootContainer;
    public final ConstraintLayout myInfoLayout;
    public final ConstraintLayout myInviteLayout;
    /**
     * Slot 2, the first ID-mapped slot. It holds the PromptView declared with R.id.prompt.
     */
    public final PromptView promptView;
    public final ToggleButton shengXiBaoToggle;
    public final TextView anQuanText;
    public final TextView cunGuanText;
    public final TextView extraText;
    public final TextView heGuiText;
    public final TextView incomeMsgText;
    public final TextView leiJiText;
    public final MyRoundTextView openCunGuanButton;
    public final TextView shengXiBaoText;
    public final TextView transferBalanceText;
    public final ConstraintLayout ziChanLayout;
    public final ImageView userCenterIcon;
    public final View divider1;
    public final View divider10;
    public final View divider11;
    public final View dividerSpaced12;
    public final View divider12;
    public final View divider13;
    public final View extraDivider;
    public final View divider2;
    public final View divider3;
    public final View divider4;
    public final View divider5;
    public final View divider6;
    public final View divider7;
    public final View divider8;
    public final View divider9;

    static {
        // The slot numbers must match the indices read in the constructor. For example, R.id.login
        // goes into slot 11, and the constructor casts mapBindings[11] to MyRoundTextView for
        // loginButton. Changing a number here without changing the matching constructor line would
        // put a different view, or a null, into that field.
        FragmentThirdsBinding.sViewsWithIds.put(R.id.prompt, 2);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_user_center, 3);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.user_center, 4);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_user_name, 5);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_user_level_icon, 6);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_level_grade, 7);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_user_level_icon_recommend, 8);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.iv_setting, 9);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_income_msg, 10);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.login, 11);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_dailyIncome, 12);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_account_eye_icon, 13);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.iv_vip_entry, 14);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.bg, 15);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_lei_ji, 16);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_benefit, 17);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.bg_center_line, 18);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.cl_account_show, 19);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_account_show_text, 20);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_total_assets, 21);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view9, 22);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view13, 23);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_zi_chan, 24);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_transfer_yu_e, 25);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_availableFund, 26);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.bt_fragment_third_withdraw, 27);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.bt_fragment_third_recharge, 28);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.content, 29);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_sheng_xi_bao, 30);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tb_sheng_xi_bao, 31);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view_12, 32);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_popup_notice, 33);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.cun_guan, 34);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.iv_xiamen, 35);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view1, 36);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_cun_guan, 37);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_an_quan, 38);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_he_gui, 39);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.tv_open_cun_guan, 40);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.my_invite, 41);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_my_investment_rl, 42);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_my_investment_img, 43);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_my_investment_tv1, 44);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_my_investment_tv2, 45);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view2, 46);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_invite_prizes_rl, 47);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_invite_prizes_img, 48);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_invite_prizes_tv, 49);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_invitefriend_tip, 50);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view3, 51);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_red_rl, 52);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_red_img, 53);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_red_tv1, 54);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_red_noread, 55);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_red_tv2, 56);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_card_coupons_rl, 57);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_card_coupons_img, 58);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_card_coupons_tv1, 59);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_card_coupons_noread, 60);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_card_coupons_tv2, 61);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.my_info, 62);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_return_calendar_rl, 63);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_return_calendar_img, 64);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_return_calendar_tv1, 65);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_return_calendar_tv2, 66);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view4, 67);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_back_code_rl, 68);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_back_code_img, 69);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_back_code_tv, 70);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_bank_code, 71);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view5, 72);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_capital_flow_rl, 73);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_capital_flow_img, 74);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_capital_flowe_tv, 75);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.imageView, 76);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view10, 77);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_user_services, 78);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view11, 79);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_shopping_orders, 80);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view6, 81);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_bonus_exchange_rl, 82);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_bonus_exchange_img, 83);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_bonus_exchange_tv, 84);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.imageView2, 85);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view7, 86);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_madou_rl, 87);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_madou_img, 88);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_madou_tv, 89);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.imageView3, 90);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view8, 91);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_risk_assessment_rl, 92);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_risk_assessment_img, 93);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_risk_assessment_tv, 94);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.imageView4, 95);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.fra_third_about, 96);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.view12, 97);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.extra_divider, 98);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.extra_icon, 99);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.extra_layout, 100);
        FragmentThirdsBinding.sViewsWithIds.put(R.id.extra_text, 101);
    }

    /**
     * The third argument to super is 0, the number of observable fields this binding tracks. That
     * matches onFieldChange, which never reports a change.
     */
    public FragmentThirdsBinding(final DataBindingComponent bindingComponent, final View view) {
        super(bindingComponent, view, 0);
        // mapBindings walks the view tree once and returns an array with 102 entries, indices 0 to
        // 101. It places each view either by its binding tag or by looking up its ID in
        // sViewsWithIds. An index whose view is absent from the layout comes back null, and the
        // field assigned from it is then null as well.
        final Object[] mapBindings = mapBindings(bindingComponent, view, 102, FragmentThirdsBinding.sIncludes, FragmentThirdsBinding.sViewsWithIds);
        // Each cast assumes the view at that slot has the stated type in the layout XML. If the
        // XML declares, say, an ImageView where a TextView is expected, construction fails with a
        // ClassCastException instead of binding the wrong type.
        this.background = (View)mapBindings[15];
        this.bgCenterLine = (View)mapBindings[18];
        this.rechargeButton = (MyRoundTextView)mapBindings[28];
        this.withdrawButton = (MyRoundTextView)mapBindings[27];
        this.accountShowLayout = (ConstraintLayout)mapBindings[19];
        this.contentLayout = (ConstraintLayout)mapBindings[29];
        this.depositLayout = (ConstraintLayout)mapBindings[34];
        this.accountShowText = (TextView)mapBindings[20];
        this.popupNotice = (PopupForNotice)mapBindings[33];
        this.shoppingOrders = (TextView)mapBindings[80];
        this.aboutLayout = (ConstraintLayout)mapBindings[96];
        this.accountEyeIcon = (ImageView)mapBindings[13];
        this.availableFundText = (TextView)mapBindings[26];
        this.backCodeImage = (ImageView)mapBindings[69];
        this.backCodeLayout = (ConstraintLayout)mapBindings[68];
        this.backCodeText = (TextView)mapBindings[70];
        this.bankCodeText = (TextView)mapBindings[71];
        this.benefitText = (TextView)mapBindings[17];
        this.bonusExchangeImage = (ImageView)mapBindings[83];
        this.bonusExchangeLayout = (ConstraintLayout)mapBindings[82];
        this.bonusExchangeText = (TextView)mapBindings[84];
        this.capitalFlowImage = (ImageView)mapBindings[74];
        this.capitalFlowLayout = (ConstraintLayout)mapBindings[73];
        this.capitalFlowText = (TextView)mapBindings[75];
        this.cardCouponsImage = (ImageView)mapBindings[58];
        this.cardCouponsUnread = (TextView)mapBindings[60];
        this.cardCouponsLayout = (ConstraintLayout)mapBindings[57];
        this.cardCouponsTitle = (TextView)mapBindings[59];
        this.cardCouponsSubtitle = (TextView)mapBindings[61];
        this.extraLayout = (ConstraintLayout)mapBindings[100];
        this.dailyIncomeText = (TextView)mapBindings[12];
        this.invitePrizesImage = (ImageView)mapBindings[48];
        this.invitePrizesLayout = (ConstraintLayout)mapBindings[47];
        this.invitePrizesText = (TextView)mapBindings[49];
        this.inviteFriendTip = (TextView)mapBindings[50];
        this.levelGrade = (MyRoundTextView)mapBindings[7];
        this.madouImage = (ImageView)mapBindings[88];
        this.madouLayout = (ConstraintLayout)mapBindings[87];
        this.madouText = (TextView)mapBindings[89];
        this.myInvestmentImage = (ImageView)mapBindings[43];
        this.myInvestmentLayout = (ConstraintLayout)mapBindings[42];
        this.myInvestmentTitle = (TextView)mapBindings[44];
        this.myInvestmentSubtitle = (TextView)mapBindings[45];
        this.redImage = (ImageView)mapBindings[53];
        this.redUnread = (TextView)mapBindings[55];
        this.redLayout = (ConstraintLayout)mapBindings[52];
        this.redTitle = (TextView)mapBindings[54];
        this.redSubtitle = (TextView)mapBindings[56];
        this.returnCalendarImage = (ImageView)mapBindings[64];
        this.returnCalendarLayout = (ConstraintLayout)mapBindings[63];
        this.returnCalendarTitle = (TextView)mapBindings[65];
        this.returnCalendarSubtitle = (TextView)mapBindings[66];
        this.riskAssessmentImage = (ImageView)mapBindings[93];
        this.riskAssessmentLayout = (ConstraintLayout)mapBindings[92];
        this.riskAssessmentText = (TextView)mapBindings[94];
        this.totalAssetsText = (TextView)mapBindings[21];
        this.userCenterLayout = (ConstraintLayout)mapBindings[3];
        this.userLevelIcon = (ImageView)mapBindings[6];
        this.userLevelIconRecommend = (ImageView)mapBindings[8];
        this.userNameText = (TextView)mapBindings[5];
        this.userServices = (TextView)mapBindings[78];
        (this.rootLayout = (ConstraintLayout)mapBindings[1]).setTag(null);
        this.logoImage = (ImageView)mapBindings[76];
        this.bonusIcon = (ImageView)mapBindings[85];
        this.madouIcon = (ImageView)mapBindings[90];
        this.riskIcon = (ImageView)mapBindings[95];
        this.extraIcon = (ImageView)mapBindings[99];
        this.settingIcon = (ImageView)mapBindings[9];
        this.vipEntryIcon = (ImageView)mapBindings[14];
        this.xiamenIcon = (ImageView)mapBindings[35];
        (this.rootView = (View)mapBindings[1]).setTag(null);
        this.loginButton = (MyRoundTextView)mapBindings[11];
        (this.rootContainer = (LinearLayout)mapBindings[0]).setTag(null);
        this.myInfoLayout = (ConstraintLayout)mapBindings[62];
        this.myInviteLayout = (ConstraintLayout)mapBindings[41];
        this.promptView = (PromptView)mapBindings[2];
        this.shengXiBaoToggle = (ToggleButton)mapBindings[31];
        this.anQuanText = (TextView)mapBindings[38];
        this.cunGuanText = (TextView)mapBindings[37];
        this.extraText = (TextView)mapBindings[101];
        this.heGuiText = (TextView)mapBindings[39];
        this.incomeMsgText = (TextView)mapBindings[10];
        this.leiJiText = (TextView)mapBindings[16];
        this.openCunGuanButton = (MyRoundTextView)mapBindings[40];
        this.shengXiBaoText = (TextView)mapBindings[30];
        this.transferBalanceText = (TextView)mapBindings[25];
        this.ziChanLayout = (ConstraintLayout)mapBindings[24];
        this.userCenterIcon = (ImageView)mapBindings[4];
        this.divider1 = (View)mapBindings[36];
        this.divider10 = (View)mapBindings[77];
        this.divider11 = (View)mapBindings[79];
        this.dividerSpaced12 = (View)mapBindings[32];
        this.divider12 = (View)mapBindings[97];
        this.divider13 = (View)mapBindings[23];
        this.extraDivider = (View)mapBindings[98];
        this.divider2 = (View)mapBindings[46];
        this.divider3 = (View)mapBindings[51];
        this.divider4 = (View)mapBindings[67];
        this.divider5 = (View)mapBindings[72];
        this.divider6 = (View)mapBindings[81];
        this.divider7 = (View)mapBindings[86];
        this.divider8 = (View)mapBindings[91];
        this.divider9 = (View)mapBindings[22];
        // Registers this binding on the root view so the data binding library can find it again
        // from that view. This must happen after all fields are assigned.
        this.setRootTag(view);
        // Runs last so the first rebind request goes out only after every view field is set.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true whenever any bit is set. That covers both the initial -1 and the 2 written
        // by invalidateAll. The result turns false only after executeBindings has reset the flags
        // to 0.
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean handled = true;
        switch (variableId) {
            default: {
                handled = false;
                break;
            }
            case 56: {
                this.setUserCenterModel((UserCenterModel) variable);
                break;
            }
        }
        return handled;
    }

    /**
     * Stores the reference only. It does not touch dirtyFlags or call requestRebind, so setting a
     * model leaves hasPendingBindings unchanged.
     */
    public void setUserCenterModel(final UserCenterModel userCenterModel) {
        this.userCenterModel = userCenterModel;
    }

    public UserCenterModel getUserCenterModel() {
        return this.userCenterModel;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    /**
     * Uses the library's default DataBindingComponent and delegates to the four-argument overload.
     */
    public static FragmentThirdsBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate inflates R.layout.fragment_thirds into the given parent and creates
     * the binding through the library's registered mapping. The result is then cast to this class.
     * When attachToParent is false, the parent is still used to compute layout parameters, but the
     * view is not added to it.
     */
    public static FragmentThirdsBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent, final DataBindingComponent bindingComponent) {
        return (FragmentThirdsBinding)DataBindingUtil.inflate(layoutInflater, R.layout.fragment_thirds, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * The no-parent variant uses the default component and hands off to the two-argument inflate.
     */
    public static FragmentThirdsBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attachToParent false, so the root view gets no layout
     * parameters from a container. It then goes through bind, which performs the tag check before
     * construction.
     */
    public static FragmentThirdsBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent bindingComponent) {
        return bind(layoutInflater.inflate(R.layout.fragment_thirds, null, false), bindingComponent);
    }

    /**
     * Wraps an existing view that was inflated from fragment_thirds, using the default
     * DataBindingComponent.
     */
    public static FragmentThirdsBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Only a view whose tag equals "layout/fragment_thirds_0" is accepted. Any other view,
     * including one with a null tag, makes equals return false. The method then throws a
     * RuntimeException whose message includes the tag, for example "view tag isn't correct on
     * view:null". This keeps the constructor's casts from running against a view tree from another
     * layout.
     */
    public static FragmentThirdsBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if (!"layout/fragment_thirds_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentThirdsBinding(bindingComponent, view);
    }
}
