/*
 * Holds the editor's state: the record as loaded, the currently selected category id and bit flags
 * for what changed. The view's form snapshots are compared with the loaded record to detect
 * unsaved edits. Each way of leaving (save, delete, confirmed leave, clean back press) ends by
 * sending an "event" bundle to the view's returnResult. The flags only ever gain bits, so one
 * result can report several changes. Example: adding a category (0x20) and then saving a new
 * record (4) sends 0x24. saveState and restoreState keep the category id and flags across
 * recreation.
 */
package com.dramefen.mypasswords.edit;

import android.os.Bundle;

import com.dramefen.mypasswords.data.PasswordRepository;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

import java.util.List;

public class EditorPresenterImpl implements EditorPresenter {
    /**
     * Null before attachView and after detachView. Methods that call the view require it to be
     * attached.
     */
    private EditorView view;
    /**
     * The record as loaded by loadEntry: it is the reference for dirty checks and its id tells add
     * from update.
     */
    private PlainRecord entry;

    private PasswordRepository repository;
    /**
     * It can differ from entry's label id once the user picks or adds a category, and it is copied
     * into each snapshot before comparing or saving.
     */
    private String categoryId;
    // Bit flags telling the caller what changed, passed back under "event"
    private int eventFlags = 0;

    public EditorPresenterImpl(PasswordRepository repository) {
        this.repository = repository;
    }

    @Override
    public PlainRecord getEntry() {
        return entry;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public List<SimpleItem> getCategories() {
        return repository.getCategories();
    }

    @Override
    public void restoreState(Bundle states) {
        if (states != null) {
            categoryId = states.getString("cat_id");
            // A bundle without "event" gives 0, clearing flags that were set before the restore.
            eventFlags = states.getInt("event");
        }
    }

    @Override
    public void attachView(EditorView v) {
        view = v;
    }

    @Override
    public void selectCategory(SimpleItem item) {
        // A blank item opens the new-label dialog instead of changing the selection.
        if (SimpleItem.isBlank(item))
            view.showLabelDialog();
        else {
            categoryId = item.getId();
            view.showCategory(item);
        }
    }

    @Override
    public void loadEntry(String guid ) {
        PlainRecord result;
        // A null guid means a new record, so a fresh PlainRecord with no id is used. Otherwise the
        // repository's stored record is loaded.
        if (guid == null)
            result = new PlainRecord();
        else
            result = repository.getPassword(guid);

        categoryId = result.getLabelId();
        entry = result;
    }

    @Override
    public void onCategoryAdded(String categoryId, String label) {
        this.categoryId = categoryId;
        // 0x20 marks that a category was created during this edit, even if the record is never
        // saved.
        eventFlags |= 0x20;
        view.showCategory(new SimpleItem(categoryId, label, true));
    }

    @Override
    public boolean isDirty(PlainRecord new_entry) {
        // Update because the entry might not reflect current category if
        // the user has changed the selection in label spinner
        new_entry.setLabelId(categoryId);
        return ! entry.equals(new_entry);
    }

    private boolean hasChanged(PlainRecord new_entry) {
        // It reports a change when the name differs or the category differs from the loaded one.
        // saveEntry uses it for the 0x10 flag on updates.
        return (! entry.getName().equals(new_entry.getName())) ||
            categoryChanged();
    }

    private boolean categoryChanged() {
        // Null-safe comparison: a null selection counts as changed only when the loaded record had
        // a label.
        if (categoryId == null) {
            return (entry.getLabelId() != null);
        }
        return ! categoryId.equals(entry.getLabelId());
    }

    /**
     * saveEntry gets its result bundle through this method.
     */
    Bundle newBundle() {
        return new Bundle();
    }

    @Override
    public void saveState(Bundle states) {
        states.putString("cat_id", categoryId);
        states.putInt("event", eventFlags);
    }

    @Override
    public void saveEntry(PlainRecord new_entry) {
        String guid = entry.getId();
        new_entry.setLabelId(categoryId);
        // The name was trimmed by the view, so a name of only spaces is caught here as blank.
        if (new_entry.getName().isEmpty()) {
            view.showError("account_blank");
            return;
        }

        Bundle states = newBundle();
        // An unchanged form skips the repository entirely and just returns the current flags.
        if (isDirty(new_entry)) {
            String account = new_entry.getName();
            // The duplicate check runs only when the name differs from the loaded one, so keeping
            // the old name never counts as a duplicate.
            if (! account.equals(entry.getName()) &&
                    repository.findAccountIdFor(account) != null) {
                view.showError("dup_account");
                return;
            }

            if (guid == null) {
                guid = repository.addPassword(new_entry);
                // A null id from addPassword sets no flag and no "new_entry_id", but the result is
                // still returned.
                if (guid != null) {
                    eventFlags |= 4;
                    states.putString("new_entry_id", guid);
                }
            } else {
                if (repository.updatePassword(guid, new_entry)) {
                    // 8 means updated. 0x10 is added only when the name or category changed, so a
                    // password-only edit gives 8 and a rename gives 0x18.
                    eventFlags |= 8;
                    if (hasChanged(new_entry))
                        eventFlags |= 0x10;
                }
            }
        }

        states.putInt("event", eventFlags);
        view.returnResult(states);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void deleteEntry() {
        // 2 is set only when the repository reports success, and the result is sent either way.
        if (repository.deletePassword(entry.getId()))
            eventFlags |= 2;
        notifyView();
    }

    @Override
    public void onLeaveConfirmed() {
        notifyView();
    }

    @Override
    public boolean onBackPressed() {
        // This always returns true: the warning dialog or notifyView handles leaving, so the
        // activity never runs its default back behaviour.
        if (isDirty(view.getEntry()))
            view.showDirtyWarning();
        else
            notifyView();
        return true;
    }

    private void notifyView() {
        // The bundle carries only "event" and no entry id.
        Bundle states = new Bundle();
        states.putInt("event", eventFlags);
        view.returnResult(states);
    }
}
