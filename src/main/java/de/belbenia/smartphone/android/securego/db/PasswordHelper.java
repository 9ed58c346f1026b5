/*
 * Rates a password into one of the MBPasswordStrengthModel levels by counting character classes.
 * Null or empty input gives EMPTY, and input shorter than the minimum length gives NOT_ACCEPTED.
 * Any other input counts up to four classes, capped at 3 when it has 8 characters or fewer, and
 * findModelForComplexity maps that count to a level. Each level carries a label, a drawable, and
 * whether it is accepted or must show a warning.
 */
package de.belbenia.smartphone.android.securego.db;

import android.content.Context;
import android.graphics.drawable.Drawable;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.securego.vr.R;

public final class PasswordHelper
{
    static {NativeBridge.a(PasswordHelper.class, 72);}
    private static final int MAXIMUM_PASSWORD_LENGTH_FOR_SHORT_LENGTH = 0;
    
    private static final int MAXIMUM_COMPLEXITY_FOR_SHORT_LENGTH = 0;
    
    /**
     * Inputs shorter than this are rated NOT_ACCEPTED without looking at their characters; the
     * master-password screen passes 8.
     */
    private final int minLength;
    
    public PasswordHelper(final int minLength)
    {
        this.minLength = minLength;
    }
    
    public MBPasswordStrengthModel determinePasswordStrength(final String s)
    {
        final MBPasswordStrengthModel empty = MBPasswordStrengthModel.PASSWORD_STRENGTH_EMPTY;
        if(s != null && s.length() != 0)
        {
            // Complexity 0 finds NOT_ACCEPTED, the first level scanned whose complexity is at most
            // 0, so this path never returns EMPTY.
            if(s.length() < this.minLength)
            {
                return MBPasswordStrengthModel.findModelForComplexity(0);
            }
            boolean b = false;
            boolean b2 = false;
            boolean b3 = false;
            boolean b4 = false;
            // A digit counts only if it is not the last character, and an uppercase letter only if
            // it is not the first. Any character that is not a digit, lowercase or uppercase, such
            // as a space or symbol, counts as another class.
            for(int i = 0; i < s.length(); ++i)
            {
                final char char1 = s.charAt(i);
                if(Character.isDigit(char1)) {
                    if(i != s.length() - 1) {
                        b = true;
                    }
                } else if(Character.isLowerCase(char1)) {
                    b2 = true;
                } else if(Character.isUpperCase(char1)) {
                    if(i != 0) b3 = true;
                } else {
                    b4 = true;
                }
            }
            // Example: "Password12" has 10 characters. The leading P is skipped, lowercase counts,
            // the 1 counts, and the final 2 does not, so complexity is 2, which gives WEAK.
            int complexity = (b) ? 1 : 0;
            if (b2) ++complexity;
            if (b3) ++complexity;
            if (b4) ++complexity;
            // Example: "aB3$efgh" has 8 characters and all four classes, so 4 is capped to 3 and
            // gives STRONG; VERY_STRONG needs at least 9 characters.
            if (s.length() <= 8) complexity = Math.min(3, complexity);
            return MBPasswordStrengthModel.findModelForComplexity(complexity);
        }
        return empty;
    }
    
    /**
     * The constants are declared from highest to lowest complexity, and findModelForComplexity
     * depends on this order, so new levels must keep it.
     */
    public enum MBPasswordStrengthModel
    {
        PASSWORD_STRENGTH_VERY_STRONG
                (R.string.password_strength_very_strong, R.drawable.password_strength_very_strong)
                {
                    private static final int COMPLEXITY = 4;
                    @Override
                    protected int getComplexity() {return COMPLEXITY;}

                    @Override
                    public boolean isAccepted() {return true;}
                    @Override
                    public boolean mustShowWarning() {return false;}
                },

        PASSWORD_STRENGTH_STRONG
                (R.string.password_strength_strong, R.drawable.password_strength_strong)
                {
                    private static final int COMPLEXITY = 3;
                    @Override
                    protected int getComplexity() {return COMPLEXITY;}

                    @Override
                    public boolean isAccepted() {return true;}
                    @Override
                    public boolean mustShowWarning() {return false;}
                },

        PASSWORD_STRENGTH_WEAK
                (R.string.password_strength_weak, R.drawable.password_strength_weak)
                {
                    private static final int COMPLEXITY = 2;
                    @Override
                    protected int getComplexity() {return COMPLEXITY;}

                    // WEAK and VERY_WEAK are accepted but still make the screen ask for
                    // confirmation before continuing.
                    @Override
                    public boolean isAccepted() {return true;}
                    @Override
                    public boolean mustShowWarning() {return true;}
                },

        PASSWORD_STRENGTH_VERY_WEAK
                (R.string.password_strength_very_weak, R.drawable.password_strength_very_weak)
                {
                    private static final int COMPLEXITY = 1;
                    @Override
                    protected int getComplexity() {return COMPLEXITY;}

                    @Override
                    public boolean isAccepted() {return true;}
                    @Override
                    public boolean mustShowWarning() {return true;}
                },

        /**
         * Shares complexity 0 with EMPTY but comes first, so any lookup by complexity 0 returns
         * this level.
         */
        PASSWORD_STRENGTH_NOT_ACCEPTED
                (R.string.password_strength_not_accepted, R.drawable.password_strength_not_accepted)
                {
                    private static final int COMPLEXITY = 0;
                    @Override
                    protected int getComplexity() {return COMPLEXITY;}

                    @Override
                    public boolean isAccepted() {return false;}
                    @Override
                    public boolean mustShowWarning() {return true;}
                },

        /**
         * Returned only directly for null or empty input, never through findModelForComplexity.
         */
        PASSWORD_STRENGTH_EMPTY
                (R.string.password_strength_empty, R.drawable.password_strength_empty)
                {
                    private static final int COMPLEXITY = 0;
                    @Override
                    protected int getComplexity() {return COMPLEXITY;}

                    @Override
                    public boolean isAccepted() {return false;}
                    @Override
                    public boolean mustShowWarning() {return true;}
                },
        ;

        private final int descriptionLabelId;
        private final int drawableId;
        
        // Returns the strongest model whose complexity does not exceed the given one
        private static MBPasswordStrengthModel findModelForComplexity(final int complexity)
        {
            // Scans in declaration order and returns the first level not above the given
            // complexity. Example: 3 skips VERY_STRONG (4) and returns STRONG.
            for(final MBPasswordStrengthModel passwordStrengthModel : MBPasswordStrengthModel.values()) {
                if(passwordStrengthModel.getComplexity() <= complexity) {
                    return passwordStrengthModel;
                }
            }
            // Reached only for a negative complexity, since NOT_ACCEPTED matches any value of 0 or
            // more; determinePasswordStrength never passes a negative value.
            return null;
        }
        
        public String getDescription(final Context context)
        {
            return context.getString(this.descriptionLabelId);
        }
        
        public Drawable getDrawable(final Context context)
        {
            return context.getResources().getDrawable(this.drawableId);
        }
        
        MBPasswordStrengthModel(final int descriptionLabelId, final int drawableId)
        {
            this.descriptionLabelId = descriptionLabelId;
            this.drawableId = drawableId;
        }
        
        protected abstract int getComplexity();
        
        public abstract boolean isAccepted();
        
        public abstract boolean mustShowWarning();
    }
}
