/*
 * A predicate that decides whether a command item is accepted.
 */
package com.bellelin.basdk.listener;

import com.bellelin.basdk.protocol.BaseCommand;

public interface ItemFilter {
    boolean accepts(BaseCommand item);
}
