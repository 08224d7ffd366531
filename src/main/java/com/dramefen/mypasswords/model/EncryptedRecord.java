package com.dramefen.mypasswords.model;

import android.util.Log;

import com.dramefen.mypasswords.data.PasswordCrypto;

public class EncryptedRecord extends PasswordRecord {

    /**
     * A failure on any field discards the whole result and returns null, so callers must check for
     * null.
     */
    public PlainRecord decrypt() {
        try {
            String decname = PasswordCrypto.decrypt(name);
            String decnotes = PasswordCrypto.decrypt(notes);
            String decpassword = PasswordCrypto.decrypt(password);
            String decurl = PasswordCrypto.decrypt(url);
            // hint may be absent, so it is decrypted only when present.
            String dechint = hint != null ? PasswordCrypto.decrypt(hint) : null;

            // username and labelId are copied as stored, without decryption.
            return new PlainRecord.Builder()
                    .setUsername(username)
                    .setName(decname)
                    .setNotes(decnotes)
                    .setPassword(decpassword)
                    .setUrl(decurl)
                    .setHint(dechint)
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

        public EncryptedRecord build() {
            EncryptedRecord crypt = new EncryptedRecord();
            crypt.username = username;
            crypt.name = name;
            crypt.notes = notes;
            crypt.password = password;
            crypt.url = url;
            crypt.hint = hint;
            crypt.labelId = labelId;

            return crypt;
        }
    }
}
