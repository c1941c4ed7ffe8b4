// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): a chat user's display data.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname, avatar;

    public EaseUser(String username) { this.username = username; }

    public String getUsername() { return username; }

    public String getNickname() { return nickname == null ? username : nickname; }

    public void setNickname(String value) { nickname = value; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String value) { avatar = value; }
}
