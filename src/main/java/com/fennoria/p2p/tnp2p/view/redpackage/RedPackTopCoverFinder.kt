/*
 * Acts as a zero-argument function that returns the top cover ImageView inside the given
 * RedPackView.
 */
package com.fennoria.p2p.tnp2p.view.redpackage

import android.view.View
import android.widget.ImageView
import com.fennoria.p2p.tnp2p.R

class RedPackTopCoverFinder(
        private val redPackView: RedPackView): () -> ImageView{
    override fun invoke(): ImageView  {
        // The lookup runs again on every call, and the cast throws if the id is absent or names a
        // non-ImageView.
        return redPackView.findViewById<View>(R.id.iv_redpack_top_cover) as ImageView
    }

}
