package com.bellelin.im.ui.presenter;

public class BARecentPresenter {
}
