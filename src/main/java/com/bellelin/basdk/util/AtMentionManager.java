package com.bellelin.basdk.util;

import android.text.TextUtils;

import com.bellelin.basdk.btf.IMBTFManager;
import com.bellelin.basdk.btf.IMBTFItem;
import com.bellelin.basdk.btf.IMBTFSharp;
import com.bellelin.basdk.btf.IMBTFText;
import com.bellelin.basdk.btf.IMBTFAT;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps an ordered list of spans, each tying a run of editor text to an attach part, and moves
 * them as text is inserted or removed so the parts stay in step with the text.
 */
public class AtMentionManager {
    private IMBTFManager parser;
    private List<Span> spans;

    public AtMentionManager() {
        this.spans = new ArrayList<>();
    }

    /**
     * Must run after the edits and before getParts or getText; until the first call the parser is
     * null and both of those throw.
     */
    public void rebuild() {
        this.parser = new IMBTFManager();
        Iterator<AtMentionManager.Span> iterator = this.spans.iterator();

        while(iterator.hasNext()) {
            AtMentionManager.Span span = iterator.next();
            this.parser.addItem(span.part);
        }

    }

    public List<IMBTFItem> getParts() {
        return this.parser.getItemList();
    }

    public String getText() {
        return this.parser.toBTFXml();
    }

    public boolean isEmpty() {
        return this.spans.isEmpty();
    }

    /**
     * Returns the length of the replace or delete marker ending exactly at offset, or -1 when none
     * does, so a caller can take out a whole marker at once.
     */
    public int findMentionLength(int offset) {
        Iterator<AtMentionManager.Span> iterator = this.spans.iterator();

        while(iterator.hasNext()) {
            AtMentionManager.Span span = iterator.next();
            if(offset == span.start + span.length && (span.part instanceof IMBTFAT || span.part instanceof IMBTFSharp)) {
                return span.length;
            }
        }

        return -1;
    }

    // Moves range ends that fall inside a span (image parts excepted) to one of that span's edges.
    public AtMentionManager.Range adjustSelection(AtMentionManager.Range r) {
        AtMentionManager.Range range = new AtMentionManager.Range();
        range.start = r.start;
        range.end = r.end;
        Iterator<AtMentionManager.Span> iterator;
        AtMentionManager.Span span;
        // A collapsed cursor inside a marker snaps to the nearer edge; the loop skips image parts
        // and spans the cursor is not strictly inside.
        if(r.start == r.end) {
            iterator = this.spans.iterator();

            do {
                if(!iterator.hasNext()) {
                    return range;
                }

                span = iterator.next();
            } while(span.part instanceof IMBTFText || r.start <= span.start || r.end >= span.start + span.length);

            // Rounded half of the span end, compared against the cursor: for start 4 and length 6,
            // (10 + 1) >> 1 is 5, so cursor 5 goes to the end and cursor 4 to the start.
            if(span.start + span.length + 1 >> 1 > r.start) {
                range.start = span.start;
                range.end = span.start;
            } else {
                range.start = span.start + span.length;
                range.end = span.start + span.length;
            }
        } else {
            iterator = this.spans.iterator();

            while(iterator.hasNext()) {
                span = iterator.next();
                if(span.part instanceof IMBTFText) {
                    continue;
                }

                if(r.start > span.start && r.start < span.start + span.length) {
                    // This threshold is a quarter of the span end, not its midpoint: for start 4
                    // and length 6 it is 10 >> 2 = 2, so an end inside that span always goes to
                    // the end edge.
                    if(span.start + span.length >> 2 > r.start) {
                        range.start = span.start;
                    } else {
                        range.start = span.start + span.length;
                    }
                }

                if(r.end > span.start && r.end < span.start + span.length) {
                    // The end is also judged by r.start, so both range ends in one span move to
                    // the same side.
                    if(span.start + span.length >> 2 > r.start) {
                        range.end = span.start;
                    } else {
                        range.end = span.start + span.length;
                    }
                }
            }
        }

        return range;
    }

    /**
     * With no spans yet, typed text (source 0) is ignored; only a marker insert starts tracking.
     */
    public void onInputChanged(CharSequence text, int start, int lengthBefore, int lengthAfter, int source, String data) {
        if (this.spans.size() != 0 || source != 0) {
            this.removeText(text, start, lengthBefore);
            this.insertText(text, start, lengthAfter, source, data);
        }
    }

