/*
 * Shared base for byte codecs that turn every 3 raw bytes into 4 encoded bytes, with '=' as the
 * pad byte. Subclasses supply encode, decode and the alphabet test. The static helpers share the
 * CodecContext fields buffer, pos and end: ensureBuffer reserves room in context.buffer, and
 * readBuffered drains it from context.pos. readBuffered drops the buffer once pos reaches end, so
 * the next ensureBuffer call starts a fresh array.
 */
package com.jallelia.unioncashier.commons;

public abstract class BaseNCodec 
{

    protected final byte pad = PAD_DEFAULT;
    protected final int lineLength = 0;
    private final int lineSeparatorSize;
    private final int unencodedBlockSize = 3;
    private final int encodedBlockSize = 4;
    
	@Deprecated
	protected final byte defaultPad = PAD_DEFAULT;
	
	private static final byte PAD_DEFAULT = '=';

    protected BaseNCodec(int lineSeparatorSize)
    {
    	this(0, lineSeparatorSize);
    }

    abstract void encode(byte[] pArray, int i, int length, CodecContext context);

    abstract void decode(byte[] pArray, int i, int length, CodecContext context);

    protected abstract boolean isInAlphabet(byte octet);

    /**
     * Returns false for a null array. Otherwise it returns true at the first byte that equals the
     * '=' pad or passes the subclass's isInAlphabet, and false only if no byte does.
     */
    protected final boolean containsAlphabetOrPad(byte arrayOctet[])
    {
        if (arrayOctet == null)
        {
        	return false;
        }
        
        int octet;
        
        for (int i = 0, len = arrayOctet.length; i < len; i++)
        {
        	octet = arrayOctet[i];
        	
            if (pad == octet || isInAlphabet(((byte)(octet))))
            {
            	return true;
            }
        }

        return false;
    }

    public final long getEncodedLength(byte pArray[])
    {
        // Counts one 4-byte block for each started 3-byte group, and widens to long before
        // multiplying. Example: 10 bytes gives (10 + 2) / 3 = 4 groups, so 4 * 4 = 16 bytes. An
        // empty array gives 0.
        long len = (long)((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * encodedBlockSize;
        
        if (lineLength > 0){
        	len += ((len + lineLength) - 1L) / lineLength * lineSeparatorSize;
        }

        return len;
    }

    private BaseNCodec(int lineLength, int lineSeparatorSize)
    {
    	this.lineSeparatorSize = lineSeparatorSize;
    }

    /**
     * Copies at most maxLength bytes from context.buffer, starting at context.pos, into the front
     * of bytes, then advances pos. Example: with end - pos = 5 and maxLength 3, it copies 3 and
     * keeps the buffer. A later call copies the last 2 and sets the buffer to null. With no buffer
     * it returns -1 if context.eof is set and 0 if not.
     */
    static int readBuffered(byte bytes[], int maxLength, CodecContext context)
    {
    	int bytesLen = 0;
      	
        if (context.buffer != null) 
        {
            bytesLen = Math.min(context.buffer != null ? (context.end - context.pos) : 0, maxLength);
            
            System.arraycopy(context.buffer, context.pos, bytes, 0, bytesLen);
            
            context.pos += bytesLen;
            
            if (context.pos >= context.end)
            {
            	context.buffer = null;
            }
            		
        } else if (context.eof) {
        	
        	bytesLen = -1;
        }
        
        return bytesLen;
    }
    
    /**
     * The first call allocates 8192 bytes and resets pos and end to 0. Later, when end + size
     * exceeds the current length, it builds an array twice as long and copies the old contents
     * over. It returns context.buffer so the caller can write at context.end.
     */
    protected static byte[] ensureBuffer(int size, CodecContext context) 
    {
        if (context.buffer == null || context.buffer.length < context.end + size) 
        {
            if(null == context.buffer){
            	context.buffer = new byte[8192];
                context.end = 0;
                context.pos = 0;
            }else{
            	byte[] b = new byte[context.buffer.length * 2];
            	System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            	context.buffer = b;
            }
        
        }
        
        return context.buffer;
    }
}
