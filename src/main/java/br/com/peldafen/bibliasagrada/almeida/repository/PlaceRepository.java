/*
 * Builds four fixed, ordered lists of Place2 stops: three journeys and a route to Rome. Each stop
 * gets two coordinates at construction, then a title, a description and a verse string, plus three
 * numeric ids. Every text field comes from LocaleResourceUtils.getString, given a resource key and
 * the code returned by getLanguageCode, so one call yields text in the activity's current
 * language. Each builder makes new objects and a new ArrayList on every call, so no list or Place2
 * is shared between calls or between methods. The only state kept across calls is a static
 * PreferencesHelper handed out by getInstance.
 */
package br.com.peldafen.bibliasagrada.almeida.repository;

import android.app.Activity;

import br.com.lanlelin.utils.LocaleResourceUtils;
import br.com.lanlelin.utils.LocaleUtils;
import br.com.lanlelin.utils.PreferencesHelper;
import br.com.googleplaces.models.Place2;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so callers use the class name directly and pass the Activity that
 * supplies both the string resources and the locale.
 */
public class PlaceRepository {
    /**
     * Public and static, so one helper is shared by every caller in the process, and any code can
     * replace it or set it back to null; getInstance builds a new one whenever it finds null.
     */
    public static PreferencesHelper instance;

