package com.bellelin.im.ui.view;

/**
 * Chat of a discussion ("contactID"): a discussion is a group of kind 2, and BAChatToGroupActivity already
 * words its notices for that kind.
 */
public class BAChatToDiscussActivity extends BAChatToGroupActivity {
}
