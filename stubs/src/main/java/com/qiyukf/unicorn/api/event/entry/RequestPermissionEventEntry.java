// Stand-in for Qiyu customer service (com.qiyukf, not served here): the SDK asking for Android permissions in a scene.
package com.qiyukf.unicorn.api.event.entry;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionEventEntry {
    private int scenesType;
    private List<String> permissionList = new ArrayList<>();

    public int getScenesType() { return scenesType; }

    public List<String> getPermissionList() { return permissionList; }
}
