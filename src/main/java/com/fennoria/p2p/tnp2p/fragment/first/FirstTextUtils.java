/*
 * Static text helpers for the first screen: a percent rate range, a data-binding adapter that
 * shrinks the decimals of such a range, a greeting that depends on login state, and a join of two
 * product fields. formatRateRange produces strings shaped for applySpanText, which shrinks the two
 * characters before the tilde and the last two characters.
 */
package com.fennoria.p2p.tnp2p.fragment.first;

import android.databinding.BindingAdapter;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.model.ProductNewModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class FirstTextUtils {
    /**
     * Scales both rates by 100 and formats them with the 0.00 pattern, rateSecond first. Example:
     * rateFirst 0.08 and rateSecond 0.06 give a value like 6.00~8.00; with rateFirst 0, only 6.00
     * is returned.
     */
    public static String formatRateRange(double rateFirst, double rateSecond){
        String value1 = AppFormatUtils.formatNumber(rateSecond * 100, "0.00");
        String result = value1;
        if(rateFirst != 0){
            String value2 = AppFormatUtils.formatNumber(rateFirst * 100, "0.00");
            result = value1 + "~" + value2;
        }
        return result;
    }

    @BindingAdapter(value = "spanText")
    public static void applySpanText(TextView view, String text){
        // Without a tilde the text is shown unchanged. Otherwise the tilde and the two characters
        // before it are drawn at half size, and so are the last two characters. For 6.00~8.00 that
        // is 00~ and the final 00. The text must be non-null with at least two characters before
        // the tilde.
        if(text.indexOf("~") == -1){
            view.setText(text);
        }else{
            int indexOfTilde = text.indexOf("~");
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new RelativeSizeSpan(0.5f), indexOfTilde - 2, indexOfTilde + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int lenth = text.length();
            spannableString.setSpan(new RelativeSizeSpan(0.5f), lenth - 2, lenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }


    public static CharSequence buildWelcomeText() {
        String loginOrRegisterText = "登录/注册";
        // When logged in, the greeting uses the user's name, or the phone number if the name is
        // empty, with the fixed parts in black font tags; otherwise the plain login/register label
        // is returned.
        if(UserModelManager.getInstance().isLogin()) {
            String userName = UserModelManager.getInstance().getUser().name;
            String formatedUserName;
            if(TextUtils.isEmpty(userName)) {
                formatedUserName = UserModelManager.getInstance().getUser().phone;
            }else {
                formatedUserName = userName;
            }
            CharSequence htmlText = Html.fromHtml("<font color='#000000'>Hi,</font>" + formatedUserName +
                    "<font color='#000000'> 欢迎来到示例财富</font>");
            return htmlText;
        }else {
            return loginOrRegisterText;
        }
    }

    public static String concatProductFields(ProductNewModel newModel) {
        // A null model yields an empty string; otherwise r11 is followed directly by r12.
        if(newModel == null){
            return "";
        }
        StringBuffer buffer = new StringBuffer(newModel.r11);
        buffer.append(newModel.r12);
        return buffer.toString();
    }
}
