package com.selbevia.origo.analytics.presentation

/**
 * The analytics server the reporter talks to, and the pin of its certificate. Its address is not
 * in the tree: it points at this machine, where no analytics server runs.
 */
enum class MelBuildEnvironments(val baseUrl: String, val sslCertificatePin: String) {
    PROD("https://localhost/", "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")
}
