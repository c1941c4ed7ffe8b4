package com.dradevio.permission.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradevio.permission.PermissionReceiver;

/**
 * Headless fragment base of the permission requests: reads the request from its arguments and hands
 * the result intent to its listener.
 */
public class FragmentBase extends Fragment {
    public static final String FRAGMENT_TAG = "permission_fragment";

    protected Context context;
    protected String[] permissions;
    protected String[] permissionDesc;
    protected int permissionType;
    private PermissionReceiver.ResultListener resultListener;

    public void setResultListener(PermissionReceiver.ResultListener listener) {
        this.resultListener = listener;
    }

    protected void parseArguments(Bundle args) {
        if (args != null) {
            permissions = args.getStringArray("permissions");
            permissionDesc = args.getStringArray("permissionDesc");
            permissionType = args.getInt("permission_type");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments());
    }

    protected void sendResult(String[] permissions, boolean[] results) {
        Intent intent = new Intent();
        intent.putExtra("permissions", permissions);
        intent.putExtra("result", results);
        intent.putExtra("permission_type", permissionType);
        if (resultListener != null) {
            resultListener.onResult(intent);
        }
    }
}
