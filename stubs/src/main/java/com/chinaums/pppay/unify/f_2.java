// Stand-in for China UMS unified pay (com.chinaums.pppay.unify, not served here), under the names the app calls: a pay request (a pay data, b pay channel).
package com.chinaums.pppay.unify;

public class f_2 {
    public String a, b;
}
