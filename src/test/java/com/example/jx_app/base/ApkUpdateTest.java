/*
 * Tests how downloads started from the home page's web view are routed. An .apk download starts
 * DownAPKService, and the test runs that service itself. The service writes the file under a
 * VersionChecker folder and fills in the static Constants.apk_dir; the bridge calls apkIsExists
 * and apkInstall then report and install the file there. Other downloads go to the system
 * DownloadManager, but only once storage permission is held. Before that, the listener requests
 * permission with code 500 and enqueues nothing.
 */
package com.example.jx_app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.DownloadListener;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.service.DownAPKService;
import com.example.jx_app.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class ApkUpdateTest extends AppTestCase {

    /**
     * Package MIME type passed as the download's type, and expected back on the install intent.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Test
    public void apkDownloadIsSavedThenOfferedAndInstalled() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("APK-1.2.0"));
        server.start();
        try {
            grantStorage();
            MainActivity main = start(MainActivity.class, null);
            DownloadListener download = page(main).getDownloadListener();
            // The listener is called directly with the arguments a web view would pass. For the
            // apk it starts DownAPKService, not the system downloader.
            download.onDownloadStart(server.url("/download/jiaxin_app.apk").toString(), "ua", "", APK_TYPE, 9);
            Intent intent = startedService(DownAPKService.class);
            assertNotNull(intent);

            // Robolectric records started services but does not run them, so the test builds and
            // starts the service with the captured intent.
            Robolectric.buildService(DownAPKService.class, intent).create().startCommand(0, 1);
            // apk_dir is filled in by the service's background work. The loop waits up to about 5
            // s for it.
            for (int i = 0; i < 100 && Constants.apk_dir == null; i++) {
                Thread.sleep(50);
            }
            File apk = new File(Constants.apk_dir, "jiaxin_app.apk");
            assertEquals("VersionChecker", apk.getParentFile().getName());
            assertEquals("APK-1.2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

            // With the file present, apkIsExists answers through loadUrl with checkFile(1).
            // HomePageTest sees checkFile(0) when no file has been downloaded.
            js(main, "apkIsExists");
            assertEquals("javascript:checkFile(1)", page(main).getLastLoadedUrl());

            js(main, "apkInstall");
            // The install intent is ACTION_VIEW on the saved file's path, with the package type.
            Intent install = startedActivity(main);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(apk.getPath(), install.getData().getPath());
            assertEquals(APK_TYPE, install.getType());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void otherDownloadsGoToTheSystemAfterStoragePermission() {
        MainActivity main = start(MainActivity.class, null);
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = "https://app.example/files/payslip-2026-11.pdf";
        page(main).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 1024);
        // Without storage permission nothing is enqueued and permission is requested with code
        // 500. The same call after granting enqueues the url unchanged.
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertEquals(500, shadowOf(main).getLastRequestedPermission().requestCode);

        grantStorage();
        page(main).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 1024);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }
}
