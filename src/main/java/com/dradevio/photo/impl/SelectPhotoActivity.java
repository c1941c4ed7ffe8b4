/*
 * Hosts SelectPhotoFragment as a fragment with no view and turns its outcome into this activity's
 * result. The config arrives as the "config" extra and is handed to the fragment's arguments. The
 * fragment's listener finishes the activity with RESULT_OK and the result intent, whose extras
 * carry the real Success flag and code.
 */
package com.dradevio.photo.impl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class SelectPhotoActivity extends FragmentActivity {

    SelectPhotoFragment fragment;
    private void finishWithSuccess(Intent data) {
       finishWithResult(data, true);
    }

    private void finishWithResult(Intent data, boolean success) {
        if (success) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, getOrCreate finds the fragment the manager restored under its tag, so
        // that same instance is reused here.
        fragment = SelectPhotoFragment.getOrCreate(this, (SelectPhotoConfig) getIntent().getParcelableExtra("config"));
        // The listener is a plain field, not saved state, so it has to be set again on every
        // onCreate, recreation included.
        fragment.setResultListener(data -> finishWithSuccess(data));
        if (savedInstanceState == null) {
            if (!SelectPhotoFragment.addFragment(this
                    , fragment
                    , SelectPhotoFragment.fragmentTag)) {
                Intent data = new Intent("com.dradevio.photo.broadcast");
                data.putExtra("Success", false);
                data.putExtra("code", -3);
                data.putExtra("Message", "无法打开");
                finishWithResult(data, false);
            }
        } else {
            Log.e("Finals", "always exit");
        }
    }
}
