package authmodel;

import java.io.Serializable;

/** Token and business id that start one real-name verification. */
public class AuthConfig implements Serializable {
    public String token;
    public String bizId;

    public AuthConfig(String token, String bizId) {
        this.token = token;
        this.bizId = bizId;
    }
}
