/*
 * Starts with no id, empty text and selected, and mirrors its text into the observable title
 * whenever it copies another item.
 */
package com.dramefen.mypasswords.model;

/**
 * Simple Item whose title can be observed through data binding.
 */
public class ObservableItem extends SimpleItem {

    public final androidx.databinding.ObservableField<String> title = new androidx.databinding.ObservableField<>();

    public ObservableItem() {
        super(null, "", true);
    }

    public void setTitle(String text) {
        title.set(text);
    }

    /**
     * title is set last, after the plain fields, so listeners notified by it see the item already
     * updated.
     */
    public void copyFrom(SimpleItem item) {
        itemId = item.getId();
        selected = item.getSelected();
        text = item.getTextContent();

        title.set(item.getTextContent());
    }
}
