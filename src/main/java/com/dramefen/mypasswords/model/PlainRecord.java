package com.dramefen.mypasswords.model;

import android.util.Log;

import com.dramefen.mypasswords.data.PasswordCrypto;

public class PlainRecord extends PasswordRecord {

    public PlainRecord() {
        super();
    }

    /**
     * Same rule as the builder: null clears the label and "" throws.
     */
    public void setLabelId(String id) {
        if (id != null && id.isEmpty()) {
            throw new IllegalArgumentException("Label ID can't be an empty String.");
        }
        labelId = id;
        // A hint exists only alongside a label, so removing the label also drops the hint.
        if (labelId == null) {
            hint = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PlainRecord) {
            PasswordRecord rec = (PlainRecord) o;
            // labelId and hint may be null and count as equal when both are null. username takes
            // no part in equality.
            boolean emptyLabels = (labelId == null && rec.getLabelId() == null)
                    || (labelId != null && labelId.equals(rec.getLabelId()));
            boolean emptyHints = (hint == null && rec.getHint() == null)
            || (hint != null && hint.equals(rec.getHint()));
            return emptyLabels && emptyHints
                    && name.equals(rec.getName()) && notes.equals(rec.getNotes()) && password.equals(rec.getPassword())
                    && url.equals(rec.getUrl());
        }
        return false;
    }

    /**
     * Returns null if any field fails to encrypt. username and labelId are copied unencrypted, and
     * no hint is passed, so the result has a null hint.
     */
    public EncryptedRecord encrypt() {
        try {
            String encname = PasswordCrypto.encrypt(name);
            String encnotes = PasswordCrypto.encrypt(notes);
            String encpassword = PasswordCrypto.encrypt(password);
            String encurl = PasswordCrypto.encrypt(url);

            return new EncryptedRecord.Builder()
                    .setUsername(username)
                    .setName(encname)
                    .setNotes(encnotes)
                    .setPassword(encpassword)
                    .setUrl(encurl)
                    .setLabelId(labelId)
                    .build();
        }
        catch (Exception e) {
            Log.e("Encrypting", e.getMessage());
            return null;
        }
    }


    public static class Builder extends PasswordRecord.Builder<Builder> {

        @Override
        protected Builder self() {
            return this;
        }

        public PlainRecord build() {
            PlainRecord plain = new PlainRecord();
            plain.username = username;
            plain.name = name;
            plain.notes = notes;
            plain.password = password;
            plain.url = url;
            plain.hint = hint;
            plain.labelId = labelId;

            return plain;
        }
    }
}
