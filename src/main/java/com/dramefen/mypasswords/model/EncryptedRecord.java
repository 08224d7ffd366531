/*
 * Stored form of a password entry whose text fields are encrypted. decrypt turns it into a
 * PlainRecord through PlainRecord.Builder, and the nested Builder assembles instances from strings
 * that are already encrypted.
 */
package com.dramefen.mypasswords.model;

import android.util.Log;

import com.dramefen.mypasswords.data.PasswordCrypto;

public class EncryptedRecord extends PasswordRecord {

    /**
     * Name, notes, password and username are each decrypted. If any step throws, the error is
     * logged and null is returned, so callers must check for null.
     */
    public PlainRecord decrypt() {
        try {
            String decname = PasswordCrypto.decrypt(name);
            String decnotes = PasswordCrypto.decrypt(notes);
            String decpassword = PasswordCrypto.decrypt(password);
            String decusername = PasswordCrypto.decrypt(username);
            // label may be absent, so it is decrypted only when present.
            String declabel = label != null ? PasswordCrypto.decrypt(label) : null;

            // id and labelId are copied as stored, without decryption.
            return new PlainRecord.Builder()
                    .setId(id)
                    .setName(decname)
                    .setNotes(decnotes)
                    .setPassword(decpassword)
                    .setUsername(decusername)
                    .setLabel(declabel)
                    .setLabelId(labelId)
                    .build();
        }
        catch (Exception e) {
            Log.e("Decrypting", e.getMessage());
            return null;
        }
    }

    public static class Builder
            extends
            PasswordRecord.Builder<Builder>
    {

        @Override
        protected Builder self() {
            return this;
        }

        /**
         * Copies the builder's values field by field. Text fields left unset keep the builder's
         * default of "", while id, label and labelId stay null.
         */
        public EncryptedRecord build() {
            EncryptedRecord crypt = new EncryptedRecord();
            crypt.id = id;
            crypt.name = name;
            crypt.notes = notes;
            crypt.password = password;
            crypt.username = username;
            crypt.label = label;
            crypt.labelId = labelId;

            return crypt;
        }
    }
}
