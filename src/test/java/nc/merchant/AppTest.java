package nc.merchant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nineoldandroids.animation.ValueAnimator;

import com.welderel.redemption.sdk.NC;
import com.welderel.redemption.sdk.bean.CouponCode;
import com.welderel.redemption.sdk.bean.Endpoint;
import com.welderel.redemption.sdk.handler.LoginHandler;
import com.welderel.redemption.sdk.request.FindCouponCodes;
import com.welderel.redemption.sdk.request.FindEndpoint;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stand-in backend on the port nc.properties names, and puts NC
 * back as a new process finds it: logged out, with the locales that App.onCreate loads again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = StubBackend.start(StubBackend.DEFAULT_PORT);
    }

    @After
    public void resetApp() {
        stopBackend();
        NC.logout(context());
        NC.setLocales(Collections.emptyList());
        // the main looper's queue is emptied between tests: animations left running would never
        // get their frames, and would keep later ones from being scheduled
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Takes the backend away: requests then fail in transport.
     */
    protected void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds: answers of the backend reach the app there.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The actions of the local broadcasts of that action sent from now on.
     */
    protected static List<String> broadcasts(String action) {
        List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return sent;
    }

    /**
     * Logs in through the SDK, as LoginActivity does, on the merchant with that name.
     */
    protected static void logIn(String email, String password, String merchantName) {
        List<Endpoint> endpoints = new ArrayList<>();
        new FindEndpoint().email(email).onSuccess(endpoints::addAll).execute();
        await(() -> !endpoints.isEmpty());
        NC.MerchantAPI.configure(endpoints.stream().filter(e -> e.merchantName.equals(merchantName)).findFirst().get());
        boolean[] done = new boolean[1];
        NC.login(context(), email, password, new LoginHandler() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                throw new AssertionError(errorCode);
            }
        });
        await(() -> done[0]);
    }

    /**
     * The voucher with that code, as the logged-in merchant's server has it now.
     */
    protected static CouponCode voucher(String code) {
        List<CouponCode> found = new ArrayList<>();
        new FindCouponCodes().query(code, true).onSuccess((codes, query) -> found.addAll(codes)).execute();
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    protected static Intent awaitStarted(Activity from, Class<?> activity) {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(activity.getName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    protected static MaterialDialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The row at that position, scrolled into view.
     */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
