package com.zenvobex.wzproject.work.model;

import java.io.Serializable;

public class MailAddModel implements Serializable {

}
