package com.bellelin.im.util;

/**
 * The pinyin spellings of the older search, by their names ({@link PinyinUtils}).
 */
public class BACn2Spell {
    private BACn2Spell() {
    }

    public static String getPinYin(String text) {
        return PinyinUtils.toPinyin(text);
    }

    public static String getPinYinHeadChar(String text) {
        return PinyinUtils.toPinyinInitials(text);
    }
}
