/*
 * Builds a confirmation dialog with a title, a body text, a sure button, an optional agree
 * checkbox row and up to three clickable option texts. Builder collects the texts and callbacks,
 * and build() creates the dialog, fills its views and attaches one small listener object per view.
 * Those listeners call back into the Builder, which runs the stored callback with the dialog. When
 * showAgree is set, the sure button starts disabled unless the checkbox is already checked, and
 * from then on it follows the checkbox. None of these handlers dismisses the dialog; each callback
 * is given the dialog to act on.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;

public class BalanceSwitchDialog extends Dialog  {
    /**
     * Filled by initViews from the layout and left package-visible so the Builder and listener
     * classes can set text, visibility and enabled state directly.
     */
    TextView titleView;
    TextView contentView;
    Button sureButton;
    RelativeLayout agreeLayout;
    CheckBox agreeCheckBox;
    TextView agreeText;
    TextView agreeText2;
    TextView agreeText3;
    public BalanceSwitchDialog(Context context) {
        super(context);
        initViews();
    }

    public BalanceSwitchDialog(Context context, int themeId) {
        super(context, themeId);
        initViews();
    }

    /**
     * setContentView must come first, since the lookups below search the view tree it inflates;
     * both constructors call this so the fields are ready before build() uses them.
     */
    private void initViews() {

        setContentView(R.layout.dialog_balance_switch_to);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        sureButton = findViewById(R.id.bt_sure);
        agreeLayout = findViewById(R.id.ll_agree);
        agreeCheckBox = findViewById(R.id.cb_agree);
        agreeText = findViewById(R.id.tv_agree);
        agreeText2 = findViewById(R.id.tv_agree2);
        agreeText3 = findViewById(R.id.tv_agree3);

    }

    public interface SureCallback {
        void onClick(Dialog dialog);
    }

    public interface OptionCallback {
        void onClick(Dialog dialog);
    }

    /**
     * Builder class for holding alert dialog parameters
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private String sureText;
        private SureCallback sureCallback;
        private OptionCallback option1Callback;
        private String option1Text;
        private OptionCallback option2Callback;
        private String option2Text;
        private OptionCallback option3Callback;
        private String option3Text;
        private boolean showAgree;


        public Builder(Context context, String title, String content, String sureText, SureCallback sureCallback,
                       final boolean showAgree) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.sureText = sureText;
            this.sureCallback = sureCallback;
            this.showAgree = showAgree;
        }

        /**
         * The text and callback are used only if the callback is non-null when build() runs;
         * calling again replaces the earlier pair.
         */
        public Builder setOption1(String option1Text,OptionCallback optionCallback) {
            this.option1Callback = optionCallback;
            this.option1Text = option1Text;
            return this;
        }

        public Builder setOption2(String option2Text,OptionCallback optionCallback) {
            this.option2Callback = optionCallback;
            this.option2Text = option2Text;
            return this;
        }

        public Builder setOption3(String option3Text,OptionCallback optionCallback) {
            this.option3Callback = optionCallback;
            this.option3Text = option3Text;
            return this;
        }

        /**
         * The listeners keep this Builder and read its callback fields at click time, so a
         * setOption call after build() changes what a click runs but not the shown text.
         */
        public BalanceSwitchDialog build() {
            // instantiate the dialog with the custom Theme
            final BalanceSwitchDialog dialog = new BalanceSwitchDialog(context, R.style.custom_dialog2);
            dialog.titleView.setText(title);
            dialog.contentView.setText(content);
            dialog.sureButton.setText(sureText);
            dialog.sureButton.setOnClickListener(new SureClickListener(this, dialog));
            // This listener is attached even when the agree row is hidden; in that case the sure
            // button's enabled state is left as the layout sets it.
            dialog.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(dialog));

            if (showAgree) {
                dialog.agreeLayout.setVisibility(View.VISIBLE);
                if (dialog.agreeCheckBox.isChecked()) {
                    // 有同意选项的
                    dialog.sureButton.setEnabled(true);
                } else {
                    dialog.sureButton.setEnabled(false);
                }
            } else {
                dialog.agreeLayout.setVisibility(View.GONE);
            }

            // An option without a callback keeps the text and clickability its layout gives it.
            if (option1Callback != null) {

                dialog.agreeText.setText(option1Text);
                dialog.agreeText.setOnClickListener(new Option1ClickListener(this, dialog));
            }
            if (option2Callback != null) {

                dialog.agreeText2.setText(option2Text);
                dialog.agreeText2.setOnClickListener(new Option2ClickListener(this, dialog));
            }
            if (option3Callback != null) {

                dialog.agreeText3.setText(option3Text);
                dialog.agreeText3.setOnClickListener(new Option3ClickListener(this, dialog));
            }
            return dialog;
        }

        final void onSureClick(BalanceSwitchDialog dialog, View v) {
            sureCallback.onClick(dialog);
        }

        /**
         * Static because AgreeCheckListener holds only the dialog; it reads the checkbox directly,
         * which matches isChecked inside this callback.
         */
        static final void onAgreeCheckedChanged(BalanceSwitchDialog dialog, CompoundButton buttonView, boolean isChecked) {
            if (dialog.agreeCheckBox.isChecked()) {
                // 有同意选项的
                dialog.sureButton.setEnabled(true);
            } else {
                dialog.sureButton.setEnabled(false);
            }
        }

        final void onOption1Click(BalanceSwitchDialog dialog, View v) {
            option1Callback.onClick(dialog);
        }

        final void onOption2Click(BalanceSwitchDialog dialog, View v) {
            option2Callback.onClick(dialog);
        }

        final void onOption3Click(BalanceSwitchDialog dialog, View v) {
            option3Callback.onClick(dialog);
        }
    }

}
