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
        // A label name exists only alongside a label id, so clearing the id also drops the name.
        if (labelId == null) {
            label = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PlainRecord) {
            PasswordRecord rec = (PlainRecord) o;
            // labelId and label may be null and count as equal when both are null. id takes
            // no part in equality.
            boolean sameLabelIds = (labelId == null && rec.getLabelId() == null)
                    || (labelId != null && labelId.equals(rec.getLabelId()));
            boolean sameLabels = (label == null && rec.getLabel() == null)
            || (label != null && label.equals(rec.getLabel()));
            return sameLabelIds && sameLabels
                    && name.equals(rec.getName()) && notes.equals(rec.getNotes()) && password.equals(rec.getPassword())
                    && username.equals(rec.getUsername());
        }
        return false;
    }

    /**
     * Returns null if any field fails to encrypt. id and labelId are copied unencrypted, and
     * no label is passed, so the result has a null label.
     */
    public EncryptedRecord encrypt() {
        try {
            String encname = PasswordCrypto.encrypt(name);
            String encnotes = PasswordCrypto.encrypt(notes);
            String encpassword = PasswordCrypto.encrypt(password);
            String encusername = PasswordCrypto.encrypt(username);

            return new EncryptedRecord.Builder()
                    .setId(id)
                    .setName(encname)
                    .setNotes(encnotes)
                    .setPassword(encpassword)
                    .setUsername(encusername)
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
            plain.id = id;
            plain.name = name;
            plain.notes = notes;
            plain.password = password;
            plain.username = username;
            plain.label = label;
            plain.labelId = labelId;

            return plain;
        }
    }
}
