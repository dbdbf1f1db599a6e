/*
 * Drives openPic on the home screen and checks the preview end to end. A blank argument starts
 * nothing. A real url starts openPicActivity with that url as its extra; the preview fetches the
 * picture from a local MockWebServer into iv_pic.
 */
package com.example.jx_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.widget.ImageView;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.R;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The page's picture preview: openPic opens the picture full screen, and a tap closes it. */
public class OpenPicActivityTest extends AppTestCase {

    @Test
    public void openPicShowsThePictureUntilTapped() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // An empty argument must not start any screen.
        js(main, "openPic", "");
        assertNull(startedActivity(main));

        MockWebServer server = new MockWebServer();
        // The server returns the decoded PNG fixture once, with an image content type, so the
        // preview has real bytes to decode.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(Base64.decode(PNG, Base64.DEFAULT))));
        server.start();
        String url = server.url("/files/payslip.png").toString();
        js(main, "openPic", url);
        openPicActivity preview = follow(main, openPicActivity.class);
        assertEquals(url, preview.getIntent().getStringExtra("url"));

        ImageView picture = preview.findViewById(R.id.iv_pic);
        // The picture loads asynchronously. Polling up to 100 × 50 ms while idling gives the
        // drawable time to arrive.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(picture.getDrawable());
        // takeRequest confirms that the preview asked for exactly the path it was given.
        assertEquals("/files/payslip.png", server.takeRequest().getPath());
        server.shutdown();

        picture.performClick();
        assertTrue(preview.isFinishing());
    }
}
