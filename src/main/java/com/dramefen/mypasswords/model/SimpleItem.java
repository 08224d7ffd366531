/*
 * List entry holding an optional id, optional text and a selection flag, with static helpers that
 * build and classify items by which of id and text are present. It orders by text ignoring case
 * through Items. Equality compares text and selection but not id.
 */
package com.dramefen.mypasswords.model;

public class SimpleItem implements Item {

    protected String itemId;
    protected String text;
    protected boolean selected;

    public SimpleItem(String id, String textItem, boolean isSelected) {
        itemId = id;
        text = textItem;
        selected = isSelected;
    }

    public static SimpleItem ofText(String textItem, boolean isSelected) {
        return new SimpleItem(null, textItem, isSelected);
    }

    public String getId() {
        return itemId;
    }
    public void setText(String textItem) {
        text = textItem;
    }

    /**
     * Blank means both id and text are null, as emptySelected builds. Text-only means no id but
     * some text, as ofText builds when given non-null text.
     */
    public static boolean isBlank(SimpleItem item) {
        return item.getId() == null
            && item.getTextContent() == null;
    }

    public static boolean isTextOnly(SimpleItem item) {
        return item.getId() == null
            && item.getTextContent() != null;
    }

    public static SimpleItem emptySelected() {
        return new SimpleItem(null, null, true);
    }

    public String getTextContent() {
        return  text;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getText() { return getTextContent(); }

    public int compareToItem(Item other) {
        return Items.compareTexts(this, other);
    }

    @Override
    public int compareTo(Item o) { return Items.compareItems(this, o); }

    public void toggle() {
        Items.toggleSelected(this);
    }

    public boolean isSelected() {
        return Items.isSelected(this);
    }

    public void updateSelected(boolean selected) {
        this.selected = selected;
    }

    public void flipSelected() {
        selected = !selected;
    }

    public void setSelected(boolean toSelect) {
        Items.setSelected(this, toSelect);
    }

    /**
     * Text may be null on either side through Objects.equals. Two items with different ids but the
     * same text and selection are equal.
     */
    public boolean equals(Object o) {
        return (o instanceof SimpleItem)
                && java.util.Objects.equals(text, ((SimpleItem) o).getTextContent())
                && selected == ((SimpleItem) o).getSelected();
    }
}
