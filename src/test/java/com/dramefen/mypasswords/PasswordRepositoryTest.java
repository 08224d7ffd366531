package com.dramefen.mypasswords;

import static com.dramefen.mypasswords.Ui.account;
import static com.dramefen.mypasswords.Ui.repo;
import static org.junit.Assert.assertEquals;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.model.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Which accounts the main list gets: shown categories, and unassigned ones when switched on. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRepositoryTest {

    private static List<String> shown() {
        return repo().getAccountItemsShown().stream().map(Item::getText).toList();
    }

    @Test
    public void shownAccountsFollowTheShownCategoriesAndTheUnassignedSwitch() {
        PasswordRepository repo = repo();
        String a = repo.addCategory("A");
        String b = repo.addCategory("B");
        account("a1", a);
        account("b1", b);
        account("u1", null);
        repo.setCategoriesShown(false, List.of(b));
        assertEquals(List.of("a1", "u1"), shown());
        repo.setShowUnassigned(false);
        assertEquals(List.of("a1"), shown());
        repo.setCategoriesShown(true, List.of(b));
        assertEquals(List.of("a1", "b1"), shown());
        repo.setCategoriesShown(false, List.of(a, b));
        assertEquals(List.of(), shown());
        repo.setShowUnassigned(true);
        assertEquals(List.of("u1"), shown());
        repo.deleteCategory(b);
        assertEquals(List.of("b1", "u1"), shown());
    }
}
