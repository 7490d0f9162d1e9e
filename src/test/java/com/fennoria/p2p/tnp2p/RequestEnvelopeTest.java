package com.fennoria.p2p.tnp2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ConfigJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The envelope rules of the request layer ({code, msg, sign, body}) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RequestEnvelopeTest {

    /**
     * Keeps whichever callback fired, and its reply, so a test can tell which path the request
     * layer took; done is the flag that post waits on.
     */
    private static final class Result<T> extends ObjectCallback<T> {
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<T> error = new AtomicReference<>();
        final AtomicBoolean done = new AtomicBoolean();

        @Override
        public void onSuccess(T response) {
            success.set(response);
            done.set(true);
        }

        @Override
        public void onError(T response) {
            error.set(response);
            done.set(true);
        }
    }

    @Before
    public void pointAtBackend() {
        // Only the backend is set up here, with no login, which is what lets the user info request
        // fail as an expired session.
        AppDriver.backend();
    }

    private static <T> Result<T> post(Class<T> cls, java.util.Map<String, String> params) {
        Result<T> result = new Result<>();
        // Targets the router URL with an empty path; the parameters alone name the call.
        VolleyUtils.postRequest("test", cls, ApiRequestBuilder.getP2pRouterUrl(""), params, result);
        // Waits up to 10 seconds, idling 50 ms per turn so that the Volley response can be
        // delivered on the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done.get() && System.currentTimeMillis() < end) {
            AppDriver.idle(50);
        }
        // Fails with "no answer" when neither callback ran within the time limit.
        assertTrue("no answer", result.done.get());
        return result;
    }

    @Test
    public void successCodeReachesOnSuccess() {
        Result<ConfigJsonBodyModel> result = post(ConfigJsonBodyModel.class, ApiRequestBuilder.getInstance().buildConfigParams());
        assertNotNull(result.success.get());
        // 0000 is the code the request layer counts as success.
        assertEquals("0000", result.success.get().getCode());
    }

    @Test
    public void errorCodeGoesToOnErrorAndShowsItsMessage() {
        // A wrong password makes the backend answer with an error code.
        Result<TokenUserJsonBodyModel> result = post(TokenUserJsonBodyModel.class,
                ApiRequestBuilder.getInstance().getLoginParams("13800000000", "wrong-password", null, null, null));
        assertNull(result.success.get());
        BaseJsonModel error = result.error.get();
        assertNotNull(error);
        assertTrue(!"0000".equals(error.getCode()));
        // The error path shows the reply's msg as a toast, word for word.
        assertEquals(error.getMsg(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredSessionBroadcasts1014() {
        Context app = RuntimeEnvironment.getApplication();
        AtomicBoolean relogin = new AtomicBoolean();
        // The receiver is registered before the request, because the broadcast goes out while the
        // reply is handled.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                relogin.set(true);
            }
        }, new IntentFilter("1014"));
        Result<UserJsonBodyModel> result = post(UserJsonBodyModel.class, ApiRequestBuilder.getInstance().buildUserInfoParams());
        // Without a login the user info call is refused with 1014, and the reply still reaches
        // onError.
        assertEquals("1014", result.error.get().getCode());
        assertTrue("1014 is broadcast for the re-login", relogin.get());
    }
}
