// Stand-in for the ID-card capture screen that Megvii's ID-card quality SDK drives (com.megvii.idcardquality, not
// served here; device-only native detector): with no detector it captures nothing and returns as cancelled.
package com.dradevio.megvii.ocr.activity;

import android.app.Activity;
import android.os.Bundle;

public class IDCardDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
