/*
 * Caches presence state per user id and keeps it current from server pushes. requestStates asks
 * the server only for ids not yet cached. 802 notices are acknowledged and merged into the cache
 * by updateState, and each merge is reported to the session. The cache lives in memory only and is
 * emptied by clearStates, either directly or through reset and resetAll.
 */
package com.bellelin.basdk.command;

import android.content.Context;
import android.text.TextUtils;

import com.bellelin.basdk.data.StateInfo;
import com.bellelin.basdk.listener.AllListener;
import com.bellelin.basdk.protocol.BaseCommand;
import com.bellelin.basdk.request.BaseRequest;
import com.bellelin.basdk.request.UserStatesRequest;
import com.bellelin.basdk.bean.SingleValue;
import com.bellelin.basdk.protocol.response.DefaultResponse;
import com.bellelin.basdk.protocol.response.UserStateNoticeResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserStateManager extends AbstractCommand {

    /**
     * Keyed by user id, which StateInfo stores as its name. requestStates fills it with
     * placeholders, and updateState fills it with received values.
     */
    private Map<String, StateInfo> userStates = new HashMap<>();

    public UserStateManager(AllListener session, Context context) {
        super(session, context);
    }

    public int getState(String userId) {
        StateInfo info = userStates.get(userId);
        // Ids that were never requested or received report 0.
        return info == null ? 0 : info.getStatus();
    }

    /**
     * 批量请求用户状态
     */
    public void requestStates(List<String> userIds) {
        StringBuilder sb = new StringBuilder();
        SingleValue single = new SingleValue();
        for (String id : userIds) {
            // An id is marked as requested by storing a placeholder at once, so repeat calls and
            // duplicates within the same list are not asked for again. For new ids a and b plus an
            // already cached c, the sent value is "a;b;" with a trailing separator. If every id is
            // already cached, nothing is sent.
            if (userStates.get(id) == null) {
                sb.append(id);
                sb.append(";");
                StateInfo info = new StateInfo();
                info.setName(id);
                userStates.put(id, info);
            }
        }
        String params = sb.toString();
        if (!TextUtils.isEmpty(params)) {
            single.setValue(params);
            notifyListener(new UserStatesRequest(single));
        }
    }

    public void clearStates() {
        userStates.clear();
    }

    public void reset() {
        clearStates();
    }

    public void resetAll() {
        reset();
    }

    public void updateState(StateInfo stateInfo) {
        StateInfo old = userStates.get(stateInfo.getName());
        if (old == null) {
            userStates.put(stateInfo.getName(), stateInfo);
        } else {
            // A field of -1 in the incoming info means the cached value is kept; only the other
            // field is overwritten. The cached object itself is modified, so the session receives
            // the same instance that stays in the map.
            old.setType(stateInfo.getType() == -1 ? old.getType() : stateInfo.getType());
            old.setState(stateInfo.getState() == -1 ? old.getState() : stateInfo.getState());
            stateInfo = old;
        }

        session.onUserStatusChanged(stateInfo);
    }

    @Override
    public boolean accepts(BaseCommand data) {
        if (data instanceof DefaultResponse) {
            DefaultResponse response = (DefaultResponse) data;
            switch (response.getCommandCode()) {
                case 768:
                    return true;
                case 802:
                    UserStateNoticeResponse stateNotice = new UserStateNoticeResponse(response);
                    // The notice is acknowledged before it is applied to the cache.
                    sendAck(stateNotice.getAck());
                    StateInfo stateInfo = new StateInfo();
                    stateInfo.setName(stateNotice.getText());
                    // Codes 4 and 5 carry a state, and any other code carries a type. The field
                    // not set here keeps StateInfo's default going into the merge.
                    if (stateNotice.getCode() == 5 || stateNotice.getCode() == 4) {
                        stateInfo.setState(stateNotice.getType());
                    } else {
                        stateInfo.setType(stateNotice.getType());
                    }
                    updateState(stateInfo);
                    return true;

            }
        } else if (data instanceof BaseRequest) {
            BaseRequest request = (BaseRequest) data;
            switch (request.getCommandCode()) {
            }
        }
        return false;
    }
}
