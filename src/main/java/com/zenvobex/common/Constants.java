package com.zenvobex.common;

public class Constants {

     /**
      * The OA server; AppConfig assigns it from its saved setting (setOaServer, read at start).
      */
     public static String BASE_URL;


    /**
     * Mutable static; a change here affects every reader.
     */
    public static  int EXTRA_SELECT_COUNT = 3;

}
