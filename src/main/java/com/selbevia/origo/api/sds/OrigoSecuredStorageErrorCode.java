package com.selbevia.origo.api.sds;

/**
 * Why the secured file storage failed.
 */
public enum OrigoSecuredStorageErrorCode {
    ORIGO_SDS_SECURITY_ERROR,
    ORIGO_SDS_IO_ERROR,
    ORIGO_SDS_FILE_NOT_SUPPORTED_ERROR,
    ORIGO_SDS_NETWORK_ERROR
}
