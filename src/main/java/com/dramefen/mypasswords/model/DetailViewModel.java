package com.dramefen.mypasswords.model;

public class DetailViewModel {

    public final androidx.databinding.ObservableField<String> name = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> notes = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> password = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> hint = new androidx.databinding.ObservableField<>();
    public final androidx.databinding.ObservableField<String> url = new androidx.databinding.ObservableField<>();
    private String username = null;

    public String getUsername() {
        return username;
    }

    /**
     * Each set notifies the bound views, so populating refreshes the detail screen. username is a
     * plain field and is not observed.
     */
    public void populate(PlainRecord record) {
        username = record.getUsername();
        name.set(record.getName());
        notes.set(record.getNotes());
        password.set(record.getPassword());
        String labelId = record.getLabelId();
        hint.set(record.getHint());
        url.set(record.getUrl());
    }
}
