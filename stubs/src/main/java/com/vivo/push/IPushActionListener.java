// Stand-in for vivo push (com.vivo.push, not served here; it needs the vivo push service on the device): told how a push switch request ended.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
