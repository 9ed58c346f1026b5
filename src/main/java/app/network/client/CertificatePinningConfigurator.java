/*
 * Applies host pinning from a ConfigSource to an OkHttp client builder. When the source is present
 * and enabled, each host's pins go into a CertificatePinner. The client's SSL socket factory is
 * then replaced by a TlsSocketFactory backed by the platform's default trust manager.
 * TlsSocketFactory delegates every socket creation to an SSLContext factory and then sets the
 * enabled protocols on SSL sockets. Failures while building the factory or finding the trust
 * manager surface as IllegalStateException, so a builder with pinning enabled is never left with
 * pins but without the socket factory.
 */
package app.network.client;

import android.util.Log;

import app.net.config.ConfigSource;

import crashreport.NativeBridge;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * Helper class to configure certificate pinning functionality on an OkHttp client builder.
 */
class CertificatePinningConfigurator {

    private static final String TAG = null;

    static {
        NativeBridge.initClass(CertificatePinningConfigurator.class, 130);
    }

    /**
     * Configures pinning and a {@link TlsSocketFactory} if pinning is enabled; throws an
     * {@link IllegalStateException} if an error occurs.
     */
    static void configurePinning(OkHttpClient.Builder clientBuilder, ConfigSource pinningConfig) {
        // A null or disabled config leaves the builder unchanged.
        if (pinningConfig == null) {
            return;
        }
        if (pinningConfig.isEnabled()) {
            CertificatePinner.Builder pinnerBuilder =
                    new CertificatePinner.Builder();
            // Each host from the config is registered with the pins getPinsForHost returns for it.
            for (String host : pinningConfig.getHosts()) {
                pinnerBuilder.add(host, pinningConfig.getPinsForHost(host));
            }
            clientBuilder.certificatePinner(pinnerBuilder.build());

            try {
                TlsSocketFactory socketFactory = new TlsSocketFactory();
                // OkHttp needs the trust manager alongside the factory. getDefaultTrustManager
                // runs again here and returns a manager from a fresh factory.
                clientBuilder.sslSocketFactory(socketFactory, socketFactory.getDefaultTrustManager());
                return;

            } catch (KeyManagementException | NoSuchAlgorithmException | IllegalStateException e) {
                Log.d(TAG,
                        NativeBridge.getString(1674), e);
                // A trust manager failure is also caught here and wrapped again, so every failure
                // path ends in IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Socket factory that sets the enabled protocols on every created socket.
     */
    private static class TlsSocketFactory extends SSLSocketFactory {

        private SSLSocketFactory delegate;

        TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
            // Null key managers and a null random source let the provider use its defaults; only
            // the trust manager is supplied.
            SSLContext context = SSLContext.getInstance(NativeBridge.getString(642));
            context.init(null, new TrustManager[] { getDefaultTrustManager() }, null);
            this.delegate = context.getSocketFactory();
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return this.delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(Socket s,
                String host,
                int port,
                boolean autoClose) throws IOException {
            // Every createSocket override follows the same steps: delegate, apply enableTls,
            // return the socket.
            Socket ssl = this.delegate.createSocket(s, host, port, autoClose);

            enableTls(ssl);

            return ssl;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                throws IOException {
            Socket ssl = this.delegate.createSocket(host, port, localHost, localPort);

            enableTls(ssl);

            return ssl;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket ssl = this.delegate.createSocket(host, port);

            enableTls(ssl);

            return ssl;
        }

        @Override
        public Socket createSocket(InetAddress address,
                int port,
                InetAddress localAddress,
                int localPort) throws IOException {
            Socket ssl = this.delegate.createSocket(address, port, localAddress, localPort);

            enableTls(ssl);

            return ssl;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            Socket ssl = this.delegate.createSocket(host, port);

            enableTls(ssl);

            return ssl;
        }

        /**
         * Null and non-SSL sockets pass through untouched. An SSL socket gets exactly the two
         * protocol names from NativeBridge, replacing the delegate's default list.
         */
        private Socket enableTls(Socket socket) {
            if (socket != null && (socket instanceof SSLSocket)) {
                ((SSLSocket) socket).setEnabledProtocols(new String[] {
                        NativeBridge.getString(643), NativeBridge.getString(644)
                });
            }
            return socket;
        }

        X509TrustManager getDefaultTrustManager() throws IllegalStateException {
            X509TrustManager result;

            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(
                                TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default trusted certificates.
                trustManagerFactory.init((KeyStore) null);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                // Anything other than exactly one X509TrustManager is rejected, because both
                // SSLContext.init here and OkHttp receive a single X509 manager.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException(
                            NativeBridge.getString(645) + Arrays
                                    .toString(trustManagers));
                }

                result = (X509TrustManager) trustManagers[0];
            } catch (GeneralSecurityException exception) {
                // Lookup or init failures are logged with their cause, and the rethrown exception
                // carries only the NativeBridge message.
                Log.d(TAG, exception.getMessage(), exception);
                throw new IllegalStateException(
                                NativeBridge.getString(646));
            }

            return result;
        }
    }
}
