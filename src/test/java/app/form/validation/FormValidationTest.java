/*
 * Tests the form layer under Robolectric against the app's real resources. Input rules attached to
 * an EditText accept or reject each whole edit by maximum length and allowed characters, and trim
 * blanks first. Validators return a localized message naming the field, or null when the value
 * passes. FormBuilder binds views to model fields by path: update copies the model into the views,
 * validate collects messages and puts each one on its view as the error, and write copies the
 * views back.
 */
package app.form.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import app.form.validation.rules.InputRules;
import de.belbenia.smartphone.android.common.frontend.activity.ContextProvider;
import de.belbenia.smartphone.android.common.frontend.input.validation.RequiredValidator;
import de.belbenia.smartphone.android.common.frontend.input.validation.StringValidator;
import de.belbenia.smartphone.android.securego.AppTest;
import de.belbenia.smartphone.android.securego.vr.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FormValidationTest extends AppTest {

    /**
     * Gives the views their context and supplies the strings the expected messages are formatted
     * from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Attaches the rules to a new field, so every append below passes through them.
     */
    private EditText field(InputRules rules) {
        EditText view = new EditText(app);
        rules.attachTo(view);
        return view;
    }

    @Test
    public void inputRulesCheckLengthPatternAndTrimming() {
        EditText digits = field(InputRules.create(5, "[0-9]"));
        digits.append("123");
        assertEquals("123", digits.getText().toString());
        // "4a" contains a letter, so the whole edit is dropped: the text stays "123", not "1234".
        digits.append("4a");
        assertEquals("a character outside the pattern rejects the whole edit", "123", digits.getText().toString());
        digits.append("456");
        assertEquals("an edit past the maximum length is rejected, not cut", "123", digits.getText().toString());
        // "123" plus "456" would be six characters against a limit of 5 and is rejected; "45"
        // makes exactly five and is accepted.
        digits.append("45");
        assertEquals("12345", digits.getText().toString());

        // With a null pattern, only trimming and the length limit apply.
        EditText free = field(InputRules.create(4, null));
        free.append("  ab  ");
        assertEquals("surrounding blanks are trimmed before the length check", "ab", free.getText().toString());
        // A lone blank is not trimmed away; "ab " has three characters, within the limit of 4.
        free.append(" ");
        assertEquals("a single blank is kept", "ab ", free.getText().toString());

        EditText inert = field(InputRules.INSTANCE);
        inert.append("x");
        assertEquals("the shared instance accepts nothing", "", inert.getText().toString());

        // The limit is 1, yet after removeFrom the six-character edit goes through, so removing
        // the rules stops the filtering.
        InputRules rules = InputRules.create(1, null);
        EditText view = field(rules);
        rules.removeFrom(view);
        view.append("longer");
        assertEquals("longer", view.getText().toString());
    }

    @Test
    public void validatorsNameTheBrokenRule() {
        // Required, with a length from 5 to 20 and no pattern. An empty value gets the required
        // message rather than the length one. Both 4 and 21 characters get the range message with
        // both bounds.
        StringValidator pin = new StringValidator(true, 5, 20, null);
        assertEquals(app.getString(R.string.validation_error_required_value, "PIN"), pin.validate("", "PIN"));
        assertEquals(app.getString(R.string.validation_error_invalid_length_range, "PIN", 5, 20), pin.validate("1234", "PIN"));
        assertEquals("longer than the maximum fails too", app.getString(R.string.validation_error_invalid_length_range, "PIN", 5, 20),
                pin.validate("123456789012345678901", "PIN"));
        assertNull(pin.validate("12345", "PIN"));

        // With minimum equal to maximum, the single-length message is used. "1234567x" has the
        // full 8 characters, so it gets past the length check and fails on the format.
        StringValidator bankCode = new StringValidator(true, 8, 8, "[0-9]*");
        assertEquals(app.getString(R.string.validation_error_invalid_length, "BLZ", 8), bankCode.validate("1234567", "BLZ"));
        assertEquals(app.getString(R.string.validation_error_invalid_format, "BLZ"), bankCode.validate("1234567x", "BLZ"));
        assertNull(bankCode.validate("12345678", "BLZ"));

        // RequiredValidator counts null as missing but accepts an empty string.
        assertEquals(app.getString(R.string.validation_error_required_value, "Key"), new RequiredValidator().validate(null, "Key"));
        assertNull(new RequiredValidator().validate("", "Key"));
    }

    /**
     * The field names match the paths given to the form.
     */
    public static class Logon {
        String bankCode;
        String pin;
    }

    @Test
    public void formBindsModelFieldsByPath() {
        final EditText bankCode = new EditText(app);
        final EditText pin = new EditText(app);
        bankCode.setId(1);
        pin.setId(2);
        // The provider resolves only id 1, to the bank code view. The PIN view is handed to
        // bindField directly and needs no lookup.
        FormBuilder<Logon> form = new FormBuilder<Logon>(new ContextProvider() {
            @Override
            public String getString(int resId) {
                return app.getString(resId);
            }

            @Override
            public Context getContext() {
                return app;
            }

            @SuppressWarnings("unchecked")
            @Override
            public EditText findViewById(int id) {
                return id == 1 ? bankCode : null;
            }
        });
        form.addField(1, FieldConfig.INPUT_TYPE, new StringValidator(true, 8, 8, null), R.string.logon_bankcode,
                new String[] { "bankCode" });
        FieldBinding<Logon, String> pinBinding = form.bindField(pin, FieldConfig.PASSWORD,
                new StringValidator(true, 5, 20, null), R.string.logon_pin, new String[] { "pin" });
        // Swapping the input rule only takes effect once applyConfig runs again; the PASSWORD
        // config also masks the field.
        pinBinding.getConfig().setInputRule(InputRules.create(20, null));
        pinBinding.applyConfig(app);
        assertTrue("the password config masks the field", pin.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertSame(pinBinding, form.findInput(pin.getId()));

        Logon model = new Logon();
        model.bankCode = "12345678";
        // Only bankCode is set on the model, and update copies it into its view.
        form.update(model);
        assertEquals("12345678", bankCode.getText().toString());

        // Three characters fail the 5–20 rule while the bank code's 8 pass, so there is exactly
        // one message, and it equals the PIN view's error.
        pin.setText("123");
        List<String> failed = new ArrayList<String>();
        form.validate(failed);
        assertEquals(1, failed.size());
        assertEquals(failed.get(0), pin.getError().toString());

        // Once the PIN is valid nothing fails, and write copies both views back into the model.
        pin.setText("123456");
        failed.clear();
        form.validate(failed);
        assertTrue(failed.isEmpty());
        form.write(model);
        assertEquals("123456", model.pin);
        assertEquals("12345678", model.bankCode);
    }
}
