package br.com.lanlelin.utils;

import java.util.Random;

/**
 * @hide
 * Creates a shuffled range, e.g. [4, 3, 5, 7, 8, 1, 6, 2]
 * - configurable start of the range
 * - configurable end of the range
 */
public class RandomPermutation {

    /**
     * The numbers from start to end-1. Example: (2,5) gives [2,3,4] before shuffling.
     */
    private static int[] createRange(int start, int end) {
        int data[] = new int[end - start];

        for (int i=start; i<end; i++)
            data[i - start] = i;

        return data;
    }

    public static int[] shuffledRange(int start, int end) {
        return shuffle(createRange(start, end));
    }

    /**
     * This is a Fisher-Yates shuffle performed in place. The XOR swap requires p != i, because
     * swapping a slot with itself would zero it.
     */
    private static int[] shuffle(int[] data) {
        int len =  data.length;
        Random random = new Random();

        int p, tmp;


        for (int i=len-1; i>0; i--) {
            p = random.nextInt(i+1);

            if (p != i) {
                data[p] = data[p] ^ data[i];
                data[i] = data[p] ^ data[i];
                data[p] = data[p] ^ data[i];
            }
        }

        return data;
    }
}
