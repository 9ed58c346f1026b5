/*
 * Inflates one of three two-column key/value cell layouts and styles its four labels through the
 * current LookAndFeel: keys get the small font size and values get a marquee at normal size.
 * Callers get the labels back as a TextView array indexed key-left 0, value-left 1, key-right 2,
 * value-right 3. The array is either filled during inflation or looked up afterwards by
 * findLabels, which stops marquees instead of applying them.
 */
package de.belbenia.smartphone.android.common.frontend.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belbenia.smartphone.android.securego.vr.R;
import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;

/**
 * Util that builds double Key-Value Pair Cells.
 * 
 * 
 */
public abstract class KeyValueCells {

    private static final LookAndFeel.FontSize keyFontSize = LookAndFeel.DefaultFontSize.SMALL;
    private static final LookAndFeel.FontSize valueFontSize = LookAndFeel.DefaultFontSize.NORMAL;

    public static View inflateKeyValueCell(final Context context, final ViewGroup newParent, final boolean returnParent,
            final boolean isLeft, final boolean isLeftValue, final TextView[] labelCache) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        int customCellLayout;
        // isLeft takes precedence, so with both flags true the left layout is used and isLeftValue
        // is ignored; the plain cell is used only when both flags are false.
        if (isLeft) {
            customCellLayout = R.layout.vr_double_key_value_cell_left;
        } else if (isLeftValue) {
            customCellLayout = R.layout.vr_double_key_value_cell_left_value;
        } else {
            customCellLayout = R.layout.vr_double_key_value_cell;
        }

        // As with LayoutInflater, when returnParent is true and newParent is non-null the returned
        // view is newParent itself, so the label lookup below then searches the whole parent.
        final View cell = inflater.inflate(customCellLayout, newParent, returnParent);

        bindLabels(context, cell, labelCache);

        return cell;
    }

    /**
     * Finalizes the creation of labels.
     * 
     * @param context the current Context
     * @param keyValueCell the inflated cell
     * @param labelCache receives the key and value labels, may be null
     */
    private static void bindLabels(final Context context, final View keyValueCell, final TextView[] labelCache) {
        final LookAndFeel look = LookAndFeel.getCurrent();
        TextView tvKeyLeft = null;
        TextView tvKeyRight = null;
        TextView tvValueLeft = null;
        TextView tvValueRight = null;
        tvKeyLeft = (TextView)keyValueCell.findViewById(R.id.lbl_key_left);
        look.applyFontSize(context, tvKeyLeft, keyFontSize);
        tvKeyRight = (TextView)keyValueCell.findViewById(R.id.lbl_key_right);
        look.applyFontSize(context, tvKeyRight, keyFontSize);
        tvValueLeft = (TextView)keyValueCell.findViewById(R.id.lbl_value_left);
        look.applyMarquee(context, tvValueLeft, valueFontSize, keyValueCell);
        tvValueRight = (TextView)keyValueCell.findViewById(R.id.lbl_value_right);
        look.applyMarquee(context, tvValueRight, valueFontSize, keyValueCell);
        // A non-null cache needs at least four slots. Keys go to even and values to odd indices,
        // so the left pair sits at 0/1 and the right pair at 2/3.
        if (labelCache != null) {
            labelCache[0] = tvKeyLeft;
            labelCache[2] = tvKeyRight;
            labelCache[1] = tvValueLeft;
            labelCache[3] = tvValueRight;
        }
    }

    public static TextView[] findLabels(final View keyValueCell) {
        // Only slots 0 to 3 are filled; slots 4 and 5 stay null, and applyLookAndFeel skips them.
        final TextView[] cache = new TextView[6];

        cache[0] = (TextView)keyValueCell.findViewById(R.id.lbl_key_left);
        cache[2] = (TextView)keyValueCell.findViewById(R.id.lbl_key_right);
        cache[1] = (TextView)keyValueCell.findViewById(R.id.lbl_value_left);
        cache[3] = (TextView)keyValueCell.findViewById(R.id.lbl_value_right);

        applyLookAndFeel(cache);

        return cache;
    }

    private static void applyLookAndFeel(final TextView[] labelCache) {
        final LookAndFeel look = LookAndFeel.getCurrent();
        // Null entries, including labels the layout lacks, are skipped. Every label that was found
        // has its marquee stopped, unlike bindLabels, which applies a marquee to the value labels.
        for (final TextView textView : labelCache) {
            if (textView != null) {
                look.stopMarquee(textView);
            }

        }
    }
}
