/*
 * Holds a name plus type and state codes, both -1 until set, and folds the two codes into one
 * status value.
 */
package com.bellelin.basdk.data;

/**
 * 状态信息
 */
public class StateInfo {

    private String name;

    private int type = -1;

    private int state = -1;

    public StateInfo() {
    }

    /**
     * A positive state wins and gives 1. Otherwise type is returned, with an unset -1 mapped to 0.
     * For example, state 0 and type 3 give 3.
     */
    public int getStatus(){
        if (state > 0) {
            return 1;
        }else{
            if (type == -1) {
                return 0;
            }
            return type;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
