/*
 * On a 960dp-wide landscape screen, checks that the accounts list stays beside an opened account's
 * detail. It also checks that the categories screen, opened from the menu for a result, keeps its
 * list beside the chosen category's accounts.
 */
package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dramefen.mypasswords.category.CatsActivity;
import com.dramefen.mypasswords.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** On a large screen the list stays beside the opened detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
public class TwoPaneTest {

    @Test
    public void listAndDetailSideBySideOnMainScreenAndCategories() {
        account("Mail", repo().addCategory("Work"));
        MainActivity main = start(MainActivity.class, null);
        tap(main, "Mail");
        // The list still shows Mail while the detail container holds its name and password, so
        // both panes are on screen together.
        assertEquals(List.of("Mail"), texts(main, R.id.accounts_list));
        assertTrue(texts(main, R.id.details_container).containsAll(List.of("Mail", "pw-Mail")));

        menu(main, R.id.list_toolbar, R.id.action_categories);
        // open takes the intent the main screen started for a result and starts the categories
        // screen with it.
        CatsActivity cats = open(main, CatsActivity.class);
        tap(cats, "Work");
        // After Work is tapped, the category list and that category's entries are shown together.
        assertEquals(List.of("Work"), texts(cats, R.id.cats_list));
        assertEquals(List.of("Mail"), texts(cats, R.id.entries_in_cat));
    }
}
