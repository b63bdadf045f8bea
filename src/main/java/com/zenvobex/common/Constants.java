package com.zenvobex.common;

public class Constants {

     /**
      * Null until assigned elsewhere.
      */
     public static String BASE_URL;


    /**
     * Mutable static; a change here affects every reader.
     */
    public static  int EXTRA_SELECT_COUNT = 3;

}
