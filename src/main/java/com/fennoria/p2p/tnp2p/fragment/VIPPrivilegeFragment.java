/*
 * Shows a VIP grade's privileges as one flat RecyclerView list. newInstance parcels the VIP model
 * and grade, and initData reads them and calls buildPrivilegeList. That method turns the model's
 * Privilege, Share and Shopping groups into rows. initListeners then gives the same list to both
 * the divider decoration and the adapter, along with four row layouts. privilegeList must
 * therefore be filled before initListeners runs.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.VIPPrivilegeAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.VIPGradeMode;
import com.fennoria.p2p.tnp2p.model.VIPModel;
import com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel;
import com.fennoria.p2p.tnp2p.view.PrivilegeDividerDecoration;

import java.util.ArrayList;

public class VIPPrivilegeFragment extends BaseFragment {

    private static final String VIP_MODEL_KEY = "vipModel";
    private static final String GRADE_KEY = "grade";
    private RecyclerView recyclerView;
    private VIPPrivilegeAdapter adapter;

    private VIPModel vipModel;
    private VIPGradeMode gradeMode;

    /**
     * Rows shown by the adapter and also read by the divider decoration.
     */
    private ArrayList<VIPPrivilegeBaseModel> privilegeList = new ArrayList<>();

    public static VIPPrivilegeFragment newInstance(VIPModel vipModel,VIPGradeMode gradeMode) {

        VIPPrivilegeFragment fragment = new VIPPrivilegeFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(VIP_MODEL_KEY,vipModel);
        bundle.putParcelable(GRADE_KEY,gradeMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_vip_privilege, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each model is taken only when it is present; a missing one leaves its field null.
        if(getArguments().getParcelable(VIP_MODEL_KEY) != null){
            vipModel = (VIPModel) getArguments().getParcelable(VIP_MODEL_KEY);
        }

        if(getArguments().getParcelable(GRADE_KEY) != null){
            gradeMode = (VIPGradeMode) getArguments().getParcelable(GRADE_KEY);
        }

        buildPrivilegeList();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView)findViewById2(R.id.list);
    }

    @Override
    protected void initListeners() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new PrivilegeDividerDecoration(ContextCompat.getColor(getContext(), R.color.grey_1),privilegeList));
        Log.e("mData",privilegeList.toString());
        adapter = new VIPPrivilegeAdapter(privilegeList,gradeMode,R.layout.item_vip_privilege_title,R.layout.item_vip_privilege,R.layout.item_vip_shopping,R.layout.item_vip_share);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onShown() {

    }

    /**
     * Builds rows in a fixed order: a Privilege header and one row per privilege, one Share row,
     * then a Shopping header and one row per shopping item. With 3 privileges, a share group and 2
     * shopping items, that gives 1+3+1+1+2 = 8 rows. A missing group adds no rows.
     */
    private void buildPrivilegeList(){
        if (vipModel.Enable.Privilege != null) {
            // Header rows have onlyShowTitle set to true and an empty groupType. Unlike item rows,
            // they are given no isLock value.
            VIPPrivilegeBaseModel itemInfo = new VIPPrivilegeBaseModel();
            itemInfo.groupTitle = vipModel.Enable.Privilege.Title;
            itemInfo.onlyShowTitle =true;
            itemInfo.groupType = "";
            itemInfo.isEnable = vipModel.Enable.isEnable;
            privilegeList.add(itemInfo);
            // Each item row repeats the group title and carries the group type, the lock and
            // enable flags, and its own bean.
            for (VIPModel.EnableBean.PrivilegeBean.PrivilegesBean bean : vipModel.Enable.Privilege.Privileges) {
                VIPPrivilegeBaseModel itemInfo1 = new VIPPrivilegeBaseModel();
                itemInfo1.groupTitle = vipModel.Enable.Privilege.Title;
                itemInfo1.onlyShowTitle =false;
                itemInfo1.groupType = "Privilege";
                itemInfo1.isLock = vipModel.Enable.isLock;
                itemInfo1.isEnable = vipModel.Enable.isEnable;
                itemInfo1.privilegeBean = bean;
                privilegeList.add(itemInfo1);
            }
        }

        // Share is a single row that is not a header and holds the whole group as its bean, so it
        // has no separate title row.
        if (vipModel.Enable.Share != null) {
            VIPPrivilegeBaseModel itemInfo = new VIPPrivilegeBaseModel();
            itemInfo.groupTitle = vipModel.Enable.Share.Title;
            itemInfo.onlyShowTitle =false;
            itemInfo.isLock = vipModel.Enable.isLock;
            itemInfo.groupType = "Share";
            itemInfo.isEnable = vipModel.Enable.isEnable;
            itemInfo.shareBean = vipModel.Enable.Share;
            privilegeList.add(itemInfo);
        }

        if (vipModel.Enable.Shopping != null) {
            VIPPrivilegeBaseModel itemInfo = new VIPPrivilegeBaseModel();
            itemInfo.groupTitle = vipModel.Enable.Shopping.Title;
            itemInfo.onlyShowTitle =true;
            itemInfo.groupType = "";
            itemInfo.isEnable = vipModel.Enable.isEnable;
            privilegeList.add(itemInfo);
            // Built the same way as the privilege items, but typed "Shopping" and holding the
            // shopping bean.
            for (VIPModel.EnableBean.ShoppingBean.ShoppingsBean bean : vipModel.Enable.Shopping.Shoppings) {
                VIPPrivilegeBaseModel itemInfo1 = new VIPPrivilegeBaseModel();
                itemInfo1.groupTitle = vipModel.Enable.Shopping.Title;
                itemInfo1.isLock = vipModel.Enable.isLock;
                itemInfo1.onlyShowTitle =false;
                itemInfo1.groupType = "Shopping";
                itemInfo1.isEnable = vipModel.Enable.isEnable;
                itemInfo1.shoppingBean = bean;
                privilegeList.add(itemInfo1);
            }

        }

    }

}
