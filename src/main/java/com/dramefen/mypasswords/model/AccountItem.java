/*
 * Account entry that can be listed and selected. It orders by name, ignoring case, through the
 * shared Items helpers, and keeps its own selection flag, which starts unselected.
 */
package com.dramefen.mypasswords.model;

import android.util.Log;

import com.dramefen.mypasswords.data.PasswordCrypto;

public class AccountItem extends AccountId implements Item
{

    private boolean selected;

    public AccountItem(String id, String name)
    {
        super(id, name);
        selected = false;
    }

    /**
     * Only the name is decrypted; the id is taken as stored. If decryption throws, the error is
     * logged and the item gets a null name.
     */
    public static AccountItem fromEncrypted(EncryptedAccountId enc)
    {
        String name = null;
        try
        {
            name = PasswordCrypto.decrypt(enc.getAccountName());
        }
        catch (Exception e)
        {
            Log.e("Decrypting account name", e.getMessage());
        }
        return new AccountItem(enc.getId(), name);
    }

    public String getText() { return getAccountName(); }

    public int compareToItem(Item other) {
        return Items.compareTexts(this, other);
    }

    public int compareTo(Item o) {
        return Items.compareItems(this, o);
    }

    public void toggle() {
        selected = !selected;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }
}
