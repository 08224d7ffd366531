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
    private PasswordRepository categories;

    public CategoryManager(Context context, PasswordRepository categories) {
        this.context = context;
        this.categories = categories;
    }

    /**
     * oldLabel is compared with the id found for newLabel, so renaming a category to a label it
     * already holds passes. A null oldLabel means adding, and any existing match is a duplicate.
     */
    private void validate(String oldLabel, String newLabel)
            throws InvalidCategoryException {
        // The unassigned label is reserved, matched exactly and case-sensitively.
        if (newLabel.equals(context.getString(R.string.unassigned))) {
            throw new InvalidCategoryException(context.getString(R.string.reserved_name));
        }
        String myLabelId = categories.findCategoryIdFor(newLabel);
        if (myLabelId != null && !myLabelId.equals(oldLabel)) {
            throw new InvalidCategoryException(context.getString(R.string.dup_category_name));
        }
    }

    public String addCategory(String label) throws InvalidCategoryException {
        validate(null, label);
        return categories.addCategory(label);
    }

    public boolean renameCategory(String oldLabel, String newLabel) throws InvalidCategoryException {
        validate(oldLabel, newLabel);
        return categories.updateCategory(oldLabel, newLabel);
    }
}
