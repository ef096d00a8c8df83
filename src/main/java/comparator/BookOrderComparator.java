package comparator;

import java.text.Collator;
import java.util.Comparator;

import br.com.peldafen.bibliasagrada.almeida.model.BibleVerse;

/**
 * Sorts the book list alphabetically by book name, for the "sort books list" setting; the
 * collator ignores case and accents, so "Êxodo" sorts with the E's.
 */
public class BookOrderComparator implements Comparator<BibleVerse> {

    /**
     * Uses the default locale at the time the comparator is built.
     */
    private final Collator collator = Collator.getInstance();

    public BookOrderComparator() {
        // PRIMARY compares base letters only, so names that differ only in case or accents compare
        // as equal.
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(BibleVerse first, BibleVerse second) {
        return collator.compare(first.getBookName(), second.getBookName());
    }
}
