/*
 * Builds an SSLSocketFactory and its matching X509TrustManager for TLS from optional X.509
 * certificate streams and an optional BKS client key store. buildSslParams calls loadTrustManagers
 * and loadKeyManagers. If certificates loaded, it wraps their manager in FallbackTrustManager,
 * which tries the platform default trust store first and the supplied certificates second.
 * Otherwise it uses the platform default manager alone. Each loader catches its own exceptions,
 * prints them and returns null, so failures surface as null fields rather than thrown exceptions.
 */
package app.core.user;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Tls SslParams 构建辅助类
 */
public class TlsSocketHelper {

    /**
     * Result holder; both fields stay null when buildSslParams hits an exception before assigning
     * them.
     */
    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static X509TrustManager getX509Manager(TrustManager[] trustManagers) {
        return findX509Manager(trustManagers);
    }

    /**
     * Returns the first element that is an X509TrustManager, or null if none is; a null array
     * makes the loop throw NullPointerException.
     */
    public static X509TrustManager findX509Manager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Any exception is printed and the partly filled params is still returned, so callers can
     * receive null socketFactory and trustManager.
     */
    public static SslParams buildSslParams(InputStream[] certificates, InputStream bksFile, String password) {
        SslParams params = new SslParams();
        try {
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            X509TrustManager trustManager;
            SSLContext sc = SSLContext.getInstance("TLS");
            // trustManagers is null both when no certificates were given and when any of them
            // failed to parse, so either case falls back to the system default alone.
            if (trustManagers != null) {
                trustManager = new FallbackTrustManager(findX509Manager(trustManagers));
            } else {
                // 未提供证书时使用系统默认的信任管理器
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                trustManager = findX509Manager(defaultFactory.getTrustManagers());
            }
            // A null SecureRandom lets the SSLContext use its default randomness source.
            sc.init(keyManagers, new TrustManager[]{trustManager}, null);
            params.socketFactory = sc.getSocketFactory();
            params.trustManager = trustManager;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Puts the certificates into a fresh in-memory key store, one entry per stream in argument
     * order, then derives trust managers from that store. Every stream is closed here, even after
     * a failure. Returns null for null or empty input or on any error.
     */
    public static TrustManager[] loadTrustManagers(InputStream... certificates) {
        TrustManager[] trustManagers = null;
        try {
            if (certificates != null && certificates.length > 0) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store; setCertificateEntry on an
                // uninitialized store would throw.
                keyStore.load(null);
                int index = 0;
                Exception failure = null;
                for (InputStream certificate : certificates) {
                    // The index advances even past a failure, so three streams always get aliases
                    // "0", "1" and "2".
                    String certificateAlias = Integer.toString(index++);
                    // A certificate that fails to parse stops further parsing, the remaining streams
                    // are still closed, and the method returns null.
                    if (failure == null) {
                        try {
                            keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                        } catch (Exception e) {
                            failure = e;
                        }
                    }
                    try {
                        if (certificate != null) {
                            certificate.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Rethrown so the outer catch prints it and trustManagers stays null, discarding
                // any certificates that did parse.
                if (failure != null) {
                    throw failure;
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trustManagers;
    }

    /**
     * Opens a BKS key store, using the same password to open the store and to unlock its keys.
     * Returns null if either argument is null or if loading fails; the stream is not closed here.
     */
    public static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        KeyManager[] keyManagers = null;
        try {
            if (bksFile != null && password != null) {
                // The BKS type needs a provider that offers it, such as Android's; where none
                // does, getInstance throws and null is returned.
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyManagers;
    }

    /**
     * Accepts a server chain if either the platform default trust store or the supplied manager
     * accepts it.
     */
    public static class FallbackTrustManager implements X509TrustManager {
        public X509TrustManager defaultTrustManager;
        public X509TrustManager fallbackTrustManager;

        /**
         * The default manager comes from the system trust store, initialised with a null KeyStore.
         * Factory exceptions propagate to buildSslParams, whose catch then leaves params empty.
         */
        public FallbackTrustManager(X509TrustManager fallbackTrustManager) throws KeyStoreException, NoSuchAlgorithmException {
            TrustManagerFactory tmf;
            TrustManager[] trustManagers;
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            trustManagers = tmf.getTrustManagers();
            defaultTrustManager = getX509Manager(trustManagers);
            this.fallbackTrustManager = fallbackTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            // The default store is tried first. Only a CertificateException from it hands the
            // chain to the supplied manager, and when both reject, the caller sees the supplied
            // manager's exception.
            try {
                defaultTrustManager.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException ce) {
                fallbackTrustManager.checkServerTrusted(x509Certificates, s);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
