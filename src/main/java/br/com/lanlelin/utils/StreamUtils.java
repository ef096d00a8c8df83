/*
 * Copies an input stream to an output stream in 1024-byte chunks until read returns -1, without
 * flushing or closing either stream.
 */
package br.com.lanlelin.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
    public static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte [] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer,0,buffer.length)) != -1)
        {
            out.write(buffer, 0, len);
        }
    }
}
