/*
 * Configures certificate pinning on an OkHttp builder when a PinningConfig is present and enabled.
 * Each configured host gets its pins. The client also gets a socket factory that uses the
 * platform's default X509 trust manager and limits each socket to two enabled protocols. Without a
 * config, or with a disabled one, the builder is left unchanged. Setup errors become
 * IllegalStateException, which reaches HttpClientFactory when it builds its client.
 */
package de.belbenia.smartphone.android.common.service;

import android.util.Log;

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

class SslPinning {

   private static final String logTag = null;

   static {
      // Runs a NativeBridge call for this class once, when the class is loaded.
      NativeBridge.a( SslPinning.class, 126 );
   }

   /**
    * Wraps the platform SSL socket factory obtained from an SSLContext. Each createSocket overload
    * delegates and then passes the socket through enableTls.
    */
   private static class TlsSocketFactory extends SSLSocketFactory {
      private SSLSocketFactory delegate;

      TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
         // The context's protocol name and trust manager are fixed here. Key managers and the
         // random source are passed as null, so the context uses its defaults for them.
         SSLContext context = SSLContext.getInstance( NativeBridge.a( 3315 ) );
         context.init( null, new TrustManager[] { getTrustManager() }, null );
         this.delegate = context.getSocketFactory();
      }

      private Socket enableTls( Socket socket ) {

         // Sockets that are null or not an SSLSocket are returned untouched.
         if( socket != null && (socket instanceof SSLSocket) ) {
            ((SSLSocket)socket).setEnabledProtocols( new String[] { NativeBridge.a( 3316 ) , NativeBridge.a( 3317 ) } );
         }
         return socket;
      }

      @Override
      public Socket createSocket( Socket s, String host, int port, boolean autoClose ) throws IOException {
         final Socket socket = delegate.createSocket( s, host, port, autoClose );
         return enableTls( socket );
      }

      @Override
      public String[] getDefaultCipherSuites() {
         return delegate.getDefaultCipherSuites();
      }

      @Override
      public String[] getSupportedCipherSuites() {
         return delegate.getSupportedCipherSuites();
      }

      @Override
      public Socket createSocket( String host, int port ) throws IOException {
         final Socket socket = delegate.createSocket( host, port );
         return enableTls( socket );
      }

      /**
       * Find the X509 trust manager
       *
       * @return X509 trust manager
       * @throws IllegalStateException in case there is no X509 trust manager
       */
      X509TrustManager getTrustManager() throws IllegalStateException {
         try {
            // A null KeyStore makes the factory use the system's default trusted certificates.
            // Only a single trust manager of X509 type is accepted; anything else throws, with the
            // array in the message. Security errors are logged and rethrown without their cause.
            TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
            factory.init( (KeyStore) null );
            TrustManager[] trustManagers = factory.getTrustManagers();
            if( trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager) ) {
               throw new IllegalStateException( NativeBridge.a( 3318 ) + Arrays.toString( trustManagers ) );
            }
            return (X509TrustManager) trustManagers[0];
         } catch( GeneralSecurityException e ) {
            Log.d( logTag, e.getMessage(), e );
            throw new IllegalStateException( NativeBridge.a( 3319 ) );
         }
      }

      @Override
      public Socket createSocket( String host, int port, InetAddress localHost, int localPort ) throws IOException {
         final Socket socket = delegate.createSocket( host, port, localHost, localPort );
         return enableTls( socket );
      }

      @Override
      public Socket createSocket( InetAddress host, int port ) throws IOException {
         final Socket socket = delegate.createSocket( host, port );
         return enableTls( socket );
      }

      @Override
      public Socket createSocket( InetAddress address, int port, InetAddress localAddress, int localPort ) throws IOException {
         final Socket socket = delegate.createSocket( address, port, localAddress, localPort );
         return enableTls( socket );
      }
   }

   static void configurePinning( OkHttpClient.Builder builder, PinningConfig config ) {

      // Does nothing for a null or disabled config.
      if( config != null && config.isEnabled() ) {

         CertificatePinner.Builder pinBuilder = new CertificatePinner.Builder();

         // Each host returned by getHosts gets the pin strings from getPinsForHost.
         for( String host : config.getHosts() ) {
            pinBuilder.add( host, config.getPinsForHost( host ) );
         }

         builder.certificatePinner( pinBuilder.build() );

         try {
            // A new factory is created for each builder. getTrustManager builds a second trust
            // manager instance for OkHttp, separate from the one inside the context.
            TlsSocketFactory factory = new TlsSocketFactory();
            builder.sslSocketFactory( factory, factory.getTrustManager() );
         } catch( KeyManagementException | NoSuchAlgorithmException | IllegalStateException e ) {
            // Any setup failure is logged and rethrown, so client creation fails instead of
            // continuing without the custom socket factory.
            Log.d( logTag, NativeBridge.a( 5772 ) , e );
            throw new IllegalStateException( e );
         }
      }
   }
}
