/*
 * Three edit kinds, each with a fixed int code. A reverse lookup from code to constant is built
 * once when the enum loads.
 */
package com.dramefen.mypasswords.model;

import java.util.HashMap;
import java.util.Map;

public enum EditAction {
    DEFAULT(0),
    REMOVE(1),
    ADD(2);

    private int value;
    private static Map<Integer, EditAction> byValue = new HashMap<>();

    static {
        for (EditAction action : values()) {
            byValue.put(action.value , action);
        }
    }

    EditAction(int val) {
        value = val;
    }

    /**
     * Returns null for any code other than 0, 1 or 2.
     */
    public static EditAction fromValue(int val) {
        return byValue.get(val);
    }

    public int getValue() {
        return value;
    }
}
