/*
 * Brand name constants, one string per manufacturer, spelled with the case each string uses (e.g.
 * "samsung" and "vivo" in lower case, "ZTE" and "LENOVO" in upper case). An exact comparison
 * against them must therefore match that case.
 */
package com.zenvobex.badgelibrary;

/**
 * 手机品牌
 */
public class MobileBrand {

    //华为
    public static final String HUAWEI = "Huawei";
    //乐视
    public static final String LETV = "Letv";
    //魅族
    public static final String MEIZU = "Meizu";
    //小米
    public static final String XIAOMI = "Xiaomi";
    //三星
    public static final String SAMSUNG = "samsung";
    //索尼
    public static final String SONY = "Sony";
    //中兴
    public static final String ZTE = "ZTE";
    //酷派
    public static final String YULONG = "YuLong";
    //联想
    public static final String LENOVO = "LENOVO";

    public static final String LG = "LG";


    //OPPO
    public static final String OPPO = "OPPO";

    //vivo
    public static final String VIVO = "vivo";



}
