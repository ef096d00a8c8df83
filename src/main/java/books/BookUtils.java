package books;

import android.app.Activity;

/**
 * Book helpers; the same as BookNames.
 */
public class BookUtils {

    /**
     * The same as BookNames.getBookName, with the activity as the context.
     */
    public static int loadBookName(Activity activity, int bookId) {
        return BookNames.getBookName(activity, bookId);
    }
}
