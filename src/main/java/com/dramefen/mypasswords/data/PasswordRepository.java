/*
 * Keeps categories and accounts in a two-table SQLite database and converts between plaintext
 * model objects and encrypted columns. Category labels are encrypted here, and account fields
 * through PlainRecord.encrypt. Reads decrypt them back, so the private constructor is reached only
 * through create, which first points PasswordCrypto at its key file. Accounts link to categories
 * by a nullable category_id, and account queries LEFT JOIN categories so that unassigned accounts
 * still appear. Label crypto failures surface as IllegalStateException.
 */
package com.dramefen.mypasswords.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dramefen.mypasswords.model.AccountItem;
import com.dramefen.mypasswords.model.EncryptedAccountId;
import com.dramefen.mypasswords.model.EncryptedRecord;
import com.dramefen.mypasswords.model.Item;
import com.dramefen.mypasswords.model.PlainRecord;
import com.dramefen.mypasswords.model.SimpleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's store. Category labels and the account fields are kept encrypted by PasswordCrypto;
 * ids are plain row ids, handed out as Strings. Whether unassigned accounts are shown lives in the
 * "shared_pref" preferences.
 */
public class PasswordRepository extends SQLiteOpenHelper {
    /**
     * shown defaults to 1, so a new category's accounts appear in the shown list until
     * setCategoriesShown clears the flag.
     */
    private static final String CREATE_CATEGORIES = "CREATE TABLE categories ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "label TEXT NOT NULL, "
            + "shown INTEGER NOT NULL DEFAULT 1)";
    /**
     * category_id is nullable and declares no foreign key: null means unassigned, and
     * deleteCategory clears it itself.
     */
    private static final String CREATE_PASSWORDS = "CREATE TABLE passwords ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT NOT NULL, "
            + "url TEXT NOT NULL, "
            + "password TEXT NOT NULL, "
            + "notes TEXT NOT NULL, "
            + "category_id INTEGER)";

    /**
     * recordAt reads these columns by index 0 to 6. c.label is null for unassigned accounts
     * because of the LEFT JOIN.
     */
    private static final String SELECT_RECORDS = "SELECT p._id, p.name, p.url, p.password, p.notes, "
            + "p.category_id, c.label FROM passwords p LEFT JOIN categories c ON p.category_id = c._id";
    /**
     * Callers append a WHERE clause, and the join lets that clause test c.shown.
     */
    private static final String SELECT_ACCOUNTS = "SELECT p._id, p.name FROM passwords p "
            + "LEFT JOIN categories c ON p.category_id = c._id";

    private final SharedPreferences preferences;

    private PasswordRepository(Context context) {
        // Version 1; onCreate builds both tables when the database is first opened.
        super(context, "mypasswords.db", null, 1);
        preferences = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
    }

