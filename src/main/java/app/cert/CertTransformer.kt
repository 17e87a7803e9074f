/*
 * Single hook that maps an X509 certificate to another certificate, or to null.
 */
package app.cert

import java.security.cert.X509Certificate

interface CertTransformer {
    fun transform(cert: X509Certificate):X509Certificate?
}
