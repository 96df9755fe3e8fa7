/*
 * Drives MainActivity under Robolectric by turning the two pickers, pressing views, and checking
 * the text views and the banner web view. A step is a picker turn or a dialog close, and each one
 * raises activity.adStage. Every third step shows either a banner fetched from AdServer, which is
 * reached by pointing the JVM's HTTP proxy at it, or the contact line. The fetch finishes after
 * the step returns, so fetchedBanner polls and idles the main looper. stopServer undoes the server
 * and the proxy after each test.
 */
package info.ralrolia.findzodiac;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import adserver.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The second banner has &, < and > in its title and & in its link, so SECOND checks that the
     * activity escapes both.
     */
    static final String BANNERS = "[{\"title\": \"Lịch\", \"link\": \"http://a.example/\", \"imageUrl\": \"http://a.example/a.png\"},"
            + " {\"title\": \"Tuổi & <Mệnh>\", \"link\": \"http://b.example/?x=1&y=2\", \"imageUrl\": \"http://b.example/b.png\"}]";
    static final String FIRST = "<a href=\"http://a.example/\"> <img src=\"http://a.example/a.png\" height=\"50px\" style=\"float:left; padding-right:3px;\">Lịch</a>";
    static final String SECOND = "<a href=\"http://b.example/?x=1&amp;y=2\"> <img src=\"http://b.example/b.png\" height=\"50px\" style=\"float:left; padding-right:3px;\">Tuổi &amp; &lt;Mệnh&gt;</a>";

    /**
     * JUnit builds a new test instance per method, so every test starts with a freshly created
     * activity.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    NumberPicker yearPicker = activity.findViewById(R.id.npkYear);
    NumberPicker canChiPicker = activity.findViewById(R.id.npkCanChi);
    /**
     * This is the clock's year, so the start-up checks follow the date the tests run on.
     */
    int year = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Only serveBanners sets this, and it stays null in other tests, which stopServer allows for.
     */
    HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
        // Clearing the proxy stops later tests from sending their requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Turns a picker as the widget does: sets the value, then tells its listener. */
    static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        // NumberPicker.setValue does not notify the listener, so the listener is called by hand
        // with the old and new values.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    ShadowWebView web() {
        return shadowOf((WebView) activity.findViewById(R.id.wvQuangCao));
    }

    String banner() {
        // Returns the data of the latest loadData call, which is the HTML the banner shows now.
        return web().getLastLoadData().data;
    }

    /** Waits for the banner that the third step fetches online, as the UI thread shows it. */
    String fetchedBanner() throws InterruptedException {
        // The check compares by identity, so the fetch counts as done once a new LoadData replaces
        // this one. It tries up to 500 times at 10 ms, about five seconds, and on timeout returns
        // whatever is shown.
        ShadowWebView.LoadData shown = web().getLastLoadData();
        for (int i = 0; i < 500 && web().getLastLoadData() == shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return banner();
    }

    /** Three steps, the count after which loadAd shows a banner. */
    void threeSteps() {
        // Sets the year to 1991, 1992 and 1993.
        for (int i = 1; i <= 3; i++) turn(yearPicker, 1990 + i);
    }

    void serveBanners() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for the proxy
        // setting.
        server = AdServer.serve(0, BANNERS.getBytes(StandardCharsets.UTF_8));
        // Through the proxy, any http URL the app opens reaches this server, whatever its host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) activity.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    void connect(int type) {
        // Marks a connected network of the given type as the active one.
        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void startShowsTheCurrentYear() {
        String[] stems = {"Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý"};
        String[] branches = {"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};
        // Year 4 maps to index 0 of both arrays, Giáp Tý. For 2024, 2020 % 10 = 0 and 2020 % 12 =
        // 4, which gives Giáp Thìn.
        String canChi = stems[(year - 4) % 10] + " " + branches[(year - 4) % 12];

        assertEquals(activity.getString(R.string.title_text), activity.getTitle().toString());
        assertEquals(year, yearPicker.getValue());
        // The Can Chi picker counts from 1, so its label sits at value - 1.
        assertEquals(canChi, canChiPicker.getDisplayedValues()[canChiPicker.getValue() - 1]);
        assertTrue(text(R.id.txvAmLich).startsWith("Năm: " + canChi + "\n"));
        assertTrue(text(R.id.txvDuongLich).contains(canChi + "|" + year + ", "));
        // No step has been taken yet, so the contact line is shown.
        assertEquals(activity.getString(R.string.lienhe), banner());
    }

    @Test
    public void yearGivesItsCanChi() {
        // For 1924, (1924 - 4) % 10 = 0 and % 12 = 0, which is Giáp Tý, the picker's value 1.
        turn(yearPicker, 1924);

        String lunar = text(R.id.txvAmLich);
        assertTrue(lunar, lunar.startsWith("Năm: Giáp Tý\nNgũ hành: Hải Trung Kim\nBảng Mệnh: Kim\nGiải Thích: Bởi Ngũ Hành của Tý"));
        assertEquals(R.drawable.ti, shadowOf(((ImageView) activity.findViewById(R.id.imgvConGiap)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ti, shadowOf(((ImageView) activity.findViewById(R.id.imgvConGiap2)).getDrawable()).getCreatedFromResId());
        assertEquals(1, canChiPicker.getValue());
        assertTrue(text(R.id.txvDuongLich).startsWith("Năm Giáp Tý đã qua là 1984"));
        assertEquals(1924, yearPicker.getValue());
    }

    @Test
    public void canChiGivesItsYearsInTheCurrentCycle() {
        // This is the start of the current 60-year cycle, counted from 1984. For 2025, 2025 - 41 =
        // 1984.
        int cycleStart = year - (year - 1984) % 60;

        turn(canChiPicker, 1);

        assertEquals(cycleStart, yearPicker.getValue());
        String solar = text(R.id.txvDuongLich);
        // The solar text pairs each Can Chi with a year as name|year, 12 years apart, so the cycle
        // year sits between the entries 12 years before and after it.
        assertTrue(solar, solar.contains("|" + (cycleStart - 12) + ", Giáp Tý|" + cycleStart + ", "));
        assertTrue(solar, solar.contains("|" + (cycleStart + 12) + ", "));
    }

    @Test
    public void longPressShowsTheLunarTextAndClosingCountsAStep() {
        TextView lunar = activity.findViewById(R.id.txvAmLich);
        lunar.performLongClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(lunar.getText().toString(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Đóng", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Closing the dialog counts as one step. Idling lets any work posted by the click run
        // before adStage is read again.
        int stage = activity.adStage;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stage + 1, activity.adStage);
    }

    @Test
    public void everyThirdStepOnlineShowsAServedBanner() throws Exception {
        serveBanners();
        connect(ConnectivityManager.TYPE_WIFI);

        // Kept so identity can show that the third step returns before the fetched banner replaces
        // it.
        ShadowWebView.LoadData shown = web().getLastLoadData();
        threeSteps();

        assertSame("the step waited for the server", shown, web().getLastLoadData());
        assertEquals(SECOND, fetchedBanner());
    }

    @Test
    public void theNextBannerDiffersFromTheLast() throws Exception {
        // There is no connect call here, because the network the shadow reports by default lets
        // the fetch go ahead.
        serveBanners();
        threeSteps();
        // This first fetch only sets the banner last shown. The fetches after it alternate between
        // FIRST and SECOND.
        fetchedBanner();

        threeSteps();
        assertEquals(FIRST, fetchedBanner());
        threeSteps();
        assertEquals(SECOND, fetchedBanner());
    }

    @Test
    public void withoutNetworkOrServerTheThirdStepShowsTheContactLine() throws Exception {
        serveBanners();
        threeSteps();
        fetchedBanner();

        // With no active network, the third step shows the contact line at once, so banner() is
        // read without polling.
        network().setActiveNetworkInfo(null);
        threeSteps();
        assertEquals(activity.getString(R.string.lienhe), banner());

        connect(ConnectivityManager.TYPE_MOBILE);
        threeSteps();
        assertEquals(FIRST, fetchedBanner());
        // Once the server is stopped the fetch fails, and the contact line arrives as a new load.
        server.stop(0);
        threeSteps();
        assertEquals(activity.getString(R.string.lienhe), fetchedBanner());
    }

    @Test
    public void networkTypeTellsWifiMobileAndNone() {
        connect(ConnectivityManager.TYPE_WIFI);
        assertEquals(MainActivity.WIFI_TYPE, MainActivity.getNetworkType(activity));
        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(MainActivity.MOBILE_TYPE, MainActivity.getNetworkType(activity));
        // Ethernet is neither Wi-Fi nor mobile, so it is reported as no network.
        connect(ConnectivityManager.TYPE_ETHERNET);
        assertEquals(MainActivity.NO_NETWORK_TYPE, MainActivity.getNetworkType(activity));
        network().setActiveNetworkInfo(null);
        assertEquals(MainActivity.NO_NETWORK_TYPE, MainActivity.getNetworkType(activity));
    }
}
