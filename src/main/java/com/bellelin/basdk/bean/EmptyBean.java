package com.bellelin.basdk.bean;

/**
 * Value holder a request writes from (see its writeBody).
 */
public class EmptyBean {

}
