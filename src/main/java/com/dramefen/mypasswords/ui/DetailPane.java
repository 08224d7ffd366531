package com.dramefen.mypasswords.ui;

/**
 * Lets TwoPaneActivity save and restore which item the detail view shows.
 */
public interface DetailPane {

    /**
     * Shows detail view of given part.
     * @param id id
     */
    void showDetail(String id);

    /**
     * Gets selected ID
     * @return ID
     */
    String getSelectedId();
}
