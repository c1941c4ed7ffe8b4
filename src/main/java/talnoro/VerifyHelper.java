/*
 * Thin wrappers around the phone-verification SDK's static calls. Each one turns a thrown
 * Exception into a printed stack trace and a false return instead of letting it propagate.
 */
package talnoro;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

public class VerifyHelper {
    public static boolean checkVerifyEnable(Context context){
        boolean toExecute = true;
        try{
            // Returns the SDK's own answer, and false can also mean the check threw.
            toExecute = JVerificationInterface.checkVerifyEnable(context);
        }catch (Exception e){
            e.printStackTrace();
            toExecute = false;
        }
        return toExecute;
    }

    public static boolean requestToken(Context context, int timeout, VerifyListener listener){
        boolean toExecute = true;
        try{
            // true only means getToken returned without throwing; the token or error arrives later
            // through listener.
            JVerificationInterface.getToken(context,timeout,listener);
        }catch (Exception e){
            e.printStackTrace();
            toExecute = false;
        }
        return toExecute;
    }

    public static boolean initSdk(Context context, int timeout, RequestCallback<String> callback){
        boolean toExecute = true;
        try{
            // As with requestToken, the init result reaches callback, and true just means the call
            // did not throw.
            JVerificationInterface.init(context,timeout,callback);
        }catch (Exception e){
            e.printStackTrace();
            toExecute = false;
        }
        return toExecute;
    }

    public static boolean isInitSuccess(){
        boolean toExecute = true;
        try{
            // On success the SDK value is returned directly, so the flag is read only after an
            // exception, and then it yields false.
            return JVerificationInterface.isInitSuccess();
        }catch (Exception e){
            e.printStackTrace();
            toExecute = false;
        }
        return toExecute;
    }

    public static void setDebugMode(boolean debugMode){
        // false is never forwarded, so this method can turn debug mode on but not off.
        if(debugMode){
            JVerificationInterface.setDebugMode(debugMode);
        }
    }
}
