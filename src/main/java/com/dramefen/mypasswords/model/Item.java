/*
 * List entry with an id, display text, a selection flag and an ordering.
 */
package com.dramefen.mypasswords.model;

public interface Item extends Comparable<Item> {
    String getId();
    void setSelected(boolean flag);
    boolean isSelected();

    String getText();

    void toggle();
    int compareToItem(Item other);
}
