/*
 * Decodes what PackedDataOutputStream writes: varints as seven-bit groups, low group first, and
 * boolean arrays as a varint length followed by eight flags per byte, lowest bit first.
 */
package app.codec;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * VarInt-packed input handlers (De-compactification)
 */
public class PackedDataInputStream extends DataInputStream {

    public PackedDataInputStream(final InputStream in) {
        super(in);
    }

    public boolean[] readBooleans() throws IOException {
        final int len = readVarInt();

        final boolean[] b = new boolean[len];

        int r = 0;

        for (int i = 0; i < len; i++) {
            // A new byte is read at every eighth element, so a length of 10 reads two bytes.
            if (i % 8 == 0) {
                r = readByte();
            }

            b[i] = (r & 0x01) != 0;

            r >>>= 1;
        }

        return b;
    }

    public int readVarInt() throws IOException {
        final int i = readByte() & 0xff;
        if ((i & 0x80) == 0) {
            return i;
        }
        // A set high bit means another byte follows: 0xAC 0x02 gives 0x2C | 2<<7 = 300.
        return i & 0x7F | readVarInt() << 7;
    }
}
