/*
 * Returns contact lists for a numeric list type by delegating to BAContactHelper. It also builds
 * the chain of organisation records reached by repeatedly looking up organisation codes from a
 * starting code. Both methods read through the application context stored at construction.
 */
package com.bellelin.im.ui.list;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.databases.DatabaseManager;
import com.bellelin.im.data.BAContact;
import com.bellelin.im.util.BAContactHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContactSearcher {
    private Context context;

    public ContactSearcher(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The keyword is passed as an organisation id for types 3 and 8 and as a grouping id for type
     * 9, and is ignored otherwise. Any type not listed returns an empty ArrayList.
     */
    public List<BAContact> queryContacts(String keyword, int type) {
        List<BAContact> list = new ArrayList<>();
        switch (type) {
            case 2:
                list = BAContactHelper.getRootOrgContacts(context);
                break;
            case 3:
                list = BAContactHelper.getChildContactListByOrgID(context, keyword);
                break;
            case 5:
                list = BAContactHelper.getGroupList(context);
                break;
            case 6:
                list = BAContactHelper.getDiscussList(context);
                break;
            case 7:
                list = BAContactHelper.getFriendGroupings(context);
                break;
            case 8:
                list = BAContactHelper.getChildContactListByOrgID(context, keyword);
                break;
            case 9:
                list = BAContactHelper.getFriendsByGroupingID(context, keyword);
                break;
        }
        return list;
    }

    /**
     * Only type 3 builds a chain. Each record found becomes a BAContact of type 8 added at the
     * front, and that record's own code is used for the next lookup. The loop stops when a lookup
     * fails or the code is empty. E.g. code A finds X carrying code B, then B finds Y with an
     * empty code: the result is [Y, X].
     */
    public LinkedList<BAContact> queryOrganizeChain(String code, int type) {
        LinkedList<BAContact> organizeChain = new LinkedList<>();
        if (type == 3) {
            // 沿组织编号逐级查找, 后找到的排在前面
            BAOrganize bao;
            do {
                bao = DatabaseManager.getOrganize(context, code);
                if (bao != null) {
                    BAContact contact = new BAContact(8);
                    contact.setID(bao.getID());
                    contact.setSsid(bao.getSsid());
                    contact.setName(bao.getName());
                    contact.setIndex(bao.getIndex());
                    organizeChain.addFirst(contact);

                    code = bao.getCode();
                }
            } while (bao != null && !TextUtils.isEmpty(code));
        }
        return organizeChain;
    }
}
