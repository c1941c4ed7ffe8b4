// Stand-in for Tencent GDT ads (com.qq.e, not served here): ads are not served here; loads answer "no ad".
package com.qq.e.comm.util;

public enum VideoAdValidity { VALID, OVERDUE, SHOWED, NONE_CACHE }
