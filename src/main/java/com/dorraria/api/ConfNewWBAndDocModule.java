/*
 * Holds a share-document request code, a save path prefix and a logger, with an empty constructor
 * and an empty clear method.
 */
package com.dorraria.api;

import com.dorraria.activity.ConfWithDataActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfNewWBAndDocModule {
    public static final int TB_CONF_SHARE_DOC = 99;
    
    private String DOC_SAVE_PATH_PRE = "/sdcard/dorraria/doc/";

    private Logger LOG = LoggerFactory.getLogger(ConfWithDataActivity.class);

    public ConfNewWBAndDocModule() {
    }

    public void clear() {

    }

}
