package com.selbevia.origo.api;

/**
 * What an HCE session reports while open.
 */
public enum OrigoReaderConnectionInfoType {
}
