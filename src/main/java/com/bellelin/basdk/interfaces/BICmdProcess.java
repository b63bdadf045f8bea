/*
 * Contract for command handlers whose boolean result tells the dispatcher whether the command was
 * consumed.
 */
package com.bellelin.basdk.interfaces;

import com.bellelin.basdk.cmd.BABaseCommand;

/**
 * cmd 处理接口
 */
public interface BICmdProcess {

    boolean process(BABaseCommand cmd);

}
