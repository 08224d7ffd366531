/*
 * Account id whose name is still encrypted, as AccountItem.fromEncrypted expects.
 */
package com.dramefen.mypasswords.model;

public class EncryptedAccountId
        extends AccountId
{
    public EncryptedAccountId(String id, String name)
    {
        super(id, name);
    }
}