    private void removeText(CharSequence current, int start, int lengthBefore) {
        if (lengthBefore != 0 && start >= 0) {
            int end = start + lengthBefore;
            // The loop runs over a copy because spans are removed from the live list while
            // iterating.
            ArrayList<AtMentionManager.Span> spansCopy = new ArrayList<>();
            spansCopy.addAll(this.spans);

            for (AtMentionManager.Span span : spansCopy) {
                // Removal starting inside a span: text parts are trimmed and dropped when empty,
                // while markers are always dropped whole.
                if (start >= span.start && start < span.start + span.length) {
                    if (!(span.part instanceof IMBTFAT) && !(span.part instanceof IMBTFSharp)) {
                        IMBTFText part = (IMBTFText)span.part;
                        if (end < span.start + span.length) {
                            if (start == span.start) {
                                // Reached only when end is before the span end, so the two
                                // branches after this one cut the middle of the text.
                                part.setContent(part.getContent().substring(end - span.start));
                            } else if (end == span.start + span.length) {
                                part.setContent(part.getContent().substring(0, start - span.start));
                            } else {
                                String handledText = part.getContent().substring(0, start - span.start) + part.getContent().substring(end - span.start);
                                part.setContent(handledText);
                            }
                        } else {
                            part.setContent(part.getContent().substring(0, start - span.start));
                        }

                        span.length = part.getContent().length();
                        if (span.length == 0) {
                            this.spans.remove(span);
                        }
                    } else {
                        this.spans.remove(span);
                    }
                } else if (start < span.start && end >= span.start + span.length) {
                    this.spans.remove(span);
                } else if (end > span.start && end < span.start + span.length) {
                    if (!(span.part instanceof IMBTFAT) && !(span.part instanceof IMBTFSharp)) {
                        IMBTFText part = (IMBTFText)span.part;
                        part.setContent(part.getContent().substring(end - span.start));
                        span.start = start;
                        span.length = part.getContent().length();
                    } else {
                        this.spans.remove(span);
                    }
                } else if (end <= span.start) {
                    // Spans wholly after the removed range shift left by the removed length.
                    span.start -= lengthBefore;
                }
            }

            spansCopy.clear();
        }

    }

