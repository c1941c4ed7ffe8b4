// Stand-in for Megvii (Face++) SDKs (com.megvii, not served here; device-only native code): a liveness result file.
package com.megvii.lv5.sdk.bean;

public class MegliveLocalFileInfo {}
