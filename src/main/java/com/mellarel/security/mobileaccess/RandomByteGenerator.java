package com.mellarel.security.mobileaccess;

/**
 * Generates randomised chunks of bytes
 */
interface RandomByteGenerator {
    /**
     * Generates random bytes
     *
     * @param size number of bytes to read
     */
    byte[] generate(int size);
}
