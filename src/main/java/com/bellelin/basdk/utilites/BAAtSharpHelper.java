/*
 * Keeps a position-ordered list of segments that map ranges of an edited text to BTF items (plain
 * text chunks, @ items and # items) and updates that list as edits arrive. changeToBTF applies
 * each edit as a deletion of before characters at start followed by an insertion of count
 * characters. Along the way it trims, splits or removes text chunks, drops any @ or # item the
 * deletion touches, and shifts later start positions. In MODE_AT and MODE_SHARP, the trigger
 * character at start-1 plus the inserted characters become one new item named selectedName.
 * initBtfMgr copies the current items into a fresh IMBTFManager, which getBtfItems and
 * getBtfString read, so it must run after the edits and before either getter.
 */
package com.bellelin.basdk.utilites;

import android.text.TextUtils;

import com.bellelin.basdk.btf.IMBTFAT;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BAAtSharpHelper {
    public static final String TAG = "BTCatchAT";
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AT = 1;
    public static final int MODE_SHARP = 2;

    /**
     * One segment covers the characters from mStartPos up to, but not including,
     * mStartPos+mLength. For text chunks, mLength is reset to the content's length after every
     * change.
     */
    private class BTFSet {
        public int mStartPos;
        public int mLength;
        public IMBTFItem mItem;
    }

    private IMBTFManager mBtfMgr;
    /**
     * Ordered by position. addChars inserts new segments by list index next to their neighbours
     * and reads the previous entry, so that order has to be kept.
     */
    private List<BTFSet> mBTFList = new ArrayList<BTFSet>();

    /**
     * Builds a new manager on each call, so items from an earlier call are not carried over; items
     * are added in list order.
     */
    public void initBtfMgr() {
        mBtfMgr = new IMBTFManager();
        for (BTFSet ts : mBTFList) {
            mBtfMgr.addItem(ts.mItem);
        }
    }

    public List<IMBTFItem> getBtfItems() {
        return mBtfMgr.getItemList();
    }

    public String getBtfString() {
        return mBtfMgr.toBTFXml();
    }

    public boolean isEmpty() {
        return mBTFList.isEmpty();
    }

    /**
     * Returns the length of the @ or # item that ends exactly at deadPos, or -1 when none does,
     * including when a text chunk ends there. Example: an @ item at 3 with length 5 gives 5 for
     * deadPos 8.
     */
    public int getDelCount(int deadPos) {
        for (BTFSet ts : mBTFList) {
            if (deadPos == ts.mStartPos + ts.mLength) {
                if (ts.mItem instanceof IMBTFAT || ts.mItem instanceof IMBTFSharp) {
                    return ts.mLength;
                }
            }
        }
        return -1;
    }

    /**
     * Selection bounds, in the same character positions as the segments.
     */
    public class BTSelection {
        public int mStart;
        public int mEnd;
    }

    // Moves a selection out of the inside of @/# items so they are treated as a whole
    public BTSelection getNewSelection(BTSelection oldSelection) {
        // Works on a copy, so the caller's selection is left unchanged. Text chunks are skipped,
        // and a position equal to an item's edge is not moved.
        BTSelection selection = new BTSelection();
        selection.mStart = oldSelection.mStart;
        selection.mEnd = oldSelection.mEnd;

        // A caret strictly inside an item jumps to the nearer edge; with start 4 and length 6 the
        // midpoint is 4+((6+1)>>1) = 7, so a caret at 5 moves to 4.
        if (oldSelection.mStart == oldSelection.mEnd) {
            for (BTFSet ts : mBTFList) {
                if (ts.mItem instanceof IMBTFText) {
                    continue;
                }
                if (oldSelection.mStart > ts.mStartPos && oldSelection.mEnd < (ts.mStartPos + ts.mLength)) {
                    // The midpoint is the item's start plus half its length, rounded up.
                    if ((ts.mStartPos + ((ts.mLength + 1) >> 1)) > oldSelection.mStart) {
                        selection.mStart = ts.mStartPos;
                        selection.mEnd = ts.mStartPos;
                    } else {
                        selection.mStart = ts.mStartPos + ts.mLength;
                        selection.mEnd = ts.mStartPos + ts.mLength;
                    }
                    return selection;
                }
            }
        } else {
            // Each end of a range is checked against every item on its own, so start and end can
            // snap to edges of different items. Example: an @ item at 10 with length 4 has
            // midpoint 12, so the range 11..13 becomes 10..14.
            for (BTFSet ts : mBTFList) {
                if (ts.mItem instanceof IMBTFText) {
                    continue;
                }

                if (oldSelection.mStart > ts.mStartPos && oldSelection.mStart < (ts.mStartPos + ts.mLength)) {
                    // This compares the item's midpoint with the start to pick the nearer edge.
                    if ((ts.mStartPos + ((ts.mLength + 1) >> 1)) > oldSelection.mStart) {
                        selection.mStart = ts.mStartPos;
                    } else {
                        selection.mStart = ts.mStartPos + ts.mLength;
                    }
                }

                if (oldSelection.mEnd > ts.mStartPos && oldSelection.mEnd < (ts.mStartPos + ts.mLength)) {
                    if ((ts.mStartPos + ((ts.mLength + 1) >> 1)) > oldSelection.mEnd) {
                        selection.mEnd = ts.mStartPos;
                    } else {
                        selection.mEnd = ts.mStartPos + ts.mLength;
                    }
                }
            }
        }

        return selection;
    }

    /**
     * Only the segment list is emptied; a manager built by initBtfMgr keeps its items until
     * initBtfMgr runs again.
     */
    public void clear() {
        mBTFList.clear();
    }

    /**
     * While the list is empty and the edit is plain typing, nothing is tracked, so ordinary text
     * builds no segments until the first @ or # item is created. Deletion runs first, so insertion
     * looks positions up after they have been shifted.
     */
    public void changeToBTF(CharSequence s, int start, int before, int count, int mode, String selectedName) {
        if (mBTFList.size() != 0 || mode != MODE_NORMAL)
        {
            deleteChars(s, start, before);
            addChars(s, start, count, mode, selectedName);
        }
    }

    /**
     * Removes the span start..start+before from the segments. It iterates a snapshot, so entries
     * can be removed from mBTFList during the loop. Segments after the span move left by before.
     */
    private void deleteChars(CharSequence s, int start, int before) {
        if (before == 0 || start < 0)
            return;
        int startDelPos = start;
        int endDelPos = start + before;
        List<BTFSet> tmpListDelay = new ArrayList<BTFSet>();
        tmpListDelay.addAll(mBTFList);
        for (BTFSet check : tmpListDelay) {
            // The span starts inside this segment. Example: a chunk at 2 holding "abcdef", with 2
            // deleted at 4 (end 6), keeps "ab" and "ef", giving "abef" of length 4.
            if ((startDelPos >= check.mStartPos) && startDelPos < (check.mStartPos + check.mLength)) {
                if (check.mItem instanceof IMBTFAT || check.mItem instanceof IMBTFSharp) {
                    mBTFList.remove(check);
                    continue;
                }
                IMBTFText chunk = (IMBTFText) check.mItem;

                if (endDelPos < (check.mStartPos + check.mLength)) {
                    if (startDelPos == check.mStartPos) {
                        chunk.setContent(chunk.getContent().substring(endDelPos - check.mStartPos));
                    } else {
                        if (endDelPos == (check.mStartPos + check.mLength)) {
                            chunk.setContent(chunk.getContent().substring(0, startDelPos - check.mStartPos));
                        } else {
                            String s1 = chunk.getContent().substring(0, startDelPos - check.mStartPos);
                            String s2 = chunk.getContent().substring(endDelPos - check.mStartPos);
                            chunk.setContent(s1 + s2);
                        }
                    }
                } else {
                    // The span reaches or passes this chunk's end, so only the part before
                    // startDelPos stays; later segments inside the span are handled by the checks
                    // below.
                    chunk.setContent(chunk.getContent().substring(0, startDelPos - check.mStartPos));
                }

                check.mLength = chunk.getContent().length();
                if (check.mLength == 0) {
                    mBTFList.remove(check);
                }
                continue;
            }
            // This segment lies wholly inside the span and starts after the span's start, so it is
            // dropped.
            if (startDelPos < check.mStartPos && (endDelPos >= (check.mStartPos + check.mLength))) {
                mBTFList.remove(check);
                continue;
            }
            // The span ends inside this segment, so a chunk keeps its tail and now starts where
            // the deletion began. Example: a chunk at 5 holding "wxyz", with 3..7 deleted, keeps
            // "yz" at 3.
            if (endDelPos > check.mStartPos && endDelPos < (check.mStartPos + check.mLength)) {
                if (check.mItem instanceof IMBTFAT || check.mItem instanceof IMBTFSharp) {
                    mBTFList.remove(check);
                    continue;
                }
                IMBTFText chunk = (IMBTFText) check.mItem;
                chunk.setContent(chunk.getContent().substring(endDelPos - check.mStartPos));
                check.mStartPos = startDelPos;
                check.mLength = chunk.getContent().length();
                continue;
            }
            // Segments after the span shift left by the deleted count.
            if (endDelPos <= check.mStartPos) {
                check.mStartPos -= before;
            }
        }
        tmpListDelay.clear();
    }

    /**
     * Inserts count characters read from s at start. In MODE_NORMAL they extend the text chunk
     * they land in. If they land inside an @ or # item, they go into the text chunk just before
     * it, or into a new chunk, and the item moves right. Segments starting after start move right
     * by count.
     */
    private void addChars(CharSequence s, int start, int count, int mode, String selectedName) {
        if (count == 0 || start < 0)
            return;
        // Reads the inserted text from s as it is after the edit, so start+count must lie within
        // s.
        String stringAddChars = s.subSequence(start, start + count).toString();

        // The snapshot lets the loop add to and remove from mBTFList. lastIndexOf on the snapshot
        // finds neighbours as they were before this insertion.
        List<BTFSet> tmpListDelay = new LinkedList<BTFSet>();
        tmpListDelay.addAll(mBTFList);
        for (BTFSet check : tmpListDelay) {
            if ((start >= check.mStartPos) && (start < (check.mStartPos + check.mLength))) {
                if (mode == MODE_NORMAL) {
                    if (check.mItem instanceof IMBTFText) {
                        IMBTFText chunk = (IMBTFText) check.mItem;
                        if (start == check.mStartPos) {
                            chunk.setContent(stringAddChars + chunk.getContent());
                        } else {
                            String s1 = chunk.getContent().substring(0, start - check.mStartPos);
                            String s2 = chunk.getContent().substring(start - check.mStartPos);
                            chunk.setContent(s1 + stringAddChars + s2);
                        }
                        check.mLength = chunk.getContent().length();
                    } else if (check.mItem instanceof IMBTFAT || check.mItem instanceof IMBTFSharp) {
                        int idx = tmpListDelay.lastIndexOf(check);
                        BTFSet preCheck = null;

                        // idx != 0 excludes the first entry, which has no previous segment.
                        // Example: chunk "hi" at 0 and an @ item at 2; typing "x" at 2 makes the
                        // chunk "hix" and moves the item to 3.
                        if (idx != 0 && (preCheck = tmpListDelay.get(idx - 1)).mItem instanceof IMBTFText) {
                            IMBTFText preChunk = (IMBTFText) preCheck.mItem;
                            preChunk.setContent(preChunk.getContent() + stringAddChars);
                            preCheck.mLength = preChunk.getContent().length();
                            check.mStartPos += count;
                        } else {
                            // The new chunk takes the item's current index in mBTFList, which puts
                            // it right before the item.
                            IMBTFText chunk = new IMBTFText(stringAddChars);
                            idx = mBTFList.indexOf(check);
                            BTFSet item = new BTFSet();
                            item.mItem = chunk;
                            item.mStartPos = start;
                            item.mLength = count;
                            check.mStartPos += count;
                            mBTFList.add(idx, item);
                        }
                    }
                } else if (mode == MODE_AT || mode == MODE_SHARP) {
                    if (check.mItem instanceof IMBTFText) {
                        IMBTFText chunk = (IMBTFText) check.mItem;
                        if (start == check.mStartPos) {
                            chunk.setContent(stringAddChars + chunk.getContent());
                            check.mLength = chunk.getContent().length();
                        } else {
                            // s1 leaves out the trigger character at start-1, which becomes the
                            // new item's first character, and s2 is what followed the insertion
                            // point. Example: chunk "ab@cd" at 0 with "Tom" inserted at 3 gives
                            // "ab", an item at 2 of length 4, then "cd" at 6.
                            String s1 = chunk.getContent().substring(0, start - check.mStartPos - 1);
                            String s2 = chunk.getContent().substring(start - check.mStartPos);
                            int insertIdx = mBTFList.indexOf(check) + 1;
                            if (!TextUtils.isEmpty(s1)) {
                                chunk.setContent(s1);
                                check.mLength = s1.length();
                            } else {
                                // When nothing precedes the trigger, the chunk is dropped and
                                // insertIdx steps back to its slot.
                                mBTFList.remove(check);
                                insertIdx--;
                            }

                            if(mode == MODE_AT){
                                IMBTFAT newmItemAt = new IMBTFAT(selectedName);
                                BTFSet at = new BTFSet();
                                at.mItem = newmItemAt;
                                at.mStartPos = start - 1;
                                at.mLength = count + 1;
                                // New items are inserted right after the split chunk to keep list
                                // order.
                                mBTFList.add(insertIdx++, at);
                            }
                            else if(mode == MODE_SHARP){
                                IMBTFSharp newItemSharp = new IMBTFSharp(selectedName);
                                BTFSet sharp = new BTFSet();
                                sharp.mItem = newItemSharp;
                                sharp.mStartPos = start - 1;
                                sharp.mLength = count + 1;
                                mBTFList.add(insertIdx++, sharp);
                            }

                            if (!TextUtils.isEmpty(s2)) {
                                IMBTFText newItemText = new IMBTFText(s2);
                                BTFSet checkText = new BTFSet();
                                checkText.mItem = newItemText;
                                checkText.mStartPos = start + count;
                                checkText.mLength = newItemText.getContent().length();
                                mBTFList.add(insertIdx, checkText);
                            }
                        }
                    } else if (check.mItem instanceof IMBTFAT || check.mItem instanceof IMBTFSharp) {
                        // The new item takes the existing item's list index, so it sits just
                        // before it and spans count+1 characters from start-1, while the existing
                        // item moves right by count.
                        IMBTFItem newItem = mode == MODE_AT ? new IMBTFAT(selectedName) : new IMBTFSharp(selectedName);
                        int idx = mBTFList.indexOf(check);
                        // The trigger character typed before this item ends the preceding text chunk.
                        BTFSet preCheck = mBTFList.get(idx - 1);
                        IMBTFText preChunk = (IMBTFText) preCheck.mItem;
                        preChunk.setContent(preChunk.getContent().substring(0, preChunk.getContent().length() - 1));
                        preCheck.mLength = preChunk.getContent().length();
                        BTFSet item = new BTFSet();
                        item.mItem = newItem;
                        item.mStartPos = start - 1;
                        item.mLength = count + 1;
                        mBTFList.add(idx, item);
                        // A chunk that held only the trigger is removed after the insert, so the
                        // index used above still pointed at the right place.
                        if (preCheck.mLength == 0) {
                            mBTFList.remove(preCheck);
                        }
                        check.mStartPos += count;
                    }
                }
                continue;
            }

            // Only segments starting after start shift right. A segment starting exactly at start
            // contains it and was handled above.
            if (check.mStartPos > start) {
                check.mStartPos += count;
            }
        }

        // Handles an insertion at or past the end of the last segment, which no segment contains,
        // judged after the shifts above.
        if (mBTFList.size() != 0) {
            BTFSet btfSet = mBTFList.get(mBTFList.size() - 1);
            if (start >= (btfSet.mStartPos + btfSet.mLength)) {
                if (btfSet.mItem instanceof IMBTFText) {
                    IMBTFText m_curTextItem = (IMBTFText) btfSet.mItem;
                    if (mode == MODE_AT) {
                        // The character before start is taken to be the trigger at the end of the
                        // chunk. It is cut off and becomes the first character of the new item.
                        // Example: chunk "hi@" at 0 with "Ann" at 3 leaves "hi" and adds an item
                        // at 2 of length 4.
                        m_curTextItem.setContent(m_curTextItem.getContent().substring(0, m_curTextItem.getContent().length() - 1));
                        btfSet.mLength = m_curTextItem.getContent().length();
                        BTFSet at = new BTFSet();
                        IMBTFAT newItemTextAt = new IMBTFAT(selectedName);
                        at.mItem = newItemTextAt;
                        at.mLength = count + 1;
                        at.mStartPos = start - 1;
                        mBTFList.add(at);
                    } else if (mode == MODE_SHARP) {
                        m_curTextItem.setContent(m_curTextItem.getContent().substring(0, m_curTextItem.getContent().length() - 1));
                        btfSet.mLength = m_curTextItem.getContent().length();
                        BTFSet sharp = new BTFSet();
                        IMBTFSharp newItemTextSharp = new IMBTFSharp(selectedName);
                        sharp.mItem = newItemTextSharp;
                        sharp.mLength = count + 1;
                        sharp.mStartPos = start - 1;
                        mBTFList.add(sharp);
                    } else if (mode == MODE_NORMAL) {
                        m_curTextItem.setContent(m_curTextItem.getContent() + stringAddChars);
                        btfSet.mLength = m_curTextItem.getContent().length();
                    }

                    // Drops the chunk if cutting off the trigger left it empty.
                    if (TextUtils.isEmpty(m_curTextItem.getContent())) {
                        mBTFList.remove(btfSet);
                    }
                } else if (btfSet.mItem instanceof IMBTFAT || btfSet.mItem instanceof IMBTFSharp) {
                    BTFSet btfSetnew = new BTFSet();
                    IMBTFText itemTextnew = new IMBTFText(stringAddChars);
                    btfSetnew.mItem = itemTextnew;
                    btfSetnew.mLength = stringAddChars.length();
                    btfSetnew.mStartPos = start;
                    mBTFList.add(btfSetnew);
                }
            }
        } else {
            // With no segments yet, the whole text is split around the new item. Everything before
            // the trigger becomes a leading chunk, and everything after the inserted characters
            // becomes a trailing chunk. Example: "hi @Bob!" with start 4 and count 3 gives "hi "
            // at 0, an item at 3 of length 4, and "!" at 7.
            if (mode == MODE_AT || mode == MODE_SHARP) {
                String stringChange = s.toString();
                String stringChange1 = stringChange.substring(0, start - 1);
                if (!TextUtils.isEmpty(stringChange1)) {
                    BTFSet check = new BTFSet();
                    IMBTFText newItemText = new IMBTFText(stringChange1);
                    check.mItem = newItemText;
                    check.mLength = stringChange1.length();
                    check.mStartPos = 0;
                    mBTFList.add(check);
                }
                if(mode == MODE_AT){
                    BTFSet at = new BTFSet();
                    IMBTFAT newmItemAt = new IMBTFAT(selectedName);
                    at.mItem = newmItemAt;
                    at.mLength = count + 1;
                    at.mStartPos = start - 1;
                    mBTFList.add(at);
                }
                else if(mode == MODE_SHARP){
                    BTFSet sharp = new BTFSet();
                    IMBTFSharp newmItemSharp = new IMBTFSharp(selectedName);
                    sharp.mItem = newmItemSharp;
                    sharp.mLength = count + 1;
                    sharp.mStartPos = start - 1;
                    mBTFList.add(sharp);
                }

                stringChange1 = stringChange.substring(start + count);
                if (!TextUtils.isEmpty(stringChange1)) {
                    BTFSet checkccc = new BTFSet();
                    IMBTFText newItemText = new IMBTFText(stringChange1);
                    checkccc.mItem = newItemText;
                    checkccc.mLength = stringChange1.length();
                    checkccc.mStartPos = start + count;
                    mBTFList.add(checkccc);
                }
            }
        }

        tmpListDelay.clear();
    }
}
