/*
 * Parses a serialized nine-patch chunk, in native byte order, into its stretch divisions, region
 * colors and content padding. decode reads a flag byte and three count bytes, then skips fields it
 * does not keep. It then reads the padding and the three int arrays in sequence.
 */
package com.syvitix.tdxUtil;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NinePatchChunk
{
    public int[] mXDivs;
    public int[] mYDivs;
    public int[] mColors;

    public final Rect mPadding = new Rect();

    private static void readIntArray(int[] data, ByteBuffer buffer)
    {
        final int n = data.length;
        for (int i = 0; i < n; ++i)
        {
            data[i] = buffer.getInt();
        }
    }

    /**
     * A length of 0 or any odd count is rejected, since divisions come in start/end pairs.
     */
    private static void checkDivCount(int length)
    {
        // can't have fewer than 2 div entries
        if (length == 0 || (length & 0x01) != 0)
        {
            throw new RuntimeException("invalid nine-patch: " + length);
        }
    }

    public static NinePatchChunk decode(byte[] chunk)
    {
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        byte wasDeserialized = buffer.get();

        // A zero flag byte means there is no chunk data, so the method returns null instead of an
        // object.
        if (wasDeserialized == 0)
        {
            return null;
        }

        NinePatchChunk nc = new NinePatchChunk();

        // Each count is a single byte, and it sizes its array before any array contents are read.
        nc.mXDivs = new int[buffer.get()];
        nc.mYDivs = new int[buffer.get()];
        nc.mColors = new int[buffer.get()];

        checkDivCount(nc.mXDivs.length);
        checkDivCount(nc.mYDivs.length);

        // skip 8 bytes
        buffer.getInt();
        buffer.getInt();

        // Padding is stored as left, right, top, bottom, which differs from the left, top, right,
        // bottom order Rect's fields are usually listed in.
        nc.mPadding.left = buffer.getInt();
        nc.mPadding.right = buffer.getInt();
        nc.mPadding.top = buffer.getInt();
        nc.mPadding.bottom = buffer.getInt();

        // skip 4 bytes
        buffer.getInt();

        // The arrays must be read in this order. A buffer that is too short throws
        // BufferUnderflowException.
        readIntArray(nc.mXDivs, buffer);
        readIntArray(nc.mYDivs, buffer);
        readIntArray(nc.mColors, buffer);

        return nc;
    }
}
