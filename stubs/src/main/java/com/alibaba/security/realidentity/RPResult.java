// Stand-in for Aliyun real-person verification (com.alibaba.security, not served here; needs the camera and the vendor servers): the audit outcome.
package com.alibaba.security.realidentity;

public enum RPResult { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }
