package authmodel;

import java.io.Serializable;

/** Outcome of one real-name verification, returned under "extra_auth_result". */
public class AliAuthResult implements Serializable {
    public boolean success;
    public String code;
    public String message;
    public String bizToken;
}