    // source 0 is typed text; 1 and 2 insert a IMBTFAT or IMBTFSharp that also covers the character before start.
    private void insertText(CharSequence current, int start, int lengthAfter, int source, String data) {
        // The inserted text is read from the text as it is after the change, so start +
        // lengthAfter must lie within it.
        if (lengthAfter != 0 && start >= 0) {
            String insertText = current.subSequence(start, start + lengthAfter).toString();
            LinkedList<AtMentionManager.Span> spansCopy = new LinkedList<>();
            spansCopy.addAll(this.spans);

            for (AtMentionManager.Span span : spansCopy) {
                if (start >= span.start && start < span.start + span.length) {
                    if (source == 0) {
                        if (span.part instanceof IMBTFText) {
                            IMBTFText part = (IMBTFText)span.part;
                            if (start == span.start) {
                                part.setContent(insertText + part.getContent());
                            } else {
                                int index = start - span.start;
                                String handledText = part.getContent().substring(0, index) + insertText + part.getContent().substring(index);
                                part.setContent(handledText);
                            }

                            span.length = part.getContent().length();
                        } else if (span.part instanceof IMBTFAT || span.part instanceof IMBTFSharp) {
                            // Typing inside a marker adds the text to the text part just before
                            // the marker, or puts a new text span before it, and shifts the marker
                            // right.
                            int index = spansCopy.lastIndexOf(span);
                            AtMentionManager.Span previous;
                            if (index != 0 && (previous = spansCopy.get(index - 1)).part instanceof IMBTFText) {
                                IMBTFText previousPart = (IMBTFText)previous.part;
                                String handledText = previousPart.getContent();
                                previousPart.setContent(handledText + insertText);
                                previous.length = previousPart.getContent().length();
                                span.start += lengthAfter;
                            } else {
                                IMBTFText textPart = new IMBTFText(insertText);
                                int offset = this.spans.indexOf(span);
                                AtMentionManager.Span textSpan = new AtMentionManager.Span();
                                textSpan.part = textPart;
                                textSpan.start = start;
                                textSpan.length = lengthAfter;
                                span.start += lengthAfter;
                                this.spans.add(offset, textSpan);
                            }
                        }
                    } else if (source == 1 || source == 2) {
                        if (span.part instanceof IMBTFText) {
                            IMBTFText part = (IMBTFText)span.part;
                            if (start == span.start) {
                                part.setContent(insertText + part.getContent());
                                span.length = part.getContent().length();
                            } else {
                                // The part is split around the marker; the first piece stops one
                                // character early because the marker takes in the character before
                                // start.
                                String headText = part.getContent().substring(0, start - span.start - 1);
                                String tailText = part.getContent().substring(start - span.start);
                                int offset = this.spans.indexOf(span);
                                if (!TextUtils.isEmpty(headText)) {
                                    part.setContent(headText);
                                    span.length = headText.length();
                                    offset++;
                                } else {
                                    this.spans.remove(span);
                                }

                                AtMentionManager.Span markerSpan;
                                if (source == 1) {
                                    markerSpan = new AtMentionManager.Span();
                                    markerSpan.part = new IMBTFAT(data);
                                    markerSpan.start = start - 1;
                                    markerSpan.length = lengthAfter + 1;
                                    this.spans.add(offset++, markerSpan);
                                } else if (source == 2) {
                                    markerSpan = new AtMentionManager.Span();
                                    markerSpan.part = new IMBTFSharp(data);
                                    markerSpan.start = start - 1;
                                    markerSpan.length = lengthAfter + 1;
                                    this.spans.add(offset++, markerSpan);
                                }

                                if (!TextUtils.isEmpty(tailText)) {
                                    IMBTFText restPart = new IMBTFText(tailText);
                                    AtMentionManager.Span restSpan = new AtMentionManager.Span();
                                    restSpan.part = restPart;
                                    restSpan.start = start + lengthAfter;
                                    restSpan.length = restPart.getContent().length();
                                    this.spans.add(offset, restSpan);
                                }
                            }
                        } else if (span.part instanceof IMBTFAT || span.part instanceof IMBTFSharp) {
                            IMBTFText textPart = new IMBTFText(insertText);
                            int index = this.spans.indexOf(span);
                            AtMentionManager.Span textSpan = new AtMentionManager.Span();
                            textSpan.part = textPart;
                            textSpan.start = start;
                            textSpan.length = lengthAfter;
                            this.spans.add(index, textSpan);
                            span.start += lengthAfter;
                        }
                    }
                } else if (span.start > start) {
                    span.start += lengthAfter;
                }
            }

            // Handles an insert at or past the end of the last span, which the loop does not
            // catch.
            if (this.spans.size() != 0) {
                AtMentionManager.Span text = this.spans.get(this.spans.size() - 1);
                if (start >= text.start + text.length) {
                    if (text.part instanceof IMBTFText) {
                        IMBTFText lastPart = (IMBTFText)text.part;
                        if (source == 1) {
                            // The last character of the trailing text moves into the new marker,
                            // matching its start - 1 and length + 1.
                            lastPart.setContent(lastPart.getContent().substring(0, lastPart.getContent().length() - 1));
                            text.length = lastPart.getContent().length();
                            AtMentionManager.Span markerSpan = new AtMentionManager.Span();
                            markerSpan.part = new IMBTFAT(data);
                            markerSpan.length = lengthAfter + 1;
                            markerSpan.start = start - 1;
                            this.spans.add(markerSpan);
                        } else if (source == 2) {
                            lastPart.setContent(lastPart.getContent().substring(0, lastPart.getContent().length() - 1));
                            text.length = lastPart.getContent().length();
                            AtMentionManager.Span markerSpan = new AtMentionManager.Span();
                            markerSpan.part = new IMBTFSharp(data);
                            markerSpan.length = lengthAfter + 1;
                            markerSpan.start = start - 1;
                            this.spans.add(markerSpan);
                        } else if (source == 0) {
                            lastPart.setContent(lastPart.getContent() + insertText);
                            text.length = lastPart.getContent().length();
                        }

                        // A trailing text part left empty by that move is dropped.
                        if (TextUtils.isEmpty(lastPart.getContent())) {
                            this.spans.remove(text);
                        }
                    } else if (text.part instanceof IMBTFAT || text.part instanceof IMBTFSharp) {
                        AtMentionManager.Span textSpan = new AtMentionManager.Span();
                        textSpan.part = new IMBTFText(insertText);
                        textSpan.length = insertText.length();
                        textSpan.start = start;
                        this.spans.add(textSpan);
                    }
                }
            } else if (source == 1 || source == 2) {
                String currentText = current.toString();
                String headText = currentText.substring(0, start - 1);
                if (!TextUtils.isEmpty(headText)) {
                    AtMentionManager.Span headSpan = new AtMentionManager.Span();
                    headSpan.part = new IMBTFText(headText);
                    headSpan.length = headText.length();
                    headSpan.start = 0;
                    this.spans.add(headSpan);
                }

                AtMentionManager.Span newSpan;
                if (source == 1) {
                    newSpan = new AtMentionManager.Span();
                    newSpan.part = new IMBTFAT(data);
                    newSpan.length = lengthAfter + 1;
                    newSpan.start = start - 1;
                    this.spans.add(newSpan);
                } else if (source == 2) {
                    newSpan = new AtMentionManager.Span();
                    newSpan.part = new IMBTFSharp(data);
                    newSpan.length = lengthAfter + 1;
                    newSpan.start = start - 1;
                    this.spans.add(newSpan);
                }

                String nextText = currentText.substring(start + lengthAfter);
                if (!TextUtils.isEmpty(nextText)) {
                    newSpan = new AtMentionManager.Span();
                    newSpan.part = new IMBTFText(nextText);
                    newSpan.length = nextText.length();
                    newSpan.start = start + lengthAfter;
                    this.spans.add(newSpan);
                }
            }

            spansCopy.clear();
        }
    }

    public class Range {
        public int start;
        public int end;
    }

    private class Span {
        public int start;
        public int length;
        public IMBTFItem part;
    }
}
