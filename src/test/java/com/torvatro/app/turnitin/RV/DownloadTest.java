/*
 * Drives the inbox adapter's download buttons under Robolectric: most tests put one inbox row on
 * screen, click a button and wait for the dialog the download ends with. Before each test a local
 * HttpServer starts that records every request URI and answers with a body naming the path, or 404
 * when the path contains "missing". The JVM's HTTP proxy properties send the app's absolute URLs
 * to that server, so each recorded URI is the full address the app asked for. Teardown stops the
 * server and clears the properties so later tests reach no proxy.
 */
package com.torvatro.app.turnitin.RV;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.torvatro.app.turnitin.R;
import com.torvatro.app.turnitin.VIEW_HOLDER.DATA_ADOPTER_INBOX;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The inbox's downloads, from a files server on loopback that the JVM's proxy settings point at. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own resumed activity to
     * host the list and its dialogs.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The server's handler adds from its own thread while the test thread polls the size in await,
     * hence a concurrent list.
     */
    final List<String> requests = new CopyOnWriteArrayList<>();
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Downloads land in this folder, which a host JVM lacks; deleting the two targets keeps a
        // file left by an earlier run from passing the byte checks.
        new File("/storage/emulated/0/").mkdirs();
        new File("/storage/emulated/0/essay.docx").delete();
        new File("/storage/emulated/0/report.pdf").delete();
        // Port 0 lets the system pick a free port, read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            byte[] body = ("served " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // Only paths containing "missing" fail, which serverErrorOffersTryAgain relies on;
            // giving the body length makes the reply fixed-length.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().contains("missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // HttpURLConnection's default proxy selection reads these properties, so requests to the
        // file host reach loopback with no DNS lookup.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        // Stops at once without waiting, and the properties are cleared so other test classes in
        // the same JVM do not route through a closed port.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Puts a one-row inbox list on screen: file and resultFile fill the fourth and eighth
     * constructor arguments, the ones the open and result buttons download. Height 800 is enough
     * to lay the row out, so position 0 is found.
     */
    View row(String file, String resultFile) {
        RecyclerView list = ListsTest.show(activity, new RecyclerView_INBOX(new ArrayList<>(Arrays.asList(
                new DATA_ADOPTER_INBOX("Essay", "1", "7", file, "2026-03-05", "2026-03-06", "12", resultFile))),
                activity), 800);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /**
     * Polls up to 500 times 10 ms, about 5 s, idling the main looper each round; listener calls
     * are posted to the main thread and run only when it is idled, so without it no completion
     * dialog would appear. The final assertion fails the test on timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * String.valueOf turns a null title into "null" rather than throwing, so await can keep
     * polling.
     */
    static String latestTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void downloadsTheFileAndItsResult() throws Exception {
        // Shows the two folders: the open button fetches sms/img/ plus the file value (here
        // uploads/essay.docx), the result button sms/file_reply/ plus the result file. Both are
        // saved under their last path segment.
        View row = row("uploads/essay.docx", "report.pdf");

        row.findViewById(R.id.cv_inbox_open_btn).performClick();
        // Completion callbacks wait for the looper to be idled, so right after the click the
        // latest dialog is still the progress one.
        AlertDialog spots = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("File Downloading", shadowOf(spots).getMessage().toString());
        assertTrue(spots.isShowing());
        await(() -> latestTitle().equals("Download Completed"));
        assertEquals(Arrays.asList("http://www.files.example/sms/img/uploads/essay.docx"), requests);
        assertArrayEquals("served /sms/img/uploads/essay.docx".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File("/storage/emulated/0/essay.docx").toPath()));

        row.findViewById(R.id.cv_inbox_result_download_btn).performClick();
        // The first download already left a "Download Completed" dialog, so the title alone would
        // pass at once; the second request must be recorded too.
        await(() -> requests.size() == 2 && latestTitle().equals("Download Completed"));
        assertEquals("http://www.files.example/sms/file_reply/report.pdf", requests.get(1));
        assertEquals("served /sms/file_reply/report.pdf",
                new String(Files.readAllBytes(new File("/storage/emulated/0/report.pdf").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void withoutConnectionAlertsAndRequestsNothing() {
        // Marking both mobile and Wi-Fi disconnected makes the app's connection check fail before
        // any request; idling then lets the alert show.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        row("essay.docx", "report.pdf").findViewById(R.id.cv_inbox_open_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Alert!", latestTitle());
        assertEquals("Check Your Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void wifiOnlyDeviceDownloads() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null mobile network info stands for a device without a mobile radio; the download must
        // still go through on Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        row("essay.docx", "report.pdf").findViewById(R.id.cv_inbox_open_btn).performClick();

        await(() -> latestTitle().equals("Download Completed"));
        assertEquals(Arrays.asList("http://www.files.example/sms/img/essay.docx"), requests);
    }

    @Test
    public void serverErrorOffersTryAgain() throws Exception {
        row("missing.docx", "report.pdf").findViewById(R.id.cv_inbox_open_btn).performClick();
        // A 404 ends in a dialog titled "Permission Denied" whose neutral button retries.
        await(() -> requests.size() == 1 && latestTitle().equals("Permission Denied"));
        Button tryAgain = ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Try Again", tryAgain.getText().toString());

        // Retrying asks for the same URL again, so a second identical request is recorded.
        tryAgain.performClick();
        await(() -> requests.size() == 2);
        assertEquals("http://www.files.example/sms/img/missing.docx", requests.get(1));
    }

    @Test
    public void permissionCheckerAsksForStorage() {
        // An empty list is enough, since only the permission request is checked; Robolectric
        // records it on the activity's shadow.
        new RecyclerView_INBOX(new ArrayList<>(), activity).permission_chker();

        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
