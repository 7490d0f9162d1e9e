/*
 * Starts the app to its home tab, has the home footer helper build and show the footer, and checks
 * that the footer view carries a data-binding object of the generated FooterFirstBinding type. The
 * check goes through DataBindingUtil.getBinding, so it only passes if the binding runtime's mapper
 * chose that class for the layout.
 */
package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fennoria.p2p.tnp2p.binding.FooterFirstBinding;
import com.fennoria.p2p.tnp2p.fragment.first.FirstFooterUtil;
import com.fennoria.p2p.tnp2p.fragment.first.FirstFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data-binding runtime that the binding classes rest on. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {

    /** The home footer binds through the mapper when the home data comes in. */
    @Test
    public void homeFooterIsBoundThroughTheMapper() {
        FirstFragment home = homeTab();
        // show() returns the inflated footer view, whose binding is then looked up.
        View footer = FirstFooterUtil.Companion.setUp(home).show();
        ViewDataBinding binding = DataBindingUtil.getBinding(footer);
        assertTrue("bound as " + binding, binding instanceof FooterFirstBinding);
        // The binding's moreText field has to be the same view object that the layout id resolves
        // to, not a copy.
        assertTrue(((FooterFirstBinding) binding).moreText == footer.findViewById(R.id.footer_first_more));
    }

    private static FirstFragment homeTab() {
        Activity main = AppDriver.start();
        // The home tab is looked up by the tag "FirstFragment"; a null here means the tab was not
        // shown under that tag.
        FirstFragment home = (FirstFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("FirstFragment");
        assertNotNull("home tab shown", home);
        return home;
    }
}
