package com.jallelia.unioncashier.commons;

/**
 * State of one encode or decode run of a BaseNCodec: the pending output bytes in buffer[pos, end)
 * and whether the input has ended.
 */
class CodecContext {

    byte[] buffer;

    int pos;

    int end;

    boolean eof;
}
