/*
 * Filters list items, which must be NumberedLine objects, by comparing their lowercased,
 * accent-stripped text with a lowercased, accent-stripped constraint. normalizeConstraint produces
 * the constraint that matchesItem compares against, so "coracao" and "coração" end up as the same
 * string. minLength is kept here and exposed through the getter and setter that the superclass
 * declares.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.model.NumberedLine;

import java.text.Normalizer;
import java.util.List;

public class AccentInsensitiveAdapter<ObjectType> extends
        AbstractFilterAdapter<ObjectType, String> {

    private int minLength;

    public AccentInsensitiveAdapter(Context context, int layout, int layoutId,
                                    int minLength, List<ObjectType> data) {
        super(context, layout, layoutId, data);
        this.minLength = minLength;
    }

    /**
     * NFD splits each accented letter into its base letter plus combining marks, and the regex
     * then deletes those marks, so "ção" becomes "cao". A null input yields an empty string.
     */
    public static String stripAccents(String s) {
        s = (s == null) ? "" : s;
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return s;
    }

    @Override
    protected boolean matchesItem(ObjectType item, String constraint) {
        // A null item is treated as an empty line. Any non-null item that is not a NumberedLine
        // fails the cast below with ClassCastException.
        item = (item == null) ? (ObjectType) new NumberedLine(0, "") : item;
        NumberedLine line = (NumberedLine) item;
        String lineLower = line.getText().toLowerCase();

        // Both the item text and the constraint (normalizeConstraint) have their accents
        // stripped, so "coracao" and "coração" both find "Coração".
        if (stripAccents(lineLower).contains(constraint)) {
            return true;
        }

        // split("") yields each character as its own string, so this loop returns true only when
        // the constraint is empty or equals one of the line's lowercase, unstripped characters.
        for (String tok : lineLower.split("")) {
            if (tok.startsWith(constraint)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected String normalizeConstraint(CharSequence constraint) {
        constraint = (constraint == null) ? "" : constraint;
        return stripAccents(constraint.toString().toLowerCase());
    }

    @Override
    public int getMinLength() {
        return minLength;
    }

    @Override
    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

}
