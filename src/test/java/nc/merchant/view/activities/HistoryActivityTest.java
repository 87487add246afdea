package nc.merchant.view.activities;

import org.junit.Test;
import org.robolectric.Robolectric;

import nc.merchant.AppTest;

public class HistoryActivityTest extends AppTest {
    @Test
    public void loggedOutShowsLoginRequired() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }
}
