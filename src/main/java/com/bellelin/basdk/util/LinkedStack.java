/*
 * A last-in-first-out stack kept in a LinkedList whose tail is the top. push appends there, and
 * peek and pop read or remove that element, returning null on an empty stack rather than throwing.
 */
package com.bellelin.basdk.util;

import java.util.LinkedList;

public class LinkedStack<T> {

    private LinkedList<T> items = new LinkedList<>();

    public void push(T item) {
        this.items.addLast(item);
    }

    public T peek() {
        if (items.isEmpty()) {
            return null;
        } else {
            return this.items.getLast();
        }
    }

    public T pop() {
        if (items.isEmpty()) {
            return null;
        } else {
            return this.items.removeLast();
        }
    }

    @Override
    public String toString() {
        return this.items.toString();
    }

    public void clear() {
        this.items.clear();
    }
}
