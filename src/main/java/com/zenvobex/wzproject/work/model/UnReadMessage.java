package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class UnReadMessage implements Serializable {

}
