package de.belbenia.smartphone.android.securego.db;

import static de.belbenia.smartphone.android.securego.db.PasswordHelper.MBPasswordStrengthModel.PASSWORD_STRENGTH_EMPTY;
import static de.belbenia.smartphone.android.securego.db.PasswordHelper.MBPasswordStrengthModel.PASSWORD_STRENGTH_NOT_ACCEPTED;
import static de.belbenia.smartphone.android.securego.db.PasswordHelper.MBPasswordStrengthModel.PASSWORD_STRENGTH_STRONG;
import static de.belbenia.smartphone.android.securego.db.PasswordHelper.MBPasswordStrengthModel.PASSWORD_STRENGTH_VERY_STRONG;
import static de.belbenia.smartphone.android.securego.db.PasswordHelper.MBPasswordStrengthModel.PASSWORD_STRENGTH_VERY_WEAK;
import static de.belbenia.smartphone.android.securego.db.PasswordHelper.MBPasswordStrengthModel.PASSWORD_STRENGTH_WEAK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The strength meter of the master-password screen. The screen itself gets its parameters under
 * another hidden key than they are sent under (5469 and 2002), so it is checked through the
 * rating that it shows for each input.
 */
public class MasterpasswordTest {

    /**
     * Worked ratings for a minimum length of 8, covering each strength level once.
     */
    @Test
    public void theStrengthMeterRatesTheCharacterClassesOfAPassword() {
        // the minimum length that the screen gives its meter
        PasswordHelper meter = new PasswordHelper(8);
        // Empty input has its own rating and is not rated as too short.
        assertEquals(PASSWORD_STRENGTH_EMPTY, meter.determinePasswordStrength(""));
        // seven characters are too short, whatever their classes
        assertEquals(PASSWORD_STRENGTH_NOT_ACCEPTED, meter.determinePasswordStrength("aB3$xyz"));
        // A rating below the minimum length is not accepted.
        assertFalse(meter.determinePasswordStrength("aB3$xyz").isAccepted());
        // a digit at the end and a capital at the start add no class
        assertEquals(PASSWORD_STRENGTH_VERY_WEAK, meter.determinePasswordStrength("Passwort1"));
        // The same characters with the digit moved inside rate one step higher, and a weak rating
        // still warns.
        assertEquals(PASSWORD_STRENGTH_WEAK, meter.determinePasswordStrength("pass1wort"));
        assertTrue(meter.determinePasswordStrength("pass1wort").mustShowWarning());
        // up to eight characters rate strong at most
        assertEquals(PASSWORD_STRENGTH_STRONG, meter.determinePasswordStrength("aB3$xyzw"));
        // The four classes of "aB3$xyzw" with a ninth character lift the rating from strong to
        // very strong.
        assertEquals(PASSWORD_STRENGTH_VERY_STRONG, meter.determinePasswordStrength("aB3$xyzwq"));
        // Only the very strong rating is shown without a warning.
        assertFalse(meter.determinePasswordStrength("aB3$xyzwq").mustShowWarning());
    }
}
