/*
 * Keeps the PIN lock state: the hashed PIN, whether the app is unlocked, and a failure counter
 * that imposes growing lockouts, plus first-run and what's-new flags. The constructor loads these
 * from the shared_pref preferences, and each change writes back through an editor. checkPin and
 * savePin both end in unlock, which starts ScreenOffService and clears failures. lock only flips
 * the in-memory flag; unlocked is never written to preferences, so a new instance starts locked.
 */
package com.dramefen.mypasswords;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.BiometricManager;
import androidx.core.util.Preconditions;

import com.dramefen.mypasswords.data.PasswordCrypto;
import com.dramefen.mypasswords.login.ScreenOffService;

import java.util.Date;

public class PinManager {

    private SharedPreferences preferences;
    private Context context;
    private int failCount;
    private int lockMultiplier;
    private long unlockTime;
    private boolean unlocked;
    private boolean whatIsNewSeen;
    private String pin;
    private boolean firstTime;

    public PinManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);

        firstTime = preferences.getBoolean("PREF_FIRST_TIME", true);
        pin = preferences.getString("PREF_PIN", "");
        unlockTime = preferences.getLong("PREF_UNLOCK_TIME", 0);
        failCount = preferences.getInt("PREF_FAIL_COUNT", 0);
        lockMultiplier = preferences.getInt("PREF_LOCK_MULTIPLIER", 1);
        // The notes count as seen only when the stored value is at least 537, the same number
        // markWhatIsNewSeen writes.
        whatIsNewSeen = preferences.getInt("PREF_WHAT_IS_NEW_VERSION", 0) >= 537;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public boolean isWhatIsNewSeen() {
        return whatIsNewSeen;
    }

    public boolean isLockedOut() {
        // An unlockTime of 0 means no lockout; otherwise the lockout lasts until the current time
        // in milliseconds passes the stored timestamp.
        return unlockTime > 0 && new Date().getTime() < unlockTime;
    }
    public void clearPin() {
        pin = "";
        preferences.edit().remove("PREF_PIN").apply();
    }

    public boolean checkPin(String pin) {
        // The input is hashed and compared with the stored hash; a match unlocks, a mismatch
        // counts as a failure, and the result is the unlocked flag, which stays true if the
        // manager was already unlocked.
        if(PasswordCrypto.hash(pin).equals(this.pin)) {
            unlock();
        } else {
            recordFailure();
        }
        return unlocked;
    }

    @SuppressLint("RestrictedApi")
    public boolean savePin(String pin) {
        Preconditions.checkNotNull(pin);

        SharedPreferences.Editor editor = preferences.edit();
        String hashed = PasswordCrypto.hash(pin);

        editor.putString("PREF_PIN", hashed);
        // commit writes synchronously and reports success, so the in-memory PIN and the unlock
        // change only after the hash is stored; on failure nothing changes and false is returned.
        if (editor.commit()) {
            this.pin = hashed;
            unlock();
            return true;
        }
        else
            return false;
    }

    public boolean hasPin() {
        return !pin.isEmpty();
    }

    public void markFirstTimeDone() {
        firstTime = false;
        preferences.edit().putBoolean("PREF_FIRST_TIME", false).apply();
    }
    public void markWhatIsNewSeen() {
        whatIsNewSeen = true;
        preferences.edit().putInt("PREF_WHAT_IS_NEW_VERSION", 537).apply();
    }

    public boolean isUnlocked() {
        return unlocked;
    }
    public void unlock() {
        // The guard starts ScreenOffService only on the locked-to-unlocked transition, so repeated
        // unlocks don't restart it.
        if(!unlocked) {
            ScreenOffService.start(context);
            resetFailures();
            unlocked = true;
        }
    }

    public void lock() {
        unlocked = false;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    private void resetFailures() {
        // Skips the write when there is nothing to reset, the usual case after an unlock with no
        // prior failures.
        if(failCount > 0 || lockMultiplier > 1) {
            failCount = 0;
            lockMultiplier = 1;
            unlockTime = 0;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("PREF_FAIL_COUNT", failCount);
            editor.putInt("PREF_LOCK_MULTIPLIER", lockMultiplier);
            editor.putLong("PREF_UNLOCK_TIME", unlockTime);
            editor.apply();
        }
    }

    private void recordFailure() {
        failCount++;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("PREF_FAIL_COUNT", failCount);

        // After five failures, lock out for the multiplier in hours and double the multiplier.
        if (failCount >= 5) {
            failCount = 0;
            editor.putInt("PREF_FAIL_COUNT", failCount);

            Date date = new Date();
            // With lockMultiplier 1 the lockout is 3,600,000 ms; the next five failures lock for
            // two hours, then four, until a successful unlock resets the multiplier to 1.
            unlockTime = date.getTime() + (1000L * 60 * 60 * lockMultiplier);

            lockMultiplier *= 2;
            editor.putInt("PREF_LOCK_MULTIPLIER", lockMultiplier);
            editor.putLong("PREF_UNLOCK_TIME", unlockTime);
        }
        editor.apply();
    }


    public boolean isBiometricAvailable() {
        return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
