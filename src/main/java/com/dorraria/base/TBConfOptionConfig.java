/*
 * Holds one eagerly created, process-wide instance with a public flag that defaults to false.
 */
package com.dorraria.base;

public class TBConfOptionConfig {
  public boolean mbShowInviteView = false;

  private static TBConfOptionConfig confOptionConfig = new TBConfOptionConfig();

  public static TBConfOptionConfig getInstance() {
    return confOptionConfig;
  }
}
