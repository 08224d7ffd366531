/*
 * Pairs an account id with its name. Two instances are equal only when both strings match.
 */
package com.dramefen.mypasswords.model;

public class AccountId {
    private final String accountId;
    private String accountName;

    public AccountId(String id, String name) {
        accountId = id;
        accountName = name;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getId() {
        return accountId;
    }

    /**
     * Any object that is not an AccountId, including null, gives false. A subclass instance with
     * the same id and name compares equal.
     */
    public boolean equals(Object o) {
        return (o instanceof AccountId)
                && accountId.equals(((AccountId) o).getId())
                && accountName.equals(((AccountId) o).getAccountName());
    }
}
