/*
 * Holds the single charset constant; the private constructor stops instances.
 */
package com.jallelia.unioncashier.commons;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Charsets used by the codecs.
 */
public final class Charsets {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
