/*
 * Holds the record shown on the detail screen as five observable strings that the detail binding
 * watches, plus the record id returned by getId.
 */
package com.dramefen.mypasswords.model;

public class DetailViewModel {

    /**
     * The fields are final, so a binding's listener stays attached to the same objects. populate
     * changes their values, never the references.
     */
    public final androidx.databinding.ObservableField<String> name = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> notes = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> password = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> label = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> username = new androidx.databinding.ObservableField<>();
    private String id = null;

    public String getId() {
        return id;
    }

    /**
     * Each set notifies the bound views, so populating refreshes the detail screen. id is a
     * plain field and is not observed.
     */
    public void populate(PlainRecord record) {
        id = record.getId();
        name.set(record.getName());
        notes.set(record.getNotes());
        password.set(record.getPassword());
        label.set(record.getLabel());
        username.set(record.getUsername());
    }
}
