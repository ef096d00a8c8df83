/*
 * Splits text into lines no longer than a given width. wrap returns the text whole when it fits;
 * otherwise it splits on newlines and sends each line that is too long to a word-boundary splitter
 * if the text contains any space, or to a fixed-width splitter if it has none.
 */
package br.com.lanlelin.utils;

import java.util.ArrayList;
import java.util.List;

public class TextWrapper {
    public static String[] wrap(String pText, int pLen) {
        List<String> list = new ArrayList<>();
        // Null text gives a null array, not an empty one.
        if (pText == null) {
            return null;
        }
        if (pText.length() <= pLen) {
            list.add(pText);
        } else {
            // The space check covers the whole text, so a line without spaces still goes to
            // wrapByWords when another line has one.
            boolean hasBlankSpace = pText.contains(" ");
            String[] tmpLineList = pText.split("\n");
            for (String line : tmpLineList) {
                // Strict less-than, so a line exactly pLen long is still passed to a splitter.
                if (line.length() < pLen) {
                    list.add(line);
                } else if (hasBlankSpace) {
                    list.addAll(wrapByWords(line, pLen));
                } else {
                    list.addAll(wrapByChars(line, pLen));
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Cuts the line into pieces of len characters, with a shorter last piece. For "abcdefg" and 3
     * it takes [0,3) abc and [3,6) def, then clamps posTo from 9 to 7 to take g, and posFrom 7
     * ends the loop.
     */
    private static List<String> wrapByChars(String pLine, int len) {
        List<String> list = new ArrayList<>();
        int posFrom = 0;
        int posTo = len;
        int totalLen = pLine.length();

        while (posFrom < totalLen) {
            CharSequence subSequence = pLine.subSequence(posFrom, posTo);
            list.add(subSequence.toString());
            posFrom = posTo;

            posTo += len;
            if (posTo >= totalLen) {
                posTo = posFrom + (totalLen - posFrom);
            }
        }
        return list;
    }

    /**
     * Cuts each len-character chunk back to just after its last space, keeping the trailing space
     * on the piece. For "hello world foo" and 8, "hello wo" becomes "hello " at 6 and "world fo"
     * becomes "world " at 12. posTo is then clamped to 15 to take "foo", and val 0 bumps posTo to
     * 16, which ends the loop.
     */
    private static List<String> wrapByWords(String pLine, int len) {
        List<String> list = new ArrayList<>();
        int posFrom = 0;
        int posTo = len;
        int totalLen = pLine.length();

        while (posTo <= totalLen) {
            String subSequence = pLine.subSequence(posFrom, posTo).toString();
            int breakAt = 0;

            // When the character just past the chunk is a space, the chunk already ends on a word
            // and is kept whole.
            if ((posTo+1) <= totalLen && pLine.charAt(posTo) == ' ') {
                System.out.println(0);
            } else if (subSequence.contains(" ") && (subSequence.length() == len)) {
                int k = subSequence.length()-1;
                boolean keepTrying = false;
                boolean space = false;
                // search backwards for the last space of the chunk
                while(!keepTrying) {
                    space = subSequence.charAt(k) == ' ' ? true : false;
                    keepTrying = space;
                    if (space && (pLine.length() > len)) {
                        breakAt = (posFrom+k)+1;
                        subSequence = pLine.substring(posFrom, breakAt);
                    }
                    k--;
                }
            }
            if(breakAt != 0) {
                posFrom = breakAt;
                posTo = posFrom + len;
            } else {
                posFrom = posTo;
                posTo += len;
            }
            list.add(subSequence);
            if (posTo >= totalLen) {
                int val = totalLen-posFrom;
                posTo = posFrom+val;
                if (val == 0) { posTo ++; }
            }
        }
        System.out.println();
        return list;
    }
}
