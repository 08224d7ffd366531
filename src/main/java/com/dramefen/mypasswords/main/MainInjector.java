/*
 * Injection entry points for the main activity and its two fragments.
 */
package com.dramefen.mypasswords.main;

interface MainInjector {
    void injectEntryFragment (EntryFragment entryFragment);

    void injectListFragment (ListFragment listFragment);

    void injectMainActivity(MainActivity mainActivity);
}
