/*
 * Extends MvpView with a progress show/hide pair, a MessageJupshInfo list callback, an
 * UnReadMessage callback, and five String flag callbacks for the read, delete, all-read,
 * all-delete and deal outcomes.
 */
package com.zenvobex.wzproject.work.view;

import com.zenvobex.common.base.MvpView;
import com.zenvobex.wzproject.work.model.MessageJupshInfo;
import com.zenvobex.wzproject.work.model.UnReadMessage;

import java.util.ArrayList;

public interface WorkMessageView  extends MvpView {
    void showIsRead(String flag);
    void showIsDelete(String flag);
    void showIsAllRead(String flag);
	void showWorkMessage(ArrayList<MessageJupshInfo> list);
	void showIsAllDelete(String flag);
	void showIsDeal(String flag);
	void showProgress();
	void hideProgress();
	void showUnReadMessage(UnReadMessage message);

}
