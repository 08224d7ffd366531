/*
 * Shared helpers for Item types. compareTexts orders two items by display text ignoring case, and
 * compareItems casts the other object to Item and defers to compareToItem.
 */
package com.dramefen.mypasswords.model;

public final class Items
{
    public static int compareTexts(Item first, Item second)
    {
        return first.getText().compareToIgnoreCase(second.getText());
    }

    public static int compareItems(Item item, Object o)
    {
        return item.compareToItem((Item) o);
    }

    public static boolean isSelected(Item item) { return false; }

    public static void setSelected(Item item, boolean flag) {}

    public static void toggleSelected(Item item) {}
}
