package nc.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welderel.redemption.sdk.NC;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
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
        backend.stop();
        NC.logout(context());
        NC.setLocales(Collections.emptyList());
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

    protected static Intent awaitStarted(Activity from, Class<?> activity) {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(activity.getName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
