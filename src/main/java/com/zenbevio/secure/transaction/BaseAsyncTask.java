/*
 * Subclasses supply doInBackground, which must return a JSONObject or null, and onSuccess. The
 * base class owns the progress dialog and closes it on both completion and cancellation. A null
 * answer ends quietly, with neither onSuccess nor onResponse called.
 */
package com.zenbevio.secure.transaction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbevio.secure.util.PayUtils;

import org.json.JSONObject;

/**
 * One request to the pay server: doInBackground builds and sends it, the answer comes back on the
 * main thread. ret_code "0000" goes to onSuccess, any other code to onResponse, whose default shows
 * ret_msg. Built with a message, a progress dialog shows that message while the request runs.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    public Context context;
    private final String loadingMessage;
    private ProgressDialog progressDialog;

    public BaseAsyncTask(Context context, int id) {
        this.context = context;
        this.loadingMessage = null;
    }

    public BaseAsyncTask(Context context, String message) {
        this.context = context;
        this.loadingMessage = message;
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs an Activity window that is not finishing. A plain Context or an empty
        // message leaves progressDialog null, which dismissDialog accepts.
        if (!TextUtils.isEmpty(loadingMessage) && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            // Indeterminate and not cancelable, so the user cannot close it with back while the
            // request runs.
            progressDialog = ProgressDialog.show(context, null, loadingMessage, true, false);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        PayUtils.dismissDialog(progressDialog);
        onResult((JSONObject) result);
    }

    @Override
    protected void onCancelled() {
        // A cancelled task never reaches onPostExecute, so the dialog must also be closed here.
        PayUtils.dismissDialog(progressDialog);
    }

    protected void onResult(JSONObject response) {
        handleResponse(response);
    }

    protected void handleResponse(JSONObject response) {
        if (response == null) {
            return;
        }
        // A missing ret_code reads as "", which is not "0000", so that answer goes to onResponse.
        String retCode = response.optString("ret_code", "");
        if ("0000".equals(retCode)) {
            onSuccess(response);
        } else {
            onResponse(response, retCode, response.optString("ret_msg", ""));
        }
    }

    /**
     * Can be overridden for codes that need more than a toast. An empty ret_msg shows nothing.
     */
    public void onResponse(JSONObject response, String ret_code, String ret_msg) {
        if (!TextUtils.isEmpty(ret_msg)) {
            PayUtils.showToast(context, ret_msg, Toast.LENGTH_SHORT);
        }
    }

    public abstract void onSuccess(JSONObject response);
}
