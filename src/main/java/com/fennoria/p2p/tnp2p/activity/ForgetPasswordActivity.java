/*
 * Runs the forgot-password verification step: it reads a phone number from the launching intent,
 * requests an SMS or voice code for it, and posts the six-digit code the user enters; a successful
 * check opens PwdSettingNewActivity with the returned ticket. A countdown kept in MyApplication
 * gates resending. This activity registers as its listener in onPostResume and clears it in
 * onPause. Each tick becomes a message to CountdownHandler, which switches the SMS, resend and
 * voice views by the flags voiceRequested, countingDown and resendAllowed and by the sound-state
 * string read at start.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.helper.PhoneFormatter;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.SecurityTicketJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TextJsonModel;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.DialogBuilder;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ForgetPasswordActivity extends BaseSecondActivity implements MyApplication.CountdownListener {
	/**
	 * Request code for the password-setting screen; onActivityResult matches on it.
	 */
	private static final int REQUEST_SET_PASSWORD = 3;
	private static final String RESEND_TEXT = "重新发送";
	/**
	 * Message codes for CountdownHandler: a tick carries the remaining seconds in arg1, while the
	 * end message carries nothing.
	 */
	private static final int MSG_COUNTDOWN_TICK = 0;
	private static final int MSG_COUNTDOWN_END = 1;
	private EditText verifyCodeInput;
	private TextView smsButton;
	private Button nextButton;
	private ImageView clearButton;
	private TextView voiceCodeView;
	private TextView resendView;
	private TextView alternateCodeView;
	private TextView labelView;
	private TextView tipView;
	private LinearLayout voiceVerifyLayout;
	private Handler handler;
	/**
	 * Set by requestVoiceCode and cleared by sendSmsCode; when the countdown ends it decides
	 * whether the voice view is only re-enabled or rebuilt through showVoiceButton.
	 */
	private boolean voiceRequested = false;
	private boolean pendingFlag = false;
	private String phoneNumber;
	/**
	 * Read once in initData; the preference writes made later in this class do not refresh it.
	 */
	private String soundState;
	private ApiRequestBuilder apiService;
	/**
	 * Only sendSmsCode sets this; while it is false, the end of a countdown leaves the voice view
	 * as it is.
	 */
	private boolean countingDown = false;
	private TextView phoneNumberView;

	/**
	 * Set by requestVoiceCode and reset when the countdown ends; on each tick it picks which
	 * sound-state value is saved.
	 */
	private Boolean resendAllowed = false;

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		final int id = v.getId();
		if (id == smsButton.getId()) {
			EventTracker.createAll().setEventName(AnalysisEventNames.forgetPasswordSendSms()).send();

			resendView.setVisibility(View.VISIBLE);
			alternateCodeView.setVisibility(View.VISIBLE);
			sendSmsCode();
		} else if (id == nextButton.getId()) {
			// Checks the six-digit rule again through InputValidator; on failure the focus returns
			// to the input.
			if (isVerifyCodeValid()) {
				submitVerifyCode();
			}
		} else if (id == voiceCodeView.getId()) {
			resendView.setVisibility(View.VISIBLE);
			alternateCodeView.setVisibility(View.VISIBLE);
			// The voice code is requested only from the dialog's confirm button, so closing the
			// dialog any other way sends nothing.
			DialogBuilder dlg = new DialogBuilder.MessageDialogBuilder(this, "将收到语音验证请注意接听",
					null, null, 0, "好的", new DialogInterface.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					requestVoiceCode();
					dialog.dismiss();
				}
			}, null, null).create();
			dlg.show();
		} else if (id == clearButton.getId()) {
			// Clearing the text makes the text-change subscription disable the next button,
			// because the length drops to 0.
			VdsAgent.trackEditTextSilent(verifyCodeInput).clear();
		}
	}

	/**
	 * Posts the phone and code for checking; onError only hides the loading view, so the user
	 * stays on this screen and can retry.
	 */
	private void submitVerifyCode() {
		final String verifyCode = VdsAgent.trackEditTextSilent(verifyCodeInput).toString();
		showLoading();
		VolleyUtils.postRequest(TAG, SecurityTicketJsonBodyModel.class
				, ApiRequestBuilder.getP2pRouterUrl(""), apiService.checkSmsCodeParams(
						phoneNumber.replace(" ", ""), verifyCode),
				new ObjectCallback<SecurityTicketJsonBodyModel>() {
					@Override
					public void onError(SecurityTicketJsonBodyModel response) {
						hideLoading();
					}
					@Override
					public void onSuccess(SecurityTicketJsonBodyModel response) {
						hideLoading();
						Intent intent = new Intent(ForgetPasswordActivity.this, PwdSettingNewActivity.class);
						// The ticket is the only data passed to the password screen, under the
						// extra key "ticket".
						intent.putExtra("ticket", response.body.securityTicket.ticket);
						startActivityForResult(intent, REQUEST_SET_PASSWORD);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled password screen closes this one too; any other result leaves it open.
		if (requestCode == REQUEST_SET_PASSWORD && resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	private boolean isValidRequestCode(int requestCode) {
		if (requestCode == REQUEST_SET_PASSWORD) {
			return true;
		}
		int offset = requestCode - REQUEST_SET_PASSWORD;
		if (offset > 0 && offset % 5 == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Resets the voice state, then greys the resend view and starts the shared countdown before
	 * the request is sent, so the countdown runs even when the request fails.
	 */
	private void sendSmsCode() {
		PreferenceHelper.getInstance(this).putStringAsync(LoginBeforeActivity.Companion.getSoundStateKey(), "noForgetSound");
		voiceRequested = false;
		countingDown = true;
		showVoiceButton(true);
		resendView.setEnabled(false);
		resendView.setTextColor(ContextCompat.getColor(getActivity2(), R.color.grey_9));
		MyApplication.startCountdown();
		showLoading();
		VolleyUtils.postRequest(TAG, BaseJsonModel.class
				, ApiRequestBuilder.getP2pRouterUrl(""), apiService.sendSmsCodeParams(
						phoneNumber.replace(" ", ""), "FindPassword"),
				new ObjectCallback<BaseJsonModel>() {
					@Override
					public void onError(BaseJsonModel response) {
						hideLoading();
					}
					@Override
					public void onSuccess(BaseJsonModel response) {
						hideLoading();
						ToastHelper.getInstance().show("验证码发送成功");
					}
				});
	}

	/**
	 * Marks that a voice code was requested and saves "yesForgetSound", then disables the voice
	 * and resend views and starts the countdown before posting the request.
	 */
	private void requestVoiceCode() {
		resendAllowed = true;
		voiceRequested = true;
		PreferenceHelper.getInstance(this).putStringAsync(LoginBeforeActivity.Companion.getSoundStateKey(), "yesForgetSound");
		// Only the arrival of this text JSON matters; its content is unused, and the callback just
		// resets the voice view to a centred grey label. Errors are ignored.
		JsonLoader.getInstance(this)
				.load(ApiRequestBuilder.getInstance().getTextJsonUrl(), TextJsonModel.class)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<TextJsonModel>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new Action1<TextJsonModel>() {
					@Override
					public void call(TextJsonModel response) {
						voiceCodeView.setGravity(Gravity.CENTER);
						voiceCodeView.setTextColor(ContextCompat.getColor(getActivity2(), R.color.grey_9));
						voiceCodeView.setText("获取语音验证");
						voiceCodeView.setTextColor(ContextCompat.getColor(getActivity2(), R.color.grey_9));
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
					}
				});
		voiceCodeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		resendView.setEnabled(false);
		resendView.setTextColor(ContextCompat.getColor(getActivity2(), R.color.grey_9));
		voiceCodeView.setEnabled(false);
		MyApplication.startCountdown();

		showLoading();
		VolleyUtils.postRequest(TAG, BaseJsonModel.class
				, ApiRequestBuilder.getP2pRouterUrl(""), apiService.voiceCodeParams(
						phoneNumber.replace(" ", ""), (Boolean) null),
				new ObjectCallback<BaseJsonModel>() {
					@Override
					public void onError(BaseJsonModel response) {
						hideLoading();
					}
					@Override
					public void onSuccess(BaseJsonModel response) {
						hideLoading();
						ToastHelper.getInstance().show("验证码发送成功");
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
	}

	@Override
	protected void initViews() {
		super.initViews();
		verifyCodeInput = (EditText) findView(R.id.act_forgetpwd_verify_code);
		nextButton = (Button) findView(R.id.act_forget_pwd_next_steps);
		voiceCodeView = (TextView) findView(R.id.act_forgetpwd_SMS_verify_code);
		clearButton = (ImageView) findView(R.id.act_forgetpwd_pwd_clear);
		resendView = (TextView) findView(R.id.act_forgetpwd_SMS_resend);
		smsButton = (TextView) findView(R.id.act_forgetpwd_smsbtn);
		alternateCodeView = (TextView) findView(R.id.act_forgetpwd_huo_wuyong);
		voiceVerifyLayout = (LinearLayout) findView(R.id.common_sound_verify);
		phoneNumberView = (TextView) findView(R.id.act_fort_phone_number);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneNumberView.setText(PhoneFormatter.format(phoneNumber, 2));
			if (MyApplication.countdown == 0) {
				sendSmsCode();
			}
		}
		// The next button is enabled exactly when the input holds 6 characters; 5 or 7 disables
		// it.
		RxTextView.textChanges(verifyCodeInput)
				.subscribe(new Action1<CharSequence>() {
					@Override
					public void call(CharSequence text) {
						int length = text.length();
						if (length == 6) {
							nextButton.setEnabled(true);
						} else {
							nextButton.setEnabled(false);
						}
					}
				});

		// voiceCodeView is not registered here; showVoiceButton attaches its listener.
		resendView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		LoginActivity.Companion.bindClearButton(verifyCodeInput, clearButton);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		soundState = PreferenceHelper.getInstance(getActivity2()).getString(LoginBeforeActivity.Companion.getSoundStateKey());
		phoneNumber = getIntent().getStringExtra(LoginActivity.Companion.getForgetPhoneKey());
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = "";
		}
		apiService = ApiRequestBuilder.getInstance();
		handler = new CountdownHandler(this);
	}

	private boolean isVerifyCodeValid() {
		if (!InputValidator.isValidSmsCode(verifyCodeInput, "请输入6位短信验证码")) {
			verifyCodeInput.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * true shows the voice label and attaches the click listener; false only detaches the listener
	 * and only when the view is not GONE, leaving its visibility unchanged.
	 */
	private void showVoiceButton(boolean show) {
		if (show) {
			voiceCodeView.setText(Html.fromHtml("<font color='#FD5746'>获取语音验证</font>"));
			voiceCodeView.setVisibility(View.VISIBLE);
			voiceCodeView.setOnClickListener(this);
		} else {
			if (voiceCodeView.getVisibility() == View.GONE) {
				return;
			}
			voiceCodeView.setOnClickListener(null);
		}
	}

	@Override
	public void onCountdown(int remainingSeconds) {
		if (!isRefreshing()) {
			return;
		}
		if (remainingSeconds == 0) {
			Message msg = new Message();
			msg.what = MSG_COUNTDOWN_END;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = MSG_COUNTDOWN_TICK;
			msg.arg1 = remainingSeconds;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		this.getTitleBar().getDivideLine().setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.setCountdownListener((MyApplication.CountdownListener) null);
	}

	/**
	 * Starts the screen with no phone extra, so phoneNumber becomes "" and no SMS is sent
	 * automatically.
	 */
	public static void start(@NonNull Context context) {
		Intent intent = new Intent(context, ForgetPasswordActivity.class);
		context.startActivity(intent);
	}

	// Updates the countdown views on the main thread; holds the activity only weakly.
	private static class CountdownHandler extends Handler {
		private WeakReference<ForgetPasswordActivity> activityRef;
		private CountdownHandler(ForgetPasswordActivity activity) {
			this.activityRef = new WeakReference<ForgetPasswordActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			ForgetPasswordActivity activity = activityRef.get();
			if (activity == null || !activity.isRefreshing()) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
				// Hides the SMS button and shows "Ns" plus a grey suffix, e.g. "42s" for arg1 =
				// 42. All four branches below show the resend and alternate views and save
				// "yesForgetSound" exactly when resendAllowed is true. Only the case with a stored
				// state other than "yesForgetSound" and resendAllowed false re-enables the voice
				// view, in orange_7.
				case MSG_COUNTDOWN_TICK: {
					// Only the first tick of a countdown finds the SMS button enabled, so this
					// block runs once per countdown.
					if (activity.smsButton.isEnabled()) {
						activity.smsButton.setEnabled(false);
						activity.resendView.setVisibility(View.GONE);
					}
					activity.smsButton.setVisibility(View.GONE);
					activity.resendView.setVisibility(View.VISIBLE);
					activity.voiceCodeView.setTextColor(ContextCompat.getColor(activity.getActivity2(), R.color.menu_text_normal));
					activity.resendView.setText(Html.fromHtml(msg.arg1 + "s<font color='#999999'>后重新获取</font>"));
					activity.resendView.setTextColor(ContextCompat.getColor(activity.getActivity2(), R.color.orange_7));
					activity.voiceCodeView.setText("获取语音验证");
					if (activity.soundState.equals("yesForgetSound")) {
						activity.voiceCodeView.setTextColor(ContextCompat.getColor(activity.getActivity2(), R.color.menu_text_normal));
						if (activity.resendAllowed) {
							activity.resendView.setVisibility(View.VISIBLE);
							activity.alternateCodeView.setVisibility(View.VISIBLE);
							PreferenceHelper.getInstance(activity.getActivity2()).putStringAsync(LoginBeforeActivity.Companion.getSoundStateKey(), "yesForgetSound");
						} else {
							activity.resendView.setVisibility(View.VISIBLE);
							activity.alternateCodeView.setVisibility(View.VISIBLE);
							PreferenceHelper.getInstance(activity.getActivity2()).putStringAsync(LoginBeforeActivity.Companion.getSoundStateKey(), "noForgetSound");
						}
					} else {
						if (activity.resendAllowed) {
							activity.resendView.setVisibility(View.VISIBLE);
							activity.alternateCodeView.setVisibility(View.VISIBLE);
							PreferenceHelper.getInstance(activity.getActivity2()).putStringAsync(LoginBeforeActivity.Companion.getSoundStateKey(), "yesForgetSound");
							activity.voiceCodeView.setTextColor(ContextCompat.getColor(activity.getActivity2(), R.color.menu_text_normal));
						} else {
							activity.voiceCodeView.setEnabled(true);
							activity.resendView.setVisibility(View.VISIBLE);
							activity.alternateCodeView.setVisibility(View.VISIBLE);
							PreferenceHelper.getInstance(activity.getActivity2()).putStringAsync(LoginBeforeActivity.Companion.getSoundStateKey(), "noForgetSound");
							activity.voiceCodeView.setTextColor(ContextCompat.getColor(activity.getActivity2(), R.color.orange_7));
						}
					}
					break;
				}
				// Restores the SMS button, hides the resend and alternate views and saves
				// "noForgetSound". The voice view is restored only when sendSmsCode has set
				// countingDown.
				case MSG_COUNTDOWN_END: {
					activity.resendAllowed = false;
					activity.smsButton.setVisibility(View.VISIBLE);
					activity.smsButton.setEnabled(true);
					activity.resendView.setVisibility(View.GONE);
					activity.alternateCodeView.setVisibility(View.GONE);
					PreferenceHelper.getInstance(activity.getActivity2()).putStringAsync(LoginBeforeActivity.Companion.getSoundStateKey(), "noForgetSound");
					if (!activity.countingDown) {
						return;
					}
					// After a voice request the view is only re-enabled with its label, because
					// its listener is still attached; otherwise showVoiceButton sets the label,
					// shows the view and attaches the listener.
					if (activity.voiceRequested) {
						activity.voiceCodeView.setText(Html.fromHtml("<font color='#FD5746'>获取语音验证</font>"));
						activity.voiceCodeView.setEnabled(true);
					} else {
						activity.showVoiceButton(true);
					}
				}
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		MyApplication.setCountdownListener(this);
		if (MyApplication.countdown != 0) {
			MyApplication.startCountdown();
		}
	}
}
