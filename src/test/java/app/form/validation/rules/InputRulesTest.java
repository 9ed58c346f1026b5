package app.form.validation.rules;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    private EditText field(InputRules rules) {
        EditText view = new EditText(RuntimeEnvironment.getApplication());
        rules.attachTo(view);
        return view;
    }

    @Test
    public void lengthPatternAndTrimmingRules() {
        EditText digits = field(InputRules.create(5, "[0-9]"));
        digits.append("123");
        assertEquals("123", digits.getText().toString());
        digits.append("4a");
        assertEquals("a character outside the pattern rejects the whole edit", "123", digits.getText().toString());
        digits.append("456");
        assertEquals("an edit past the maximum length is rejected, not cut", "123", digits.getText().toString());
        digits.append("45");
        assertEquals("12345", digits.getText().toString());

        EditText free = field(InputRules.create(4, null));
        free.append("  ab  ");
        assertEquals("surrounding blanks are trimmed before the length check", "ab", free.getText().toString());
        free.append(" ");
        assertEquals("a single blank is kept", "ab ", free.getText().toString());
    }

    @Test
    public void sharedInstanceAcceptsNothingAndRulesCanBeRemoved() {
        EditText inert = field(InputRules.INSTANCE);
        inert.append("x");
        assertEquals("", inert.getText().toString());

        InputRules rules = InputRules.create(1, null);
        EditText view = field(rules);
        rules.removeFrom(view);
        view.append("longer");
        assertEquals("longer", view.getText().toString());
    }
}
