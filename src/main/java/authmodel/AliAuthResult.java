package authmodel;

import java.io.Serializable;

/**
 * Outcome of one Ali real-person verification, handed back in the result intent.
 */
public class AliAuthResult implements Serializable {
    public boolean success;
    public String code = "";
    public String message = "";
    public String bizToken = "";
    public String realName = "";
    public String idNumber = "";
}
