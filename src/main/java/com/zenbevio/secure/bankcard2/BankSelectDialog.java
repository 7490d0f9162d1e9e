/*
 * Full-screen translucent dialog that lists the bank cards from the session's pay config, read
 * once at construction. Its view tree is built in the constructor, so onCreate only installs it.
 * The list adapter and the item and root click listeners all receive the dialog itself.
 */
package com.zenbevio.secure.bankcard2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbevio.secure.model.SessionInfo;
import com.zenbevio.secure.d.BankDialogLayout;
import com.zenbevio.secure.d.ViewIds;

import java.util.List;

public class BankSelectDialog extends Dialog {
    private View rootView;
    BankListAdapter adapter;
    private ListView bankListView;
    private View dismissArea;
    List bankItems;
    final Context context;
    SessionInfo payRecord;
    CardSelectCallback callback;

    public BankSelectDialog(Context context, SessionInfo sessionInfo,
                            CardSelectCallback bankcard) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // dimAmount runs from 0 to 1, so the window behind is dimmed just under half way; it is
        // set before the dialog is shown.
        getWindow().getAttributes().dimAmount = 0.47f;
        this.context = context;
        this.bankItems = sessionInfo.getPayConfig().bankCards;
        this.payRecord = sessionInfo;
        this.callback = bankcard;
        initViews();
    }

    private void initViews() {
        rootView = new BankDialogLayout(this.context);
        dismissArea = rootView.findViewById(ViewIds.dismissArea);
        bankListView = (ListView) rootView.findViewById(ViewIds.bankSelectList);
        // Clicks anywhere on the root view go to a DismissClickListener holding this dialog.
        rootView.setOnClickListener(new DismissClickListener(this));
        adapter = new BankListAdapter(this);
        bankListView.setAdapter(this.adapter);
        bankListView
                .setOnItemClickListener(new BankSelectItemClickListener(this));
    }

    private void onShown() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onShown is an empty hook that runs each time the dialog attaches to its window.
        onShown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is MATCH_PARENT for both width and height, so the built layout fills the window.
        setContentView(rootView, new ViewGroup.LayoutParams(-1, -1));
    }
}
