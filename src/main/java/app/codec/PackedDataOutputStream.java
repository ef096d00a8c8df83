package app.codec;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * VarInt-packed output handlers (Compactification)
 */
public class PackedDataOutputStream extends DataOutputStream {

    public PackedDataOutputStream(final OutputStream o) {
        super(o);
    }

    /**
     * Compactly packs a boolean[].
     *
     * @param b The boolean[].
     *
     * @throws java.io.IOException On error.
     */
    public void writeBooleans(final boolean[] b) throws IOException {
        writeVarInt(b.length);

        int w = 0, o = 0;
        for (boolean p: b) {
            // Flag k of each group goes into bit k, matching the reader's lowest-bit-first order.
            w |= (p ? 1 : 0) << o;

            if (++o == 8) {
                writeByte(w);

                w = o = 0;
            }
        }
        // A trailing partial byte is zero-padded. Ten flags write one length byte and two data
        // bytes.
        if (o > 0) {
            writeByte(w);
        }
    }

    /**
     * VarInt encoding.
     *
     * @param i Int to be encoded.
     *
     * @throws java.io.IOException On error.
     */
    public void writeVarInt(int i) throws IOException {
        if ((i & ~0x7F) == 0) {
            writeByte(i);
        }
        else {
            writeByte((i & 0x7F) | 0x80);

            // The unsigned shift ends the recursion for negative values too, after five bytes.
            writeVarInt(i >>> 7);
        }
    }

}
