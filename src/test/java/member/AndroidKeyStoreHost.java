/*
 * Supplies a security provider named "AndroidKeyStore" for tests on a plain JVM, answering both
 * KeyStore and AES KeyGenerator lookups. Generator makes a random AES key and records it in the
 * shared static map under the alias read from the KeyGenParameterSpec given to init. Store reads,
 * lists and deletes entries in that same map, so a key generated earlier is found by a later
 * KeyStore.getKey with that alias. install() has to run before the code under test asks for the
 * provider, and the map's entries last for the JVM's lifetime unless deleted through the store.
 */
package member;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The host's part, as a device gives it: Android's "AndroidKeyStore" provider, which the JVM under
 * Robolectric lacks. Its keys live in memory; a KeyGenerator's key is kept under the alias of its
 * KeyGenParameterSpec, as the device's key store keeps it.
 */
final class AndroidKeyStoreHost extends Provider {
    /**
     * Static because the JCA builds a new Store or Generator object for each getInstance call, and
     * a key made by one object must be visible to the next.
     */
    private static final Map<String, Key> KEYS = new HashMap<String, Key>();

    /**
     * The put entries map "type.algorithm" to class names, which the JCA instantiates
     * reflectively, so both SPI classes must stay public static with no-argument constructors.
     */
    private AndroidKeyStoreHost() {
        super("AndroidKeyStore", "1.0", "in-memory key store of the test host");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /**
     * Safe to call from several tests: once a provider of that name is registered, nothing more is
     * added.
     */
    static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreHost());
        }
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;

        protected void engineInit(SecureRandom random) {
        }

        /**
         * The parameters must be a KeyGenParameterSpec, otherwise the cast throws
         * ClassCastException; the alias is kept until the key is generated.
         */
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        protected void engineInit(int keySize, SecureRandom random) {
        }

        /**
         * The key is always 16 random bytes (128-bit AES), whatever size init(int) was given, and
         * it replaces any earlier key under the same alias.
         */
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * Holds secret keys only: certificate lookups return null, and store and load do nothing, so
     * KeyStore.load must still be called to initialise the store but reads no data.
     */
    public static final class Store extends KeyStoreSpi {
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        public Date engineGetCreationDate(String alias) {
            return null;
        }

        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        /**
         * Raw encoded keys and certificate entries are not supported, so callers get
         * UnsupportedOperationException.
         */
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        public int engineSize() {
            return KEYS.size();
        }

        /**
         * Every entry is a key entry, so this gives the same answer as engineContainsAlias.
         */
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        public void engineStore(OutputStream stream, char[] password) {
        }

        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
