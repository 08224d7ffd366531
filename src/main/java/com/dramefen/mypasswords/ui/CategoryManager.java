package com.dramefen.mypasswords.ui;

import android.content.Context;

import com.dramefen.mypasswords.R;
import com.dramefen.mypasswords.data.PasswordRepository;

/**
 * Validates category labels before passing add and rename requests to the repository.
 */
public class CategoryManager {

    public static class InvalidCategoryException extends Exception {

        public InvalidCategoryException(String message) {
            super(message);
        }
    }

    private Context context;
    private PasswordRepository repository;

    public CategoryManager(Context context, PasswordRepository repository) {
        this.context = context;
        this.repository = repository;
    }

    /**
     * categoryId is compared with the id found for newLabel, so renaming a category to a label it
     * already holds passes. A null categoryId means adding, and any existing match is a duplicate.
     */
    private void validate(String categoryId, String newLabel)
            throws InvalidCategoryException {
        // The unassigned label is reserved, matched exactly and case-sensitively.
        if (newLabel.equals(context.getString(R.string.unassigned))) {
            throw new InvalidCategoryException(context.getString(R.string.reserved_name));
        }
        String existingId = repository.findCategoryIdFor(newLabel);
        if (existingId != null && !existingId.equals(categoryId)) {
            throw new InvalidCategoryException(context.getString(R.string.dup_category_name));
        }
    }

    public String addCategory(String label) throws InvalidCategoryException {
        validate(null, label);
        return repository.addCategory(label);
    }

    public boolean renameCategory(String categoryId, String newLabel) throws InvalidCategoryException {
        validate(categoryId, newLabel);
        return repository.updateCategory(categoryId, newLabel);
    }
}
