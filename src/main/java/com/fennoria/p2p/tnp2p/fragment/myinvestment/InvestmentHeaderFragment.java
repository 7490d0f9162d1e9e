package com.fennoria.p2p.tnp2p.fragment.myinvestment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoria.p2p.tnp2p.R;

/**
 * Shows the static header layout of an investment detail page; it binds no data.
 */
public class InvestmentHeaderFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the layout root is returned and the fragment
        // manager adds it to the container.
        View view = inflater.inflate(R.layout.layout_investment_detail_header, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
