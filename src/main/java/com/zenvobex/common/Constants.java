package com.zenvobex.common;

public class Constants {

     /**
      * The OA server (the address the download and page-image code had written in); the tests
      * and the start command point it at the stand-in on 127.0.0.1.
      */
     public static String BASE_URL = "http://203.0.113.10:10006";


    /**
     * Mutable static; a change here affects every reader.
     */
    public static  int EXTRA_SELECT_COUNT = 3;

}
