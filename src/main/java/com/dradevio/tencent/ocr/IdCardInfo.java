package com.dradevio.tencent.ocr;

import java.io.Serializable;

/**
 * Serializable so it can travel inside OcrResult in an Intent extra. OcrHelper fills only cardNum,
 * name, address, nation, office and orderNo.
 */
public class IdCardInfo implements Serializable {
    public int type;// 面类型
    public String address;// 地址
    public String backFullImageSrc;// 国徽面fullImageSrc 切图全貌图
    public String backWarning;// 国徽面报错
    public String birth;// 生日
    public String cardNum;// 身份证号
    public String clarity;// 清晰度
    public String frontFullImageSrc;// 人像面fullImageSrc 切图全貌图
    public String frontWarning;// 人像面报错
    public String multiwarning;// 身份证复印检测ID
    public String name;// 姓名
    public String nation;// 名族
    public String office;// 发证机关
    public String orderNo;// 随机订单号
    public String sex;// 性别
    public String sign;// 签名字段
    public String validDate;// 有效期
    public String ocrId;
}
