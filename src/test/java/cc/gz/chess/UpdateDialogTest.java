/*
 * Drives UpdateDialog end to end. A local HTTP server serves the package, and the dialog's OK
 * button starts a FileDownloader download. The test then waits for either the installer intent or
 * the failure toast. The Cancel test needs no download.
 */
package cc.gz.chess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    /**
     * 14 bytes repeated 1000 times, 14000 bytes in all, later compared byte for byte with the
     * saved file.
     */
    private final byte[] apk = "package bytes\n".repeat(1000).getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private AppActivity activity;
    private UpdateDialog dialog;

    @Before
    public void showDialog() throws Exception {
        // Port 0 lets the system pick a free port, which download reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served; any other path, such as /missing.apk, gets the server's 404.
        server.createContext("/chess.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(apk);
            }
        });
        server.start();
        activity = Scripts.start();
        dialog = new UpdateDialog(activity);
        dialog.setTitle("新版本 1.2");
        dialog.setSummary("修复了已知问题");
        dialog.show();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Clicks OK as the user would, with the download service that Android would start. */
    private Button download(String path) throws InterruptedException {
        dialog.setPackageUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // The download service is built and started by hand, with is_foreground set to false,
        // because Robolectric starts no service on its own.
        FileDownloader.setup(activity.getApplication());
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                new Intent().putExtra("is_foreground", false)).create().startCommand(0, 1);
        Button ok = dialog.findViewById(R.id.update_ok);
        ok.performClick();
        // The button stays disabled while the download runs.
        assertFalse(ok.isEnabled());
        // Runs up to 200 rounds, each moving the main looper clock on by 50 ms and sleeping 20 ms,
        // and ends early once the installer is launched or a toast is shown.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null
                && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return ok;
    }

    @Test
    public void okDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        assertEquals("新版本 1.2", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.update_summary)).getText().toString());
        Button ok = download("/chess.apk");
        assertTrue(ok.getText().toString().startsWith("已下载 "));

        // The package is offered to the installer as a content URI under the
        // cc.gz.chess.fileprovider authority, with read permission granted. The cached file holds
        // exactly the bytes that were served.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://cc.gz.chess.fileprovider/cache/update.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), "update.apk").toPath()));
    }

    @Test
    public void aFailedDownloadSaysSoAndLetsOkBePressedAgain() throws Exception {
        Button ok = download("/missing.apk");
        // After a failure the toast is shown, OK is enabled again and no installer is started.
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(ok.isEnabled());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anIncompatibleUpdateHidesCancelAndCancelCloses() {
        View cancel = dialog.findViewById(R.id.update_cancel);
        // An incompatible update can't be declined, so Cancel is hidden; once the update is
        // compatible again, Cancel closes the dialog.
        dialog.setIncompatible(true);
        assertEquals(View.GONE, cancel.getVisibility());
        dialog.setIncompatible(false);
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }
}
