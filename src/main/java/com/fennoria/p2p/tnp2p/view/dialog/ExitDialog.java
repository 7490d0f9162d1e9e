/*
 * Shows an exit-confirmation dialog with a header image and confirm and cancel buttons. onCreate
 * inflates the layout, binds the views, sizes them and sets default images, and then requests
 * remote exit images. When the reply arrives, it replaces the defaults, but only while the context
 * is a BaseActivity whose isRefreshing() returns true. Confirm posts an Exit event on the default
 * EventBus, and cancel just closes the dialog. The header opens the link stored in its tag.
 */
package com.fennoria.p2p.tnp2p.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.Exit;
import com.fennoria.p2p.tnp2p.model.ExitJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import org.greenrobot.eventbus.EventBus;

public class ExitDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Passed as the request tag to VolleyUtils for the exit-config request.
     */
    private static final String TAG = "ExitDailog";
    private long lastClickTime = 0;
    /**
     * Kept to check the hosting activity in the network callback and to cast for SchemeUtils. It
     * is cleared in cancel().
     */
    private Context context;
    private ImageView headerImage;
    private ImageView confirmImage;
    private ImageView cancelImage;
    private int dialogHeight;
    private int buttonHeight;

    public ExitDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        init();
    }

    private void init() {
        // The order matters: layoutViews reads the bound fields, and the defaults it sets are what
        // remains visible if the request fails.
        bindViews();
        layoutViews();
        //deal with data
        loadExitConfig();
    }

    private void loadExitConfig() {
        // The request carries the device-size parameters from ApiRequestBuilder, and the callback
        // fires after onCreate returns, possibly after the dialog has closed.
        VolleyUtils.getRequest(TAG, ExitJsonBodyModel.class, ApiRequestBuilder.getBackstreetUrl("/quiton.json"), ApiRequestBuilder.getInstance().buildDeviceSizeParams(), new ObjectCallback() {
            @Override
            public void onError(Object error) {
                ExitJsonBodyModel model = (ExitJsonBodyModel) error;
                onLoadError(model);
            }

            @Override
            public void onSuccess(Object data) {
                ExitJsonBodyModel model = (ExitJsonBodyModel) data;
                showImages(model);
            }

            // Once cancel() has set context to null, the instanceof test fails, so a late reply
            // leaves the views alone.
            public void showImages(ExitJsonBodyModel model) {
                //show image
                if (context instanceof BaseActivity) {
                    if (((BaseActivity) context).isRefreshing()) {
                        if (model.body.HeaderImageUrl != null) {
                            if (!TextUtils.isEmpty(model.body.HeaderImageUrl.ImageUrl)) {
                                ImageUtils.loadImage(getContext(), model.body.HeaderImageUrl.ImageUrl, headerImage);
                            }
                            // The link is carried on the view's tag and read back in
                            // onButtonClick. An empty link clears the listener, so the header
                            // stops responding to taps.
                            if (!TextUtils.isEmpty(model.body.HeaderImageUrl.LinkUrl)) {
                                headerImage.setTag(model.body.HeaderImageUrl.LinkUrl);
                                headerImage.setOnClickListener(ExitDialog.this);
                            } else {
                                headerImage.setOnClickListener(null);
                            }

                        }
                        // Each button image is replaced only when its URL is non-empty; otherwise
                        // the default mipmap stays.
                        if (!TextUtils.isEmpty(model.body.LeftButtonImageUrl))
                            ImageUtils.loadImage(getContext(), model.body.LeftButtonImageUrl, confirmImage);
                        if (!TextUtils.isEmpty(model.body.RightButtonImageUrl))
                            ImageUtils.loadImage(getContext(), model.body.RightButtonImageUrl, cancelImage);
                    }
                }
            }

            // Does nothing, so on error the dialog keeps the default images and handlers set in
            // layoutViews.
            public void onLoadError(ExitJsonBodyModel model) {

            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        // super.cancel() runs first, then the context reference is dropped, which turns off image
        // updates from a pending request.
        context = null;
    }

    private void bindViews() {
        headerImage = (ImageView) findViewById(R.id.dialog_exit_bg);
        confirmImage = (ImageView) findViewById(R.id.dialog_exit_confirm);
        cancelImage = (ImageView) findViewById(R.id.dialog_exit_cancel);

    }

    private void layoutViews() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Window currentWindow = getWindow();

        currentWindow.setBackgroundDrawable(new ColorDrawable(0));
        Display display = currentWindow.getWindowManager().getDefaultDisplay();

        display.getMetrics(outMetrics);
        WindowManager.LayoutParams params = currentWindow.getAttributes();
        // Worked example: at 1080 px the window is 756 wide, the header 756 x (int) 453.6 = 453,
        // each button 378 wide and (int) 145.152 = 145 high.
        params.width = (int) (outMetrics.widthPixels * 0.7);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogHeight = (int) (params.width * 0.6);
        int buttonWidth = params.width / 2;
        buttonHeight = (int) (buttonWidth * 0.384f);
        headerImage.getLayoutParams().width = params.width;
        headerImage.getLayoutParams().height = dialogHeight;
        cancelImage.getLayoutParams().height = buttonHeight;
        confirmImage.getLayoutParams().height = buttonHeight;

        // Default images shown until remote images load, or for good if the request fails.
        headerImage.setImageResource(R.mipmap.ic_exit_default_bg);
        cancelImage.setImageResource(R.mipmap.ic_exit_default_canel);
        confirmImage.setImageResource(R.mipmap.ic_exit_default_confirm);
        //bind clicker
        cancelImage.setOnClickListener(this);
        // Only the buttons are wired here; the header gets a listener only once the request
        // supplies a link.
        confirmImage.setOnClickListener(this);

    }


    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onButtonClick(v);
    }

    public void onButtonClick(View v) {
        int id = v.getId();
        // Compares against the bound views' ids rather than layout ids, so any view whose id
        // matches one of the three is handled.
        if (id == cancelImage.getId()) {
            //cancel
            cancel();
        } else if (id == confirmImage.getId()) {
            //confirm
            EventBus.getDefault().post(new Exit());
            // Confirm posts Exit before closing; subscribers to Exit on the default bus receive
            // it.
            cancel();
        } else if (id == headerImage.getId()) {
            Object linkUrl = headerImage.getTag();
            if (linkUrl != null && linkUrl instanceof String) {
                // Opens the link through the hosting BaseActivity and closes the dialog only when
                // the tag holds a String; otherwise the tap is ignored.
                SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) context, (String) linkUrl);
                cancel();
            }
        }
    }
}
