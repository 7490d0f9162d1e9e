/*
 * A plain ConstraintLayout subclass that adds no behaviour of its own; only the three-argument
 * constructor calls init, which is empty.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class VIPCardView extends ConstraintLayout {
    public VIPCardView(Context context) {
        super(context);
    }

    public VIPCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VIPCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){

    }
}
