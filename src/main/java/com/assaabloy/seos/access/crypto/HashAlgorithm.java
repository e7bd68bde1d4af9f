package com.assaabloy.seos.access.crypto;

/**
 * The hash algorithm of a Seos ADF.
 */
public enum HashAlgorithm {
    SHA_1,
    SHA_256
}
