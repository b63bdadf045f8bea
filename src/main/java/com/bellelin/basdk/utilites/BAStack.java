/*
 * A last-in, first-out stack backed by a LinkedList whose tail is the top. Reads on an empty stack
 * return null instead of throwing.
 */
package com.bellelin.basdk.utilites;

import java.util.Collections;
import java.util.LinkedList;

public class BAStack<T> {

    private LinkedList<T> container = new LinkedList<T>();

    public void push(T t) {
        container.addLast(t);
    }

    public T peek() {
        return container.isEmpty() ? null : container.getLast();
    }
    
    /**
     * Indexes from the bottom, where 0 is the first element pushed; an out-of-range index returns
     * null.
     */
    public T peek(int i) {
        return i < 0 || i >= container.size() ? null : container.get(i);
    }
    
    /**
     * Returns the backing list itself, so changes made through it change the stack.
     */
    public LinkedList<T> peekAll() {
        
        return container;
    }

    public T pop() {
        return container.isEmpty() ? null : container.removeLast();
    }

    /**
     * When number covers the whole stack, every element is removed. The result is ordered top
     * first, and a number of 0 or less returns an empty list.
     */
    public LinkedList<T> pop(int number) {
        LinkedList<T> popElement;
        if (number >= this.container.size()) {
            popElement = new LinkedList<T>(this.container);
            Collections.reverse(popElement);
            this.container.clear();

        } else {
            popElement = new LinkedList<T>();
            // Example: with a, b, c pushed in that order, pop(2) returns [c, b] and leaves [a].
            for (int i = 0; i < number; i++) {
                popElement.addLast(this.container.removeLast());

            }
        }
        return popElement;
    }

    public boolean isEmpty() {
        return this.container.isEmpty();
    }

    @Override
    public String toString() {
        return this.container.toString();
    }

    public void clear() {
        this.container.clear();
    }
}
