// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the kit's global settings: here, the user profile provider.
package com.hyphenate.easeui;

import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseIM {
    private static EaseIM instance;
    private EaseUserProfileProvider userProvider;

    public static synchronized EaseIM getInstance() {
        if (instance == null) instance = new EaseIM();
        return instance;
    }

    public EaseUserProfileProvider getUserProvider() { return userProvider; }

    public EaseIM setUserProvider(EaseUserProfileProvider provider) { userProvider = provider; return this; }
}
