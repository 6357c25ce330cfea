/*
 * Round-trips mixed ASCII and Chinese text through encrypt and decrypt with a three-byte key
 * shorter than the text, checks that the encrypted bytes differ from the text, and checks that
 * shouldFog answers true for an arbitrary path.
 */
package com.jalrevo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ADStringFogImplTest {

    @Test
    public void decryptUndoesEncryptWithACyclingKey() {
        ADStringFogImpl fog = new ADStringFogImpl();
        byte[] key = {7, 42, -3};
        String text = "reward 激励视频";
        byte[] secret = fog.encrypt(text, key);
        assertNotEquals(text, new String(secret, StandardCharsets.UTF_8));
        assertEquals(text, fog.decrypt(secret, key));
        assertTrue(fog.shouldFog("any/path"));
    }
}
