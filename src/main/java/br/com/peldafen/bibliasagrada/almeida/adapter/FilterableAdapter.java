/*
 * Decides which items stay in a filtered list by comparing a lower-cased, accent-stripped query
 * with each item's ShareTarget url, after stripping accents from the url too. normalizeQuery
 * prepares the query and matches tests one item against it. maxItems is stored here and returned
 * through the getMaxItems and setMaxItems overrides of DisplayUtils.
 */
package br.com.peldafen.bibliasagrada.almeida.adapter;

import android.content.Context;

import br.com.peldafen.bibliasagrada.almeida.model.ShareTarget;

import java.text.Normalizer;
import java.util.List;

public class FilterableAdapter<ObjectType> extends DisplayUtils<ObjectType, String> {

    private int maxItems;

    /**
     * NFD splits each accented letter into its base letter plus combining marks, and the regex
     * then removes those marks; for example, "Gênesis" becomes "Genesis". A null input becomes "".
     */
    public static String stripAccents(String s) {

        s = s == null ? "" : s;

        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

        return s;
    }

    @Override
    protected boolean matches(ObjectType object, String queryTerm) {

        // Every item must be a ShareTarget, whatever ObjectType is; any other type throws
        // ClassCastException here.
        ShareTarget shareTarget = (ShareTarget) object;
        String bookName = shareTarget.getUrl();

        // A null url becomes "", so it matches only an empty query.
        bookName = bookName == null ? "" : bookName.toLowerCase();

        // Both the name and the query (normalizeQuery) have their accents stripped.
        boolean isAccented = stripAccents(bookName).contains(queryTerm);

        if (isAccented) {
            return true;
        }

        String[] bookNameWords = bookName.split("");

        for (String word : bookNameWords) {
            if (word.startsWith(queryTerm)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected String normalizeQuery(CharSequence query) {

        // A null query becomes "". An empty query then matches every item, because contains("") is
        // always true.
        query = query == null ? "" : query;

        return stripAccents(query.toString().toLowerCase());
    }

    @Override
    public int getMaxItems() {

        return this.maxItems;
    }

    @Override
    public void setMaxItems(int maxItems) {

        this.maxItems = maxItems;
    }

    public FilterableAdapter(Context context, int dropdownItemTextViewId, int dropdownItemLayoutViewId, int maxItems, List<ObjectType> items) {

        super(context, dropdownItemTextViewId, dropdownItemLayoutViewId, items);

        this.maxItems = maxItems;
    }
}
