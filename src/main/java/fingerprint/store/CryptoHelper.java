/*
 * Hashes passwords with a random salt. hashPassword decodes a Base64 salt, derives a key from the
 * password and returns it Base64-encoded. The same password and salt always give the same string,
 * so a stored hash can be checked by hashing again.
 */
package fingerprint.store;

import android.util.Base64;

import crashreport.NativeBridge;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CryptoHelper {

    public String hashPassword(String password, String saltValue) throws InvalidKeySpecException, NoSuchAlgorithmException {
        byte[] hashWithSaltBytes = deriveKey(password, decodeBase64(saltValue));
        return encodeBase64(hashWithSaltBytes);
    }

    public String generateSalt() throws NoSuchAlgorithmException {
        // 256 bits gives 256 / 8 = 32 random bytes before encoding.
        byte[] randomBytes = randomBytes(256);
        return encodeBase64(randomBytes);
    }

    private byte[] deriveKey(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] chars = password.toCharArray();
        // Asks for 22000 iterations and a 256-bit key. Changing either makes every stored hash
        // stop matching.
        KeySpec spec = new PBEKeySpec(chars, salt, 22000, 256);
        SecretKeyFactory f = SecretKeyFactory.getInstance(NativeBridge.lookup(1035));
        byte[] derivedKey = f.generateSecret(spec).getEncoded();
        return derivedKey;
    }

    // the argument is a size in bits
    private byte[] randomBytes(int bits) throws NoSuchAlgorithmException {
        SecureRandom sr = SecureRandom.getInstance(NativeBridge.lookup(1034));
        // Integer division drops leftover bits, for example 12 bits gives a 1-byte array.
        byte[] rand = new byte[bits / 8];
        sr.nextBytes(rand);
        return rand;
    }

    public byte[] decodeBase64(String data) {
        // Both directions use DEFAULT flags, so salts made by generateSalt decode correctly in
        // hashPassword.
        byte[] decode = Base64.decode(data, Base64.DEFAULT);
        return decode;
    }

    public String encodeBase64(byte[] data) {
        String encoded = Base64.encodeToString(data, Base64.DEFAULT);
        return encoded;
    }
}
