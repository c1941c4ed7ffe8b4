package authmodel;

import java.io.Serializable;

/**
 * What the Ali verification screen needs: the verify token and the business id it belongs to.
 */
public class AuthConfig implements Serializable {
    public String token;
    public String bizId;

    public AuthConfig(String token, String bizId) {
        this.token = token;
        this.bizId = bizId;
    }
}