    /**
     * Also tells PasswordCrypto to keep its key in the app's private files.
     */
    public static PasswordRepository create(Context context) {
        // Must come before any encrypt or decrypt, because PasswordCrypto needs its key file set.
        PasswordCrypto.init(new File(context.getFilesDir(), "key"));
        // Passing the application context means the helper and the preferences do not keep the
        // caller's context.
        return new PasswordRepository(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CATEGORIES);
        db.execSQL(CREATE_PASSWORDS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String encrypt(String text) {
        try {
            return PasswordCrypto.encrypt(text);
        } catch (Exception e) {
            // Checked crypto exceptions become unchecked so that the public methods keep plain
            // signatures.
            throw new IllegalStateException(e);
        }
    }

    private static String decrypt(String text) {
        try {
            return PasswordCrypto.decrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String idOf(long rowId) {
        // insert returns -1 on failure, which becomes a null id; row 7 gives "7".
        return rowId == -1 ? null : String.valueOf(rowId);
    }

    /* Categories */

    public String addCategory(String label) {
        ContentValues values = new ContentValues();
        values.put("label", encrypt(label));
        return idOf(getWritableDatabase().insert("categories", null, values));
    }

    /**
     * Labels are encrypted with a random IV, so each one is decrypted and compared.
     */
    public String findCategoryIdFor(String label) {
        // Each call decrypts every label. The first exact, case-sensitive match wins, and null
        // means there is no match.
        for (SimpleItem category : getCategories()) {
            if (category.getTextContent().equals(label)) {
                return category.getId();
            }
        }
        return null;
    }

    public boolean updateCategory(String id, String label) {
        ContentValues values = new ContentValues();
        values.put("label", encrypt(label));
        // True only when a row with that id existed; the label is stored with a new IV.
        return getWritableDatabase().update("categories", values, "_id = ?", new String[] { id }) > 0;
    }

    /**
     * The category's accounts become unassigned.
     */
    public void deleteCategory(String id) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction covers both steps, so a failure part way rolls back both.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.putNull("category_id");
            // With no accounts in the category, this changes zero rows and the delete still runs.
            db.update("passwords", values, "category_id = ?", new String[] { id });
            db.delete("categories", "_id = ?", new String[] { id });
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A new mutable list sorted by label; an item is selected when its category is shown in the
     * main list.
     */
    public List<SimpleItem> getCategories() {
        List<SimpleItem> categories = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT _id, label, shown FROM categories", null)) {
            while (c.moveToNext()) {
                // Any non-zero shown value counts as selected.
                categories.add(new SimpleItem(c.getString(0), decrypt(c.getString(1)), c.getInt(2) != 0));
            }
        }
        // The stored labels are cipher text, so they are sorted here after decryption rather than
        // in SQL.
        Collections.sort(categories);
        return categories;
    }

    public SimpleItem getCategory(String id) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT _id, label, shown FROM categories WHERE _id = ?", new String[] { id })) {
            // Null when no row has that id.
            if (c.moveToFirst()) {
                return new SimpleItem(c.getString(0), decrypt(c.getString(1)), c.getInt(2) != 0);
            }
        }
        return null;
    }

    public List<Item> getCategoryItems() {
        // Copies the list, because a List<SimpleItem> cannot be assigned to a List<Item>.
        return new ArrayList<Item>(getCategories());
    }

    public boolean isShowUnassigned() {
        // Defaults to true, so unassigned accounts show until this is turned off.
        return preferences.getBoolean("PREF_SHOW_UNASSIGNED", true);
    }

    public void setShowUnassigned(boolean show) {
        // apply writes to disk asynchronously, but the next isShowUnassigned already sees the new
        // value.
        preferences.edit().putBoolean("PREF_SHOW_UNASSIGNED", show).apply();
    }

    public void setCategoriesShown(boolean shown, List<String> ids) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // One ContentValues serves every row, since all of them get the same flag.
        values.put("shown", shown ? 1 : 0);
        db.beginTransaction();
        try {
            // An id with no row changes nothing and is not reported; an empty list commits an
            // empty transaction.
            for (String id : ids) {
                db.update("categories", values, "_id = ?", new String[] { id });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /* Accounts */

    private static ContentValues valuesOf(EncryptedRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        // The record's username is stored in the url column.
        values.put("url", record.getUsername());
        values.put("password", record.getPassword());
        values.put("notes", record.getNotes());
        // A null label id stores NULL, which means unassigned.
        values.put("category_id", record.getLabelId());
        return values;
    }

    /**
     * Returns the new id, or null if the record could not be encrypted or stored.
     */
    public String addPassword(PlainRecord record) {
        // A null result means PlainRecord could not encrypt, and nothing is written.
        EncryptedRecord encrypted = record.encrypt();
        if (encrypted == null) {
            return null;
        }
        return idOf(getWritableDatabase().insert("passwords", null, valuesOf(encrypted)));
    }

    public boolean updatePassword(String id, PlainRecord record) {
        EncryptedRecord encrypted = record.encrypt();
        if (encrypted == null) {
            return false;
        }
        // False when encryption fails or when no row has the id.
        return getWritableDatabase().update("passwords", valuesOf(encrypted),
                "_id = ?", new String[] { id }) > 0;
    }

    public boolean deletePassword(String id) {
        // Only the account row goes; categories are untouched.
        return getWritableDatabase().delete("passwords", "_id = ?", new String[] { id }) > 0;
    }

    private static PlainRecord recordAt(Cursor c) {
        // Reads by position in SELECT_RECORDS order, so the two must change together.
        return new EncryptedRecord.Builder()
                .setId(c.getString(0))
                .setName(c.getString(1))
                .setUsername(c.getString(2))
                .setPassword(c.getString(3))
                .setNotes(c.getString(4))
                .setLabelId(c.getString(5))
                .setLabel(c.getString(6))
                .build()
                .decrypt();
    }

    /**
     * The record's label is its category's name. Null if there is no
     * such record.
     */
    public PlainRecord getPassword(String id) {
        // The id filter is appended to the shared select and applies to the passwords table.
        try (Cursor c = getReadableDatabase().rawQuery(SELECT_RECORDS + " WHERE p._id = ?",
                new String[] { id })) {
            if (c.moveToFirst()) {
                return recordAt(c);
            }
        }
        return null;
    }

    public List<PlainRecord> getAllPasswords() {
        List<PlainRecord> records = new ArrayList<>();
        // No sort is applied here, unlike the item lists.
        try (Cursor c = getReadableDatabase().rawQuery(SELECT_RECORDS, null)) {
            while (c.moveToNext()) {
                records.add(recordAt(c));
            }
        }
        return records;
    }

    /**
     * Names are encrypted with a random IV, so each one is decrypted and compared.
     */
    public String findAccountIdFor(String name) {
        for (Item account : getAccountItems()) {
            // Matching is exact and case-sensitive and the first hit wins; a null name throws
            // NullPointerException.
            if (name.equals(account.getText())) {
                return account.getId();
            }
        }
        return null;
    }

    private List<Item> accountItems(String where, String[] args) {
        List<Item> accounts = new ArrayList<>();
        // The where text is concatenated, so callers pass fixed clauses and send values through
        // args as bound parameters.
        try (Cursor c = getReadableDatabase().rawQuery(SELECT_ACCOUNTS + where, args)) {
            while (c.moveToNext()) {
                // Each row's id and still-encrypted name go to AccountItem.fromEncrypted.
                accounts.add(AccountItem.fromEncrypted(
                        new EncryptedAccountId(c.getString(0), c.getString(1))));
            }
        }
        // The names are encrypted in the database, so ordering happens after the items are built.
        Collections.sort(accounts);
        return accounts;
    }

    public List<Item> getAccountItems() {
        return accountItems("", null);
    }

    /**
     * Accounts of the shown categories, plus the unassigned ones when isShowUnassigned.
     */
    public List<Item> getAccountItemsShown() {
        // With the LEFT JOIN, an unassigned account has c.shown NULL, which fails c.shown = 1.
        // Only the IS NULL branch lets such accounts in.
        return accountItems(isShowUnassigned()
                ? " WHERE c.shown = 1 OR p.category_id IS NULL"
                : " WHERE c.shown = 1", null);
    }

    /**
     * A null id gives the unassigned accounts.
     */
    public List<Item> getAccountItemsInCategory(String categoryId) {
        // SQL = never matches NULL, so the unassigned case needs its own IS NULL clause.
        if (categoryId == null) {
            return accountItems(" WHERE p.category_id IS NULL", null);
        }
        return accountItems(" WHERE p.category_id = ?", new String[] { categoryId });
    }

    /**
     * A null category id unassigns the accounts. True when every account was updated.
     */
    public boolean assignPasswordsToCategory(String categoryId, List<String> accountIds) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // A null categoryId stores NULL, which unassigns the accounts.
        values.put("category_id", categoryId);
        // Starts true, so an empty list returns true.
        boolean updated = true;
        db.beginTransaction();
        try {
            for (String id : accountIds) {
                // The non-short-circuit &= still runs every update. For example, ids 3 and 99 with
                // no row 99 update row 3 and return false.
                updated &= db.update("passwords", values, "_id = ?", new String[] { id }) > 0;
            }
            // The transaction commits even when some ids matched no row; the false result is the
            // only sign of that.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return updated;
    }
}
