package com.bellelin.im.util;

import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.im.config.AppConfig;
import com.bellelin.im.data.BAContact;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactSorter {

    public static List<BAUser> sortFriends(List<BAUser> list) {
        Collections.sort(list, new Comparator<BAUser>() {
            @Override
            public int compare(BAUser lhs, BAUser rhs) {
                // Users with an empty name spelling come before all others and compare equal
                // among themselves.
                boolean lEmpty = TextUtils.isEmpty(lhs.getNameSP());
                boolean rEmpty = TextUtils.isEmpty(rhs.getNameSP());
                if (lEmpty || rEmpty) {
                    return (lEmpty ? 0 : 1) - (rEmpty ? 0 : 1);
                }
                return lhs.getNameSP().compareToIgnoreCase(rhs.getNameSP());
            }
        });
        return list;
    }

    public static List<BAUser> sortUsersByName(List<BAUser> list) {
        return sortFriends(list);
    }

    /**
     * @param contacts:原始列表:
     * @return List<BAContact>:按特定规则排序以后的列表
     */
    public static List<BAContact> sortContacts(List<BAContact> contacts) {
        if (null == contacts) {
            return null;
        }

        // The 0x100 bit of the client flag decides whether online status takes part in ordering
        // people.
        final boolean isHideOrg = 0 == (AppConfig.getInstance().getClientFlag() & 0x100);
        Collections.sort(contacts, new Comparator<BAContact>() {
            @Override
            public int compare(BAContact lValue, BAContact rValue) {
                int out = 0;
                // 8 为组织，13 为人员；其他内容（标题、入口等）排在其前，彼此视为相等
                final boolean lSorted = lValue.getItemType() == 8 || lValue.getItemType() == 13;
                final boolean rSorted = rValue.getItemType() == 8 || rValue.getItemType() == 13;
                if (lSorted && rSorted) {
                    // Organizations (8) go before people (13); items of other types (titles,
                    // entries) precede them, compare equal among themselves and keep their
                    // relative order, since Collections.sort is stable.
                    if (lValue.getItemType() != rValue.getItemType()) {// 不同类组织和人员排序：优先以组织排序，再以人员排序
                        out = (lValue.getItemType() == 13) ? 1 : -1;
                    } else {// 同类型排序：人员排序是核心代码
                        if (lValue.getItemType() == 8) {// 组织排序：优先以index排序，再以id排序
                            // Lower index comes first; on equal index the numeric ID decides.
                            if (lValue.getIndex() < rValue.getIndex()) {
                                out = -1;
                            } else if (lValue.getIndex() > rValue.getIndex()) {
                                out = 1;
                            } else {
                                long lTmpID = 0;
                                // An ID that is not all digits counts as 0; a digit string beyond
                                // the range of long makes Long.valueOf throw.
                                if (TextUtils.isDigitsOnly(lValue.getID())) {
                                    lTmpID = Long.valueOf(lValue.getID());
                                }
                                long rTmpID = 0;
                                if (TextUtils.isDigitsOnly(rValue.getID())) {
                                    rTmpID = Long.valueOf(rValue.getID());
                                }

                                if (lTmpID < rTmpID) {
                                    out = -1;
                                } else if (lTmpID > rTmpID) {
                                    out = 1;
                                }
                            }

                        } else {// 人员排序：优先以状态排序， 再以index排序，再以名字排序，最后以id排序

                            // When the flag bit is clear, status is queried for both sides on
                            // every comparison, and any non-zero status counts as online.
                            if (isHideOrg) {
                                final boolean lVistiable = (BAManager.getInstance().queryUser(lValue.getID())) != 0;
                                final boolean rVistiable = (BAManager.getInstance().queryUser(rValue.getID())) != 0;

                                // 0是离线，其他在线
                                if (lVistiable && !rVistiable) {// 在线的在前
                                    out = -1;
                                } else if (!lVistiable && rVistiable) {
                                    out = 1;
                                }
                            }

                            if (out == 0) {
                                if (lValue.getIndex() < rValue.getIndex()) {
                                    out = -1;
                                } else if (lValue.getIndex() > rValue.getIndex()) {
                                    out = 1;
                                } else {
                                    // The name info is compared only when both sides have it; if
                                    // either is empty the ID alone breaks the tie.
                                    if (!TextUtils.isEmpty(lValue.getItemNameInfo()) && !TextUtils.isEmpty(rValue.getItemNameInfo())) {
                                        if (lValue.getItemNameInfo().compareToIgnoreCase(rValue.getItemNameInfo()) > 0) {
                                            out = 1;
                                        } else if (lValue.getItemNameInfo().compareToIgnoreCase(rValue.getItemNameInfo()) < 0) {
                                            out = -1;
                                        }
                                    }
                                    // 首拼都相等
                                    if (out == 0) {
                                        long lTmpID = 0;
                                        if (TextUtils.isDigitsOnly(lValue.getID())) {
                                            lTmpID = Long.valueOf(lValue.getID());
                                        }
                                        long rTmpID = 0;
                                        if (TextUtils.isDigitsOnly(rValue.getID())) {
                                            rTmpID = Long.valueOf(rValue.getID());
                                        }

                                        if (lTmpID < rTmpID) {
                                            out = -1;
                                        } else if (lTmpID > rTmpID) {
                                            out = 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (lSorted != rSorted) {
                    out = lSorted ? 1 : -1;
                }
                return out;
            }
        });

        return contacts;
    }
}