    /**
     * Creates the helper from the activity passed on the first call that finds the field null,
     * then returns that same object afterwards. A later call with a different activity still gets
     * the helper built from the earlier one, until the field is reset to null.
     */
    private static PreferencesHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new PreferencesHelper(activity);
        }
        // Returns the cached helper, which may be bound to an activity other than the argument.
        return instance;
    }

    /**
     * Returns 15 stops in route order: nine outbound stops, four return stops that repeat outbound
     * stops 8, 7, 6 and 5 in reverse, a port, and a closing stop at the starting coordinates. All
     * objects are built first, then filled, then appended, so the copy steps further down can read
     * fields that were set earlier in the method.
     */
    public static List<Place2> getFirstJourneyPlaces(Activity activity) {
        // A new list on each call, so a caller may sort or edit it without affecting the result of
        // any later call.
        List<Place2> places = new ArrayList<Place2>();

        // The two constructor arguments are the stop's coordinates; text and ids are assigned
        // further down. A repeated pair marks a revisit: place10 to place13 reuse the pairs of
        // place8, place7, place6 and place5, and place15 reuses place1's pair 36.194, 36.155.
        Place2 place1 = new Place2(36.194, 36.155);
        Place2 place2 = new Place2(36.082, 35.977);
        Place2 place3 = new Place2(35.170, 33.905);
        Place2 place4 = new Place2(34.771, 32.429);
        Place2 place5 = new Place2(36.969, 30.877);
        Place2 place6 = new Place2(38.302, 31.179);
        Place2 place7 = new Place2(37.881, 32.498);
        Place2 place8 = new Place2(37.586, 32.447);
        Place2 place9 = new Place2(37.370, 33.266);
        // Same pair as place8, 37.586, 32.447: the first stop of the way back.
        Place2 place10 = new Place2(37.586, 32.447);

        // place11 to place13 repeat the pairs of place7, place6 and place5, in that order.
        Place2 place11 = new Place2(37.881, 32.498);
        Place2 place12 = new Place2(38.302, 31.179);
        Place2 place13 = new Place2(36.969, 30.877);
        // The only return stop with a pair not used outbound, 36.910, 30.761.
        Place2 place14 = new Place2(36.910, 30.761);
        Place2 place15 = new Place2(36.194, 36.155);


        // Each lookup calls getLanguageCode again instead of reusing one value, so every string
        // follows whatever LocaleUtils reports at the moment of that call. A key is a route
        // prefix, a stop number and one of three suffixes: _title, _description or
        // _verse_description.
        place1.title = LocaleResourceUtils.getString(activity, "m1_place1_title", getLanguageCode(activity));
        place1.description = LocaleResourceUtils.getString(activity, "m1_place1_description", getLanguageCode(activity));
        place1.verse = LocaleResourceUtils.getString(activity, "m1_place1_verse_description", getLanguageCode(activity));
        // Every stop in all four lists ends up with 44 here, either set directly or copied from a
        // stop that has it. bookId and bookChapterId vary by stop; for this one they are 13 and 1.
        place1.bookTypeId = 44;
        place1.bookId = 13;
        place1.bookChapterId = 1;

        // place2 and place3 both point at bookId 13, chapter 4, but read different keys, m1_place2
        // and m1_place3.
        place2.title = LocaleResourceUtils.getString(activity, "m1_place2_title", getLanguageCode(activity));
        place2.description = LocaleResourceUtils.getString(activity, "m1_place2_description", getLanguageCode(activity));
        place2.verse = LocaleResourceUtils.getString(activity, "m1_place2_verse_description", getLanguageCode(activity));
        place2.bookTypeId = 44;
        place2.bookId = 13;
        place2.bookChapterId = 4;

        place3.title = LocaleResourceUtils.getString(activity, "m1_place3_title", getLanguageCode(activity));
        place3.description = LocaleResourceUtils.getString(activity, "m1_place3_description", getLanguageCode(activity));
        place3.verse = LocaleResourceUtils.getString(activity, "m1_place3_verse_description", getLanguageCode(activity));
        place3.bookTypeId = 44;
        place3.bookId = 13;
        place3.bookChapterId = 4;

        // Last stop whose key number matches its variable number; place4 uses chapter 6 of bookId
        // 13.
        place4.title = LocaleResourceUtils.getString(activity, "m1_place4_title", getLanguageCode(activity));
        place4.description = LocaleResourceUtils.getString(activity, "m1_place4_description", getLanguageCode(activity));
        place4.verse = LocaleResourceUtils.getString(activity, "m1_place4_verse_description", getLanguageCode(activity));
        place4.bookTypeId = 44;
        place4.bookId = 13;
        place4.bookChapterId = 6;

        // From here on the key number runs one above the variable number: place5 reads the
        // m1_place6 keys and place9 reads the m1_place10 keys. As a result, no m1_place5 key is
        // read anywhere in this method.
        place5.title = LocaleResourceUtils.getString(activity, "m1_place6_title", getLanguageCode(activity));
        place5.description = LocaleResourceUtils.getString(activity, "m1_place6_description", getLanguageCode(activity));
        place5.verse = LocaleResourceUtils.getString(activity, "m1_place6_verse_description", getLanguageCode(activity));
        place5.bookTypeId = 44;
        place5.bookId = 13;
        // place5 still uses bookId 13, with chapter 13; the switch to bookId 14 comes with the
        // next stop.
        place5.bookChapterId = 13;

        place6.title = LocaleResourceUtils.getString(activity, "m1_place7_title", getLanguageCode(activity));
        place6.description = LocaleResourceUtils.getString(activity, "m1_place7_description", getLanguageCode(activity));
        place6.verse = LocaleResourceUtils.getString(activity, "m1_place7_verse_description", getLanguageCode(activity));
        place6.bookTypeId = 44;
        // place6 to place9 use bookId 14, as do place14 and place15. place13 copies bookId 13 from
        // place5, so the ids along the list are not grouped in order.
        place6.bookId = 14;
        place6.bookChapterId = 21;

        // Reads the m1_place8 keys. place11 later fetches the same title key and copies this
        // stop's other fields.
        place7.title = LocaleResourceUtils.getString(activity, "m1_place8_title", getLanguageCode(activity));
        place7.description = LocaleResourceUtils.getString(activity, "m1_place8_description", getLanguageCode(activity));
        place7.verse = LocaleResourceUtils.getString(activity, "m1_place8_verse_description", getLanguageCode(activity));
        place7.bookTypeId = 44;
        place7.bookId = 14;
        place7.bookChapterId = 1;

        place8.title = LocaleResourceUtils.getString(activity, "m1_place9_title", getLanguageCode(activity));
        place8.description = LocaleResourceUtils.getString(activity, "m1_place9_description", getLanguageCode(activity));
        place8.verse = LocaleResourceUtils.getString(activity, "m1_place9_verse_description", getLanguageCode(activity));
        place8.bookTypeId = 44;
        place8.bookId = 14;
        place8.bookChapterId = 8;

        // Last outbound stop, reading the m1_place10 keys, with bookId 14 and chapter 20.
        place9.title = LocaleResourceUtils.getString(activity, "m1_place10_title", getLanguageCode(activity));
        place9.description = LocaleResourceUtils.getString(activity, "m1_place10_description", getLanguageCode(activity));
        place9.verse = LocaleResourceUtils.getString(activity, "m1_place10_verse_description", getLanguageCode(activity));
        place9.bookTypeId = 44;
        place9.bookId = 14;
        place9.bookChapterId = 20;

        // The return route reuses the details of the outbound stops
        place10.title = LocaleResourceUtils.getString(activity, "m1_place9_title", getLanguageCode(activity));
        // These copies must stay after place8's assignments above; run any earlier, they would
        // copy the fields' default values instead of text and ids. Only references are copied, and
        // Strings are immutable, so later reassigning a field on place10 leaves place8 unchanged.
        place10.description = place8.description;
        place10.verse = place8.verse;
        place10.bookTypeId = place8.bookTypeId;
        // With these copies, place10 ends with bookId 14, chapter 8, the same pair as place8.
        place10.bookId = place8.bookId;
        place10.bookChapterId = place8.bookChapterId;

        // The title is looked up again with place7's key instead of copied, while description,
        // verse and ids are copied. The result matches place7 whenever both lookups return the
        // same text.
        place11.title = LocaleResourceUtils.getString(activity, "m1_place8_title", getLanguageCode(activity));
        place11.description = place7.description;
        place11.verse = place7.verse;
        place11.bookTypeId = place7.bookTypeId;
        place11.bookId = place7.bookId;
        place11.bookChapterId = place7.bookChapterId;

        place12.title = LocaleResourceUtils.getString(activity, "m1_place7_title", getLanguageCode(activity));
        // place12 mirrors place6: same pair 38.302, 31.179, same m1_place7 title key, and bookId
        // 14 with chapter 21.
        place12.description = place6.description;
        place12.verse = place6.verse;
        place12.bookTypeId = place6.bookTypeId;
        place12.bookId = place6.bookId;
        place12.bookChapterId = place6.bookChapterId;

        // Last mirrored stop. It copies place5, which read the m1_place6 keys, so its title key is
        // m1_place6 as well, and its bookId is 13 rather than 14.
        place13.title = LocaleResourceUtils.getString(activity, "m1_place6_title", getLanguageCode(activity));
        place13.description = place5.description;
        place13.verse = place5.verse;
        place13.bookTypeId = place5.bookTypeId;
        place13.bookId = place5.bookId;
        place13.bookChapterId = place5.bookChapterId;

        // The port of the return reads the m1_place15 keys, one higher than its variable, as the
        // closing stop does.
        place14.title = LocaleResourceUtils.getString(activity, "m1_place15_title", getLanguageCode(activity));
        place14.description = LocaleResourceUtils.getString(activity, "m1_place15_description", getLanguageCode(activity));
        place14.verse = LocaleResourceUtils.getString(activity, "m1_place15_verse_description", getLanguageCode(activity));
        // Copies 44 from place4, so this line relies on place4 having been filled above. bookId
        // and chapter are set directly to 14 and 25.
        place14.bookTypeId = place4.bookTypeId;
        place14.bookId = 14;
        place14.bookChapterId = 25;

        // The closing stop reads the m1_place16 keys and sets its own book and chapter. Its
        // coordinates are the same as place1's, so the route ends where it began.
        place15.title = LocaleResourceUtils.getString(activity, "m1_place16_title", getLanguageCode(activity));
        place15.description = LocaleResourceUtils.getString(activity, "m1_place16_description", getLanguageCode(activity));
        place15.verse = LocaleResourceUtils.getString(activity, "m1_place16_verse_description", getLanguageCode(activity));
        // The ids are set here rather than copied from place1. Although the two stops share
        // coordinates, the closing stop points at bookId 14, chapter 27, while place1 points at
        // 13, 1.
        place15.bookTypeId = 44;
        place15.bookId = 14;
        place15.bookChapterId = 27;


        // Insertion order is the order callers receive: the nine outbound stops, the four mirrored
        // return stops, the port and the closing stop. The list index of placeN is N minus 1, 15
        // entries in all.
        places.add(place1);
        places.add(place2);
        places.add(place3);
        places.add(place4);
        places.add(place5);
        places.add(place6);
        places.add(place7);
        places.add(place8);
        places.add(place9);
        places.add(place10);
        places.add(place11);
        places.add(place12);
        places.add(place13);
        places.add(place14);
        places.add(place15);

        return places;
    }

    /**
     * Returns 19 stops. Every stop reads its own m2_placeN keys, with N equal to its variable
     * number, and no stop copies fields from another. Several pairs repeat those of other lists,
     * but each list still holds its own Place2 objects.
     */
    public static List<Place2> getSecondJourneyPlaces(Activity activity) {
        List<Place2> places = new ArrayList<Place2>();

        // place2 matches the first journey's starting pair 36.194, 36.155. place4 to place7
        // retrace that journey's place9, place8, place7 and place6, in that order.
        Place2 place1 = new Place2(31.755, 35.170);
        Place2 place2 = new Place2(36.194, 36.155);
        Place2 place3 = new Place2(36.929, 34.871);
        Place2 place4 = new Place2(37.370, 33.266);
        Place2 place5 = new Place2(37.586, 32.447);
        Place2 place6 = new Place2(37.881, 32.498);
        Place2 place7 = new Place2(38.302, 31.179);
        Place2 place8 = new Place2(39.552, 26.102);
        Place2 place9 = new Place2(40.933, 24.413);
        Place2 place10 = new Place2(41.028, 24.377);
        Place2 place11 = new Place2(40.828, 23.840);
        Place2 place12 = new Place2(40.629, 23.446);
        Place2 place13 = new Place2(40.637, 22.945);
        Place2 place14 = new Place2(40.488, 22.124);
        // place15 to place19 go on to pairs not used earlier in this list. place19, 32.499,
        // 34.904, is also the first pair of the Rome route.
        Place2 place15 = new Place2(37.977, 23.731);

        Place2 place16 = new Place2(37.936, 22.931);
        Place2 place17 = new Place2(37.884, 22.993);
        Place2 place18 = new Place2(37.915, 27.305);
        Place2 place19 = new Place2(32.499, 34.904);

        place1.title = LocaleResourceUtils.getString(activity, "m2_place1_title", getLanguageCode(activity));
        place1.description = LocaleResourceUtils.getString(activity, "m2_place1_description", getLanguageCode(activity));
        place1.verse = LocaleResourceUtils.getString(activity, "m2_place1_verse_description", getLanguageCode(activity));
        place1.bookTypeId = 44;
        // bookId runs 15 for place1 to place3, 16 for place4 to place10, 17 for place11 to place15
        // and 18 for place16 to place19. Chapters rise within each group, for example 22, 36 and
        // 41 for this first group.
        place1.bookId = 15;
        place1.bookChapterId = 22;

        place2.title = LocaleResourceUtils.getString(activity, "m2_place2_title", getLanguageCode(activity));
        place2.description = LocaleResourceUtils.getString(activity, "m2_place2_description", getLanguageCode(activity));
        place2.verse = LocaleResourceUtils.getString(activity, "m2_place2_verse_description", getLanguageCode(activity));
        place2.bookTypeId = 44;
        place2.bookId = 15;
        place2.bookChapterId = 36;

        place3.title = LocaleResourceUtils.getString(activity, "m2_place3_title", getLanguageCode(activity));
        place3.description = LocaleResourceUtils.getString(activity, "m2_place3_description", getLanguageCode(activity));
        place3.verse = LocaleResourceUtils.getString(activity, "m2_place3_verse_description", getLanguageCode(activity));
        place3.bookTypeId = 44;
        place3.bookId = 15;
        place3.bookChapterId = 41;

        place4.title = LocaleResourceUtils.getString(activity, "m2_place4_title", getLanguageCode(activity));
        place4.description = LocaleResourceUtils.getString(activity, "m2_place4_description", getLanguageCode(activity));
        place4.verse = LocaleResourceUtils.getString(activity, "m2_place4_verse_description", getLanguageCode(activity));
        place4.bookTypeId = 44;
        // place4 to place7 share the pair bookId 16, chapter 1; they differ only in coordinates
        // and in the text keys they read.
        place4.bookId = 16;
        place4.bookChapterId = 1;

        place5.title = LocaleResourceUtils.getString(activity, "m2_place5_title", getLanguageCode(activity));
        place5.description = LocaleResourceUtils.getString(activity, "m2_place5_description", getLanguageCode(activity));
        place5.verse = LocaleResourceUtils.getString(activity, "m2_place5_verse_description", getLanguageCode(activity));
        place5.bookTypeId = 44;
        place5.bookId = 16;
        place5.bookChapterId = 1;

        place6.title = LocaleResourceUtils.getString(activity, "m2_place6_title", getLanguageCode(activity));
        place6.description = LocaleResourceUtils.getString(activity, "m2_place6_description", getLanguageCode(activity));
        place6.verse = LocaleResourceUtils.getString(activity, "m2_place6_verse_description", getLanguageCode(activity));
        place6.bookTypeId = 44;
        place6.bookId = 16;
        place6.bookChapterId = 1;

        place7.title = LocaleResourceUtils.getString(activity, "m2_place7_title", getLanguageCode(activity));
        place7.description = LocaleResourceUtils.getString(activity, "m2_place7_description", getLanguageCode(activity));
        place7.verse = LocaleResourceUtils.getString(activity, "m2_place7_verse_description", getLanguageCode(activity));
        place7.bookTypeId = 44;
        place7.bookId = 16;
        place7.bookChapterId = 1;

        place8.title = LocaleResourceUtils.getString(activity, "m2_place8_title", getLanguageCode(activity));
        place8.description = LocaleResourceUtils.getString(activity, "m2_place8_description", getLanguageCode(activity));
        place8.verse = LocaleResourceUtils.getString(activity, "m2_place8_verse_description", getLanguageCode(activity));
        place8.bookTypeId = 44;
        place8.bookId = 16;
        // Chapters within bookId 16 then rise: 9, 11 and 12 for place8 to place10.
        place8.bookChapterId = 9;

        place9.title = LocaleResourceUtils.getString(activity, "m2_place9_title", getLanguageCode(activity));
        place9.description = LocaleResourceUtils.getString(activity, "m2_place9_description", getLanguageCode(activity));
        place9.verse = LocaleResourceUtils.getString(activity, "m2_place9_verse_description", getLanguageCode(activity));
        place9.bookTypeId = 44;
        place9.bookId = 16;
        place9.bookChapterId = 11;

        place10.title = LocaleResourceUtils.getString(activity, "m2_place10_title", getLanguageCode(activity));
        place10.description = LocaleResourceUtils.getString(activity, "m2_place10_description", getLanguageCode(activity));
        place10.verse = LocaleResourceUtils.getString(activity, "m2_place10_verse_description", getLanguageCode(activity));
        place10.bookTypeId = 44;
        place10.bookId = 16;
        place10.bookChapterId = 12;

        place11.title = LocaleResourceUtils.getString(activity, "m2_place11_title", getLanguageCode(activity));
        place11.description = LocaleResourceUtils.getString(activity, "m2_place11_description", getLanguageCode(activity));
        place11.verse = LocaleResourceUtils.getString(activity, "m2_place11_verse_description", getLanguageCode(activity));
        place11.bookTypeId = 44;
        // bookId 17 starts here; place11 to place13 share chapter 1, then place14 and place15 use
        // 10 and 15.
        place11.bookId = 17;
        place11.bookChapterId = 1;

        place12.title = LocaleResourceUtils.getString(activity, "m2_place12_title", getLanguageCode(activity));
        place12.description = LocaleResourceUtils.getString(activity, "m2_place12_description", getLanguageCode(activity));
        place12.verse = LocaleResourceUtils.getString(activity, "m2_place12_verse_description", getLanguageCode(activity));
        place12.bookTypeId = 44;
        place12.bookId = 17;
        place12.bookChapterId = 1;

        place13.title = LocaleResourceUtils.getString(activity, "m2_place13_title", getLanguageCode(activity));
        place13.description = LocaleResourceUtils.getString(activity, "m2_place13_description", getLanguageCode(activity));
        place13.verse = LocaleResourceUtils.getString(activity, "m2_place13_verse_description", getLanguageCode(activity));
        place13.bookTypeId = 44;
        place13.bookId = 17;
        place13.bookChapterId = 1;

        place14.title = LocaleResourceUtils.getString(activity, "m2_place14_title", getLanguageCode(activity));
        place14.description = LocaleResourceUtils.getString(activity, "m2_place14_description", getLanguageCode(activity));
        place14.verse = LocaleResourceUtils.getString(activity, "m2_place14_verse_description", getLanguageCode(activity));
        place14.bookTypeId = 44;
        place14.bookId = 17;
        place14.bookChapterId = 10;

        place15.title = LocaleResourceUtils.getString(activity, "m2_place15_title", getLanguageCode(activity));
        place15.description = LocaleResourceUtils.getString(activity, "m2_place15_description", getLanguageCode(activity));
        place15.verse = LocaleResourceUtils.getString(activity, "m2_place15_verse_description", getLanguageCode(activity));
        place15.bookTypeId = 44;
        place15.bookId = 17;
        place15.bookChapterId = 15;

        place16.title = LocaleResourceUtils.getString(activity, "m2_place16_title", getLanguageCode(activity));
        place16.description = LocaleResourceUtils.getString(activity, "m2_place16_description", getLanguageCode(activity));
        place16.verse = LocaleResourceUtils.getString(activity, "m2_place16_verse_description", getLanguageCode(activity));
        place16.bookTypeId = 44;
        // bookId 18 covers the last four stops, with chapters 1, 18, 19 and 22.
        place16.bookId = 18;
        place16.bookChapterId = 1;

        place17.title = LocaleResourceUtils.getString(activity, "m2_place17_title", getLanguageCode(activity));
        place17.description = LocaleResourceUtils.getString(activity, "m2_place17_description", getLanguageCode(activity));
        place17.verse = LocaleResourceUtils.getString(activity, "m2_place17_verse_description", getLanguageCode(activity));
        place17.bookTypeId = 44;
        place17.bookId = 18;
        place17.bookChapterId = 18;

        place18.title = LocaleResourceUtils.getString(activity, "m2_place18_title", getLanguageCode(activity));
        place18.description = LocaleResourceUtils.getString(activity, "m2_place18_description", getLanguageCode(activity));
        place18.verse = LocaleResourceUtils.getString(activity, "m2_place18_verse_description", getLanguageCode(activity));
        place18.bookTypeId = 44;
        place18.bookId = 18;
        place18.bookChapterId = 19;

        place19.title = LocaleResourceUtils.getString(activity, "m2_place19_title", getLanguageCode(activity));
        place19.description = LocaleResourceUtils.getString(activity, "m2_place19_description", getLanguageCode(activity));
        place19.verse = LocaleResourceUtils.getString(activity, "m2_place19_verse_description", getLanguageCode(activity));
        place19.bookTypeId = 44;
        place19.bookId = 18;
        place19.bookChapterId = 22;

        // Appended in variable order, 19 entries, so placeN sits at index N minus 1.
        places.add(place1);
        places.add(place2);
        places.add(place3);
        places.add(place4);
        places.add(place5);
        places.add(place6);
        places.add(place7);
        places.add(place8);
        places.add(place9);
        places.add(place10);
        places.add(place11);
        places.add(place12);
        places.add(place13);
        places.add(place14);
        places.add(place15);
        places.add(place16);
        places.add(place17);
        places.add(place18);
        places.add(place19);

        return places;
    }

    /**
     * Returns 31 stops. place1 to place13 head outward, place14 to place20 retrace place11 down to
     * place5 by coordinates, and place21 to place31 go on to new points. Unlike the first journey,
     * the returning stops place14 to place19 read their own m3 keys; only place20 copies fields
     * from an earlier stop.
     */
    public static List<Place2> getThirdJourneyPlaces(Activity activity) {
        List<Place2> places = new ArrayList<Place2>();

        // place1 repeats the first journey's start, place2 equals the second journey's place3, and
        // place4 and place5 equal its place18 and place8. place6 to place13 equal the second
        // journey's place9 to place16.
        Place2 place1 = new Place2(36.194, 36.155);
        Place2 place2 = new Place2(36.929, 34.871);
        Place2 place3 = new Place2(37.881, 32.498);
        Place2 place4 = new Place2(37.915, 27.305);
        Place2 place5 = new Place2(39.552, 26.102);
        Place2 place6 = new Place2(40.933, 24.413);
        Place2 place7 = new Place2(41.028, 24.377);
        Place2 place8 = new Place2(40.828, 23.840);
        Place2 place9 = new Place2(40.629, 23.446);
        Place2 place10 = new Place2(40.637, 22.945);
        Place2 place11 = new Place2(40.488, 22.124);
        Place2 place12 = new Place2(37.977, 23.731);
        Place2 place13 = new Place2(37.936, 22.931);
        // place14 to place20 reuse the pairs of place11 down to place5, one by one, so the route
        // passes back over the same points in reverse.
        Place2 place14 = new Place2(40.488, 22.124);
        Place2 place15 = new Place2(40.637, 22.945);
        Place2 place16 = new Place2(40.629, 23.446);
        Place2 place17 = new Place2(40.828, 23.840);
        Place2 place18 = new Place2(41.028, 24.377);
        Place2 place19 = new Place2(40.933, 24.413);
        Place2 place20 = new Place2(39.552, 26.102);
        Place2 place21 = new Place2(39.488, 26.338);
        Place2 place22 = new Place2(39.092, 26.558);
        Place2 place23 = new Place2(38.378, 26.128);
        Place2 place24 = new Place2(37.516, 27.211);
        Place2 place25 = new Place2(36.894, 27.282);
        Place2 place26 = new Place2(36.423, 28.215);
        Place2 place27 = new Place2(36.273, 29.320);
        // place28 to place31 end the list. place30 shares its pair with the second journey's
        // place19, and place31 shares its pair with the second journey's place1.
        Place2 place28 = new Place2(33.270, 35.209);
        Place2 place29 = new Place2(32.932, 35.077);
        Place2 place30 = new Place2(32.499, 34.904);
        Place2 place31 = new Place2(31.755, 35.170);

        place1.title = LocaleResourceUtils.getString(activity, "m3_place1_title", getLanguageCode(activity));
        place1.description = LocaleResourceUtils.getString(activity, "m3_place1_description", getLanguageCode(activity));
        place1.verse = LocaleResourceUtils.getString(activity, "m3_place1_verse_description", getLanguageCode(activity));
        place1.bookTypeId = 44;
        // place1 to place3 share bookId 18, chapter 23; place4 alone uses bookId 19, chapter 1.
        place1.bookId = 18;
        place1.bookChapterId = 23;

        place2.title = LocaleResourceUtils.getString(activity, "m3_place2_title", getLanguageCode(activity));
        place2.description = LocaleResourceUtils.getString(activity, "m3_place2_description", getLanguageCode(activity));
        place2.verse = LocaleResourceUtils.getString(activity, "m3_place2_verse_description", getLanguageCode(activity));
        place2.bookTypeId = 44;
        place2.bookId = 18;
        place2.bookChapterId = 23;

        place3.title = LocaleResourceUtils.getString(activity, "m3_place3_title", getLanguageCode(activity));
        place3.description = LocaleResourceUtils.getString(activity, "m3_place3_description", getLanguageCode(activity));
        place3.verse = LocaleResourceUtils.getString(activity, "m3_place3_verse_description", getLanguageCode(activity));
        place3.bookTypeId = 44;
        place3.bookId = 18;
        place3.bookChapterId = 23;

        place4.title = LocaleResourceUtils.getString(activity, "m3_place4_title", getLanguageCode(activity));
        place4.description = LocaleResourceUtils.getString(activity, "m3_place4_description", getLanguageCode(activity));
        place4.verse = LocaleResourceUtils.getString(activity, "m3_place4_verse_description", getLanguageCode(activity));
        place4.bookTypeId = 44;
        place4.bookId = 19;
        place4.bookChapterId = 1;

        place5.title = LocaleResourceUtils.getString(activity, "m3_place5_title", getLanguageCode(activity));
        place5.description = LocaleResourceUtils.getString(activity, "m3_place5_description", getLanguageCode(activity));
        place5.verse = LocaleResourceUtils.getString(activity, "m3_place5_verse_description", getLanguageCode(activity));
        place5.bookTypeId = 44;
        // From place5 to place20, every stop points at bookId 20, chapter 1, so these sixteen
        // stops differ only in coordinates and text. Distinct chapters start with place21.
        place5.bookId = 20;
        place5.bookChapterId = 1;

        place6.title = LocaleResourceUtils.getString(activity, "m3_place6_title", getLanguageCode(activity));
        place6.description = LocaleResourceUtils.getString(activity, "m3_place6_description", getLanguageCode(activity));
        place6.verse = LocaleResourceUtils.getString(activity, "m3_place6_verse_description", getLanguageCode(activity));
        place6.bookTypeId = 44;
        place6.bookId = 20;
        place6.bookChapterId = 1;

        place7.title = LocaleResourceUtils.getString(activity, "m3_place7_title", getLanguageCode(activity));
        place7.description = LocaleResourceUtils.getString(activity, "m3_place7_description", getLanguageCode(activity));
        place7.verse = LocaleResourceUtils.getString(activity, "m3_place7_verse_description", getLanguageCode(activity));
        place7.bookTypeId = 44;
        place7.bookId = 20;
        place7.bookChapterId = 1;

        place8.title = LocaleResourceUtils.getString(activity, "m3_place8_title", getLanguageCode(activity));
        place8.description = LocaleResourceUtils.getString(activity, "m3_place8_description", getLanguageCode(activity));
        place8.verse = LocaleResourceUtils.getString(activity, "m3_place8_verse_description", getLanguageCode(activity));
        place8.bookTypeId = 44;
        place8.bookId = 20;
        place8.bookChapterId = 1;

        place9.title = LocaleResourceUtils.getString(activity, "m3_place9_title", getLanguageCode(activity));
        place9.description = LocaleResourceUtils.getString(activity, "m3_place9_description", getLanguageCode(activity));
        place9.verse = LocaleResourceUtils.getString(activity, "m3_place9_verse_description", getLanguageCode(activity));
        place9.bookTypeId = 44;
        place9.bookId = 20;
        place9.bookChapterId = 1;

        place10.title = LocaleResourceUtils.getString(activity, "m3_place10_title", getLanguageCode(activity));
        place10.description = LocaleResourceUtils.getString(activity, "m3_place10_description", getLanguageCode(activity));
        place10.verse = LocaleResourceUtils.getString(activity, "m3_place10_verse_description", getLanguageCode(activity));
        place10.bookTypeId = 44;
        place10.bookId = 20;
        place10.bookChapterId = 1;

        place11.title = LocaleResourceUtils.getString(activity, "m3_place11_title", getLanguageCode(activity));
        place11.description = LocaleResourceUtils.getString(activity, "m3_place11_description", getLanguageCode(activity));
        place11.verse = LocaleResourceUtils.getString(activity, "m3_place11_verse_description", getLanguageCode(activity));
        place11.bookTypeId = 44;
        place11.bookId = 20;
        place11.bookChapterId = 1;

        place12.title = LocaleResourceUtils.getString(activity, "m3_place12_title", getLanguageCode(activity));
        place12.description = LocaleResourceUtils.getString(activity, "m3_place12_description", getLanguageCode(activity));
        place12.verse = LocaleResourceUtils.getString(activity, "m3_place12_verse_description", getLanguageCode(activity));
        place12.bookTypeId = 44;
        place12.bookId = 20;
        place12.bookChapterId = 1;

        place13.title = LocaleResourceUtils.getString(activity, "m3_place13_title", getLanguageCode(activity));
        place13.description = LocaleResourceUtils.getString(activity, "m3_place13_description", getLanguageCode(activity));
        place13.verse = LocaleResourceUtils.getString(activity, "m3_place13_verse_description", getLanguageCode(activity));
        place13.bookTypeId = 44;
        place13.bookId = 20;
        place13.bookChapterId = 1;

        place14.title = LocaleResourceUtils.getString(activity, "m3_place14_title", getLanguageCode(activity));
        place14.description = LocaleResourceUtils.getString(activity, "m3_place14_description", getLanguageCode(activity));
        place14.verse = LocaleResourceUtils.getString(activity, "m3_place14_verse_description", getLanguageCode(activity));
        place14.bookTypeId = 44;
        place14.bookId = 20;
        place14.bookChapterId = 1;

        place15.title = LocaleResourceUtils.getString(activity, "m3_place15_title", getLanguageCode(activity));
        place15.description = LocaleResourceUtils.getString(activity, "m3_place15_description", getLanguageCode(activity));
        place15.verse = LocaleResourceUtils.getString(activity, "m3_place15_verse_description", getLanguageCode(activity));
        place15.bookTypeId = 44;
        place15.bookId = 20;
        place15.bookChapterId = 1;

        place16.title = LocaleResourceUtils.getString(activity, "m3_place16_title", getLanguageCode(activity));
        place16.description = LocaleResourceUtils.getString(activity, "m3_place16_description", getLanguageCode(activity));
        place16.verse = LocaleResourceUtils.getString(activity, "m3_place16_verse_description", getLanguageCode(activity));
        place16.bookTypeId = 44;
        place16.bookId = 20;
        place16.bookChapterId = 1;

        place17.title = LocaleResourceUtils.getString(activity, "m3_place17_title", getLanguageCode(activity));
        place17.description = LocaleResourceUtils.getString(activity, "m3_place17_description", getLanguageCode(activity));
        place17.verse = LocaleResourceUtils.getString(activity, "m3_place17_verse_description", getLanguageCode(activity));
        place17.bookTypeId = 44;
        place17.bookId = 20;
        place17.bookChapterId = 1;

        place18.title = LocaleResourceUtils.getString(activity, "m3_place18_title", getLanguageCode(activity));
        place18.description = LocaleResourceUtils.getString(activity, "m3_place18_description", getLanguageCode(activity));
        place18.verse = LocaleResourceUtils.getString(activity, "m3_place18_verse_description", getLanguageCode(activity));
        place18.bookTypeId = 44;
        place18.bookId = 20;
        place18.bookChapterId = 1;

        place19.title = LocaleResourceUtils.getString(activity, "m3_place19_title", getLanguageCode(activity));
        place19.description = LocaleResourceUtils.getString(activity, "m3_place19_description", getLanguageCode(activity));
        place19.verse = LocaleResourceUtils.getString(activity, "m3_place19_verse_description", getLanguageCode(activity));
        place19.bookTypeId = 44;
        place19.bookId = 20;
        place19.bookChapterId = 1;

        // Reuses place5's title key and copies place5's description, which is already set above;
        // this matches place20 reusing place5's coordinates.
        place20.title = LocaleResourceUtils.getString(activity, "m3_place5_title", getLanguageCode(activity));
        place20.description = place5.description;
        // A fixed literal instead of a looked-up string, so this verse reads the same whatever
        // getLanguageCode returns, unlike every other verse in the four lists.
        place20.verse = "Atos 20:5-6";
        place20.bookTypeId = 44;
        place20.bookId = 20;
        place20.bookChapterId = 1;

        place21.title = LocaleResourceUtils.getString(activity, "m3_place21_title", getLanguageCode(activity));
        place21.description = LocaleResourceUtils.getString(activity, "m3_place21_description", getLanguageCode(activity));
        place21.verse = LocaleResourceUtils.getString(activity, "m3_place21_verse_description", getLanguageCode(activity));
        place21.bookTypeId = 44;
        place21.bookId = 20;
        // Chapters now vary under bookId 20: 13, 14, 15 and 17 for place21 to place24.
        place21.bookChapterId = 13;

        place22.title = LocaleResourceUtils.getString(activity, "m3_place22_title", getLanguageCode(activity));
        place22.description = LocaleResourceUtils.getString(activity, "m3_place22_description", getLanguageCode(activity));
        place22.verse = LocaleResourceUtils.getString(activity, "m3_place22_verse_description", getLanguageCode(activity));
        place22.bookTypeId = 44;
        place22.bookId = 20;
        place22.bookChapterId = 14;

        place23.title = LocaleResourceUtils.getString(activity, "m3_place23_title", getLanguageCode(activity));
        place23.description = LocaleResourceUtils.getString(activity, "m3_place23_description", getLanguageCode(activity));
        place23.verse = LocaleResourceUtils.getString(activity, "m3_place23_verse_description", getLanguageCode(activity));
        place23.bookTypeId = 44;
        place23.bookId = 20;
        place23.bookChapterId = 15;

        place24.title = LocaleResourceUtils.getString(activity, "m3_place24_title", getLanguageCode(activity));
        place24.description = LocaleResourceUtils.getString(activity, "m3_place24_description", getLanguageCode(activity));
        place24.verse = LocaleResourceUtils.getString(activity, "m3_place24_verse_description", getLanguageCode(activity));
        place24.bookTypeId = 44;
        place24.bookId = 20;
        place24.bookChapterId = 17;

        place25.title = LocaleResourceUtils.getString(activity, "m3_place25_title", getLanguageCode(activity));
        place25.description = LocaleResourceUtils.getString(activity, "m3_place25_description", getLanguageCode(activity));
        place25.verse = LocaleResourceUtils.getString(activity, "m3_place25_verse_description", getLanguageCode(activity));
        place25.bookTypeId = 44;
        // bookId 21 covers place25 to place31, with chapters 1, 1, 1, 3, 7, 8 and 15.
        place25.bookId = 21;
        place25.bookChapterId = 1;

        place26.title = LocaleResourceUtils.getString(activity, "m3_place26_title", getLanguageCode(activity));
        place26.description = LocaleResourceUtils.getString(activity, "m3_place26_description", getLanguageCode(activity));
        place26.verse = LocaleResourceUtils.getString(activity, "m3_place26_verse_description", getLanguageCode(activity));
        place26.bookTypeId = 44;
        place26.bookId = 21;
        place26.bookChapterId = 1;

        place27.title = LocaleResourceUtils.getString(activity, "m3_place27_title", getLanguageCode(activity));
        place27.description = LocaleResourceUtils.getString(activity, "m3_place27_description", getLanguageCode(activity));
        place27.verse = LocaleResourceUtils.getString(activity, "m3_place27_verse_description", getLanguageCode(activity));
        place27.bookTypeId = 44;
        place27.bookId = 21;
        place27.bookChapterId = 1;

        place28.title = LocaleResourceUtils.getString(activity, "m3_place28_title", getLanguageCode(activity));
        place28.description = LocaleResourceUtils.getString(activity, "m3_place28_description", getLanguageCode(activity));
        place28.verse = LocaleResourceUtils.getString(activity, "m3_place28_verse_description", getLanguageCode(activity));
        place28.bookTypeId = 44;
        place28.bookId = 21;
        place28.bookChapterId = 3;

        place29.title = LocaleResourceUtils.getString(activity, "m3_place29_title", getLanguageCode(activity));
        place29.description = LocaleResourceUtils.getString(activity, "m3_place29_description", getLanguageCode(activity));
        place29.verse = LocaleResourceUtils.getString(activity, "m3_place29_verse_description", getLanguageCode(activity));
        place29.bookTypeId = 44;
        place29.bookId = 21;
        place29.bookChapterId = 7;

        place30.title = LocaleResourceUtils.getString(activity, "m3_place30_title", getLanguageCode(activity));
        place30.description = LocaleResourceUtils.getString(activity, "m3_place30_description", getLanguageCode(activity));
        place30.verse = LocaleResourceUtils.getString(activity, "m3_place30_verse_description", getLanguageCode(activity));
        place30.bookTypeId = 44;
        place30.bookId = 21;
        place30.bookChapterId = 8;

        place31.title = LocaleResourceUtils.getString(activity, "m3_place31_title", getLanguageCode(activity));
        place31.description = LocaleResourceUtils.getString(activity, "m3_place31_description", getLanguageCode(activity));
        place31.verse = LocaleResourceUtils.getString(activity, "m3_place31_verse_description", getLanguageCode(activity));
        place31.bookTypeId = 44;
        place31.bookId = 21;
        place31.bookChapterId = 15;

        // Appended in variable order, 31 entries. For example, the mirrored stop place20 sits at
        // index 19, and place5, the stop it copies, sits at index 4.
        places.add(place1);
        places.add(place2);
        places.add(place3);
        places.add(place4);
        places.add(place5);
        places.add(place6);
        places.add(place7);
        places.add(place8);
        places.add(place9);
        places.add(place10);
        places.add(place11);
        places.add(place12);
        places.add(place13);
        places.add(place14);
        places.add(place15);
        places.add(place16);
        places.add(place17);
        places.add(place18);
        places.add(place19);
        places.add(place20);
        places.add(place21);
        places.add(place22);
        places.add(place23);
        places.add(place24);
        places.add(place25);
        places.add(place26);
        places.add(place27);
        places.add(place28);
        places.add(place29);
        places.add(place30);
        places.add(place31);

        return places;
    }

    /**
     * Returns 10 stops whose rome_placeN keys match their variable numbers, with no copying
     * between stops. Its first pair, 32.499, 34.904, equals the second journey's place19 and the
     * third journey's place30.
     */
    public static List<Place2> getRomePlaces(Activity activity) {
        List<Place2> places = new ArrayList<Place2>();

        Place2 place1 = new Place2(32.499, 34.904);
        Place2 place2 = new Place2(33.555, 35.376);
        Place2 place3 = new Place2(36.246, 29.984);
        Place2 place4 = new Place2(36.685, 27.375);
        Place2 place5 = new Place2(34.936, 24.764);
        Place2 place6 = new Place2(35.087, 14.449);
        Place2 place7 = new Place2(37.071, 15.286);
        Place2 place8 = new Place2(38.094, 15.654);
        Place2 place9 = new Place2(40.838, 14.101);
        // The last pair, 41.888, 12.495, appears in no other list.
        Place2 place10 = new Place2(41.888, 12.495);

        place1.title = LocaleResourceUtils.getString(activity, "rome_place1_title", getLanguageCode(activity));
        place1.description = LocaleResourceUtils.getString(activity, "rome_place1_description", getLanguageCode(activity));
        place1.verse = LocaleResourceUtils.getString(activity, "rome_place1_verse_description", getLanguageCode(activity));
        place1.bookTypeId = 44;
        // bookId 23 appears only on this first stop. place2 to place6 use 27, with chapters 3, 5,
        // 7, 8 and 13; place7 to place10 use 28, with chapters 11, 13, 13 and 16.
        place1.bookId = 23;
        place1.bookChapterId = 1;

        place2.title = LocaleResourceUtils.getString(activity, "rome_place2_title", getLanguageCode(activity));
        place2.description = LocaleResourceUtils.getString(activity, "rome_place2_description", getLanguageCode(activity));
        place2.verse = LocaleResourceUtils.getString(activity, "rome_place2_verse_description", getLanguageCode(activity));
        place2.bookTypeId = 44;
        place2.bookId = 27;
        place2.bookChapterId = 3;

        place3.title = LocaleResourceUtils.getString(activity, "rome_place3_title", getLanguageCode(activity));
        place3.description = LocaleResourceUtils.getString(activity, "rome_place3_description", getLanguageCode(activity));
        place3.verse = LocaleResourceUtils.getString(activity, "rome_place3_verse_description", getLanguageCode(activity));
        place3.bookTypeId = 44;
        place3.bookId = 27;
        place3.bookChapterId = 5;

        place4.title = LocaleResourceUtils.getString(activity, "rome_place4_title", getLanguageCode(activity));
        place4.description = LocaleResourceUtils.getString(activity, "rome_place4_description", getLanguageCode(activity));
        place4.verse = LocaleResourceUtils.getString(activity, "rome_place4_verse_description", getLanguageCode(activity));
        place4.bookTypeId = 44;
        place4.bookId = 27;
        place4.bookChapterId = 7;

        place5.title = LocaleResourceUtils.getString(activity, "rome_place5_title", getLanguageCode(activity));
        place5.description = LocaleResourceUtils.getString(activity, "rome_place5_description", getLanguageCode(activity));
        place5.verse = LocaleResourceUtils.getString(activity, "rome_place5_verse_description", getLanguageCode(activity));
        place5.bookTypeId = 44;
        place5.bookId = 27;
        place5.bookChapterId = 8;

        place6.title = LocaleResourceUtils.getString(activity, "rome_place6_title", getLanguageCode(activity));
        place6.description = LocaleResourceUtils.getString(activity, "rome_place6_description", getLanguageCode(activity));
        place6.verse = LocaleResourceUtils.getString(activity, "rome_place6_verse_description", getLanguageCode(activity));
        place6.bookTypeId = 44;
        place6.bookId = 27;
        place6.bookChapterId = 13;

        place7.title = LocaleResourceUtils.getString(activity, "rome_place7_title", getLanguageCode(activity));
        place7.description = LocaleResourceUtils.getString(activity, "rome_place7_description", getLanguageCode(activity));
        place7.verse = LocaleResourceUtils.getString(activity, "rome_place7_verse_description", getLanguageCode(activity));
        place7.bookTypeId = 44;
        place7.bookId = 28;
        place7.bookChapterId = 11;

        place8.title = LocaleResourceUtils.getString(activity, "rome_place8_title", getLanguageCode(activity));
        place8.description = LocaleResourceUtils.getString(activity, "rome_place8_description", getLanguageCode(activity));
        place8.verse = LocaleResourceUtils.getString(activity, "rome_place8_verse_description", getLanguageCode(activity));
        place8.bookTypeId = 44;
        place8.bookId = 28;
        place8.bookChapterId = 13;

        place9.title = LocaleResourceUtils.getString(activity, "rome_place9_title", getLanguageCode(activity));
        place9.description = LocaleResourceUtils.getString(activity, "rome_place9_description", getLanguageCode(activity));
        place9.verse = LocaleResourceUtils.getString(activity, "rome_place9_verse_description", getLanguageCode(activity));
        place9.bookTypeId = 44;
        place9.bookId = 28;
        // place8 and place9 share bookId 28, chapter 13, but have different pairs and keys.
        place9.bookChapterId = 13;

        place10.title = LocaleResourceUtils.getString(activity, "rome_place10_title", getLanguageCode(activity));
        place10.description = LocaleResourceUtils.getString(activity, "rome_place10_description", getLanguageCode(activity));
        place10.verse = LocaleResourceUtils.getString(activity, "rome_place10_verse_description", getLanguageCode(activity));
        place10.bookTypeId = 44;
        place10.bookId = 28;
        place10.bookChapterId = 16;

        // Appended in variable order, 10 entries.
        places.add(place1);
        places.add(place2);
        places.add(place3);
        places.add(place4);
        places.add(place5);
        places.add(place6);
        places.add(place7);
        places.add(place8);
        places.add(place9);
        places.add(place10);

        return places;
    }

    /**
     * The single source of the language code for every lookup in this class. Changing it changes
     * the language of every title, description and verse built above, except the fixed verse on
     * the third journey's place20.
     */
    public static String getLanguageCode(Activity activity) {
        // Delegates straight to LocaleUtils; it is called once per string, so a single list build
        // makes dozens of calls, for example 93 for the 31 stops of the third journey.
        return LocaleUtils.getLanguageCode(activity);
    }

}
