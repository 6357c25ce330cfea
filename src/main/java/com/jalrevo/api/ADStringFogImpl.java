/*
 * Applies a repeating-key XOR to the UTF-8 bytes of a string, so one key both encrypts and
 * decrypts it, and reports every path as needing this treatment.
 */
package com.jalrevo.api;

import java.nio.charset.StandardCharsets;

/**
 * @Description:
 * 只是个简单的实现了一个简单的Xor加密方式和一个shouldFog返回true的实现
 */
public class ADStringFogImpl {

    public byte[] encrypt(final String data, final byte[] key) {
        return xor(data.getBytes(StandardCharsets.UTF_8), key);
    }

    /**
     * XOR undoes itself, so the same key applied to encrypt's output restores the original bytes;
     * the caller's array is overwritten.
     */
    public String decrypt(final byte[] data, final byte[] key) {
        return new String(xor(data, key), StandardCharsets.UTF_8);
    }

    // 就地异或，直接修改并返回传入的数组
    private static byte[] xor(final byte[] input, final byte[] key) {
        final int inputLen = input.length;
        final int keyLen = key.length;
        // j wraps to 0 at the key length, so with a 3-byte key input byte 4 uses key[1].
        for (int i = 0, j = 0; i < inputLen; i++, j++) {
            if (j >= keyLen) {
                j = 0;
            }
            input[i] ^= key[j];
        }
        return input;
    }

    public boolean shouldFog(String path) {
        //这里可以根据path去判断是否需要加密，这里都是true
        return true;
    }
}
