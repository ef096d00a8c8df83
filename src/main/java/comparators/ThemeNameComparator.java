package comparators;

import java.text.Collator;
import java.util.Comparator;

import br.com.peldafen.bibliasagrada.almeida.model.NumberedLine;

/**
 * Sorts themes alphabetically by their translated name; the collator ignores case and accents.
 */
public class ThemeNameComparator implements Comparator<NumberedLine> {

    /**
     * Uses the default locale at the time the comparator is built.
     */
    private final Collator collator = Collator.getInstance();

    public ThemeNameComparator() {
        // PRIMARY makes names that differ only in case or accents compare as equal.
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(NumberedLine first, NumberedLine second) {
        return collator.compare(first.getText(), second.getText());
    }
}
