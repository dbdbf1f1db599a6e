// Stand-in for libzxing's camera scanner, a device that isn't here: it closes at once with
// RESULT_CANCELED. A real scan returns its text in the result Intent's "result" extra.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the real scanner, this always cancels, never opening the camera.
        setResult(RESULT_CANCELED);
        finish();
    }
}
