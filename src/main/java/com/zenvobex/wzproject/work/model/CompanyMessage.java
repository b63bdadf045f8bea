package com.zenvobex.wzproject.work.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyMessage implements Serializable {
    private ArrayList<ItemMesage> list;
    private String name;

    public ArrayList<ItemMesage> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public static class ItemMesage implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
