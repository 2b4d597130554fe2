/*
 * Checks PA3DesCoder with KEY_FOR_PWD. encrypt gives hex, and both decrypt and decryptThreeDESECB
 * on the parsed bytes restore the input. A different 24-character key does not restore it.
 */
package com.pingan.core.data.desede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The library's 3DES helper (nothing in the app calls it): hex 3DES-ECB with KEY_FOR_PWD. */
@RunWith(RobolectricTestRunner.class)
public class PA3DesCoderTest {
    @Test
    public void threeDesGivesHexThatOnlyItsKeyOpens() throws Exception {
        String hex = PA3DesCoder.encrypt("Pa55word", PA3DesCoder.KEY_FOR_PWD);
        // 32 hex digits are 16 bytes, two 8-byte 3DES blocks, for the 8-character input.
        assertTrue(hex.matches("[0-9a-fA-F]{32}"));
        assertEquals("Pa55word", PA3DesCoder.decrypt(hex, PA3DesCoder.KEY_FOR_PWD));
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Each pair of hex digits parses to 0–255; the byte cast turns values above 127 into
            // their negative byte form, so 0xF0 becomes -16.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        assertEquals("Pa55word", PA3DesCoder.decryptThreeDESECB(bytes, PA3DesCoder.KEY_FOR_PWD));
        assertNotEquals("Pa55word", PA3DesCoder.decrypt(hex, "ANOTHER-3DES-KEY-OF-24BY"));
    }
}
