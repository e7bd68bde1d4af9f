package com.selbevia.origo.provider;

import androidx.core.content.FileProvider;

import com.selbevia.origo.R;

/**
 * A class with simple implementation of a content provider
 * Can be used to attach URIs to diagnostic log saving intents
 */

public class OrigoFileProvider extends FileProvider{

    /**
     * Supplies the path resource that decides which files can get URIs.
     */
    public OrigoFileProvider() {
        super(R.xml.diagnostic_file_path);
    }
}
