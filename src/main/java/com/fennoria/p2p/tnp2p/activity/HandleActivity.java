/*
 * Handles links opened through two schemes named in string resources; onCreate and onNewIntent
 * both pass their intent to handleIntent. For each link it reads the sign query parameter and
 * compares it with a signature that ApiRequestBuilder computes over the link without that
 * parameter. On a match it posts a sticky UriIntentModel on EventBus. It then opens MainActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finishes itself whenever the intent is non-null.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.model.UriIntentModel;

import org.greenrobot.eventbus.EventBus;

import com.fenlalia.libaray.util.Logger;

public class HandleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent != null) {
			Uri uri = intent.getData();
			String scheme = uri.getScheme();
			String schemePattern = getString(R.string.js_scheme);
			String schemePatternAuto = getString(R.string.intent_scheme_auto);
			if (scheme.equals(schemePattern)) {
				String uriString = uri.toString();
				if (!TextUtils.isEmpty(uriString)) {
					String[] parts = uriString.split(schemePattern + "://");
					if (parts.length > 1) {
						String path = parts[1];
						// The remainder is parsed again so its sign value, "S" in the example, can
						// be read.
						Uri signInfo = Uri.parse(path);
						// In the example this yields "h/x?a=1", the text that is signed.
						String url = stripSignParam(path);
						if (!TextUtils.isEmpty(url)) {
							String sign = signInfo.getQueryParameter("sign");
							String computedSign = ApiRequestBuilder.getInstance().sign(url);
							// The event is posted only when the sign parameter equals the
							// signature recomputed over the URL without its sign part, and nothing
							// follows the sign part. Navigation to MainActivity happens either way.
							if (!TextUtils.isEmpty(computedSign)
									&& computedSign.equals(sign)
									&& uriString.equals(schemePattern + "://" + path)
									&& signIsLast(path, url)) {
								// The equality check holds only when the link starts with the
								// separator and contains it nowhere else; otherwise parts[1] is
								// only a fragment of the link.
								EventBus.getDefault().postSticky(new UriIntentModel(sign, uriString));
							}
						}
						Intent router = new Intent();
						router.setClass(this, MainActivity.class);
						router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(router);
					}
				}
			} else if (scheme.equals(schemePatternAuto)) {
				// The event needs a matching host, a matching path prefix and a valid sign, but
				// MainActivity opens whenever host and path are both non-empty.
				String host = uri.getHost();
				String path = uri.getPath();
				Logger.log(TAG, "尝试打开 : " + uri.toString());
				if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
					if (host.equals(getString(R.string.intent_host_auto))) {
						if (path.startsWith(getString(R.string.intent_path_prefix))) {
							String sign = uri.getQueryParameter("sign");
							String url = stripSignParam(uri.toString());
							String computedSign = ApiRequestBuilder.getInstance().sign(url);
							if (!TextUtils.isEmpty(computedSign)
									&& computedSign.equals(sign)
									&& signIsLast(uri.toString(), url)) {
								EventBus.getDefault().postSticky(new UriIntentModel(sign, uri.toString()));
							}
						}
					}
					Intent router = new Intent();
					router.setClass(this, MainActivity.class);
					router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(router);
				}
			} else if (scheme.equals(schemePatternAuto)) {
				String host = uri.getHost();
				String path = uri.getPath();
				Logger.log(TAG, "尝试打开 : " + uri.toString());
				if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path)) {
					if (host.equals("www.finance.example")) {
						if (path.startsWith(getString(R.string.intent_path_prefix))) {
							String sign = uri.getQueryParameter("sign");
							String url = stripSignParam(uri.toString());
							String computedSign = ApiRequestBuilder.getInstance().sign(url);
							if (!TextUtils.isEmpty(computedSign) && sign.equals(computedSign)) {
									EventBus.getDefault().postSticky(new UriIntentModel(sign, uri.toString()));
							}
						}
					}
					Intent router = new Intent();
					router.setClass(this, MainActivity.class);
					router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(router);
				}
			}
			finish();
		}
	}

	/**
	 * Returns the text before the first "?sign=", or else before the first "&sign="; the "?" is
	 * escaped because split takes a regex. It returns null when neither marker is found, and also
	 * for "x?sign=", because split drops the empty trailing part and leaves one element.
	 */
	private String stripSignParam(String path) {
		String result = null;
		String[] parts = path.split("\\?sign=");
		if (parts.length > 1) {
			result = parts[0];
		} else {
			parts = path.split("&sign=");
			if (parts.length > 1) {
				result = parts[0];
			}
		}
		return result;
	}

	/**
	 * Tells whether only the sign parameter follows the given prefix of path.
	 */
	private boolean signIsLast(String path, String prefix) {
		// The tail starts at the separator before sign, so the search for '&' starts at index 1.
		// "&sign=S" passes, while "&sign=S&b=2" and "&sign=S#f" fail.
		String tail = path.substring(prefix.length());
		return tail.indexOf('&', 1) < 0 && tail.indexOf('#') < 0;
	}
}
