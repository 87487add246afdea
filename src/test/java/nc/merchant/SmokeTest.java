package nc.merchant;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nc.merchant.view.activities.ScannerActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ScannerActivity a = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        assertEquals("Login", ((Button) a.findViewById(R.id.login)).getText().toString());
    }
}
