/*
 * Reads big-endian binary fields from the wrapped stream: unsigned integers of 1, 2 or 4 bytes,
 * fixed 20-byte hashes, byte strings with 4- or 2-byte length prefixes, unsigned big integers, DH
 * public keys, and DSA public keys followed by an id and a signature. Every field goes through
 * readBytes, which loops until exactly the requested count has arrived or the stream ends. The
 * layouts match what KeyDataOutputStream writes for the same field kinds.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.interfaces.DHPublicKey;

public final class KeyDataInputStream extends FilterInputStream {
    public KeyDataInputStream(InputStream in) {
        super(in);
    }
    
    
    private int readUnsigned(int bytes) throws IOException {
        byte[] buf = readBytes(bytes);
        
        // Example: bytes 0x01 0x02 give (1 << 8) + 2 = 258. Four bytes with the top bit set give a
        // negative int, so FF FF FF FF reads as -1.
        int val = 0;
        for (int i = 0; i < buf.length; i++) {
            int shift = (buf.length - 1 - i) << 3;
            val += (buf[i] & 0xFF) << shift;
        }
        
        return val;
    }
    
    private byte[] readBytes(int length) throws IOException {
        // A negative length, such as a length prefix read as -1, ends with an IOException before
        // any read.
        if (length < 0) {
            throw new IOException();
        }
        // Reading in pieces of at most 4096 bytes avoids allocating a large declared length up
        // front; a zero length returns an empty array.
        int chunkSize = Math.min(length, 4096);
        ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            int n = read(chunk, 0, Math.min(remaining, chunk.length));
            if (n < 0) {
                // A stream ending before the requested count arrives throws EOFException instead
                // of returning short data.
                throw new EOFException();
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        return buf.toByteArray();
    }
    
    private PublicKey readDsaPublicKey() throws IOException {
        // the key type is sent as a two-byte identifier
        int type = readUnsigned(2);
        
        // Only type 0 is accepted; any other type throws the unchecked
        // UnsupportedOperationException rather than an IOException.
        switch (type) {
        case 0: // DSA
            // P, Q, G, Y
            BigInteger p = readBigInteger();
            BigInteger q = readBigInteger();
            BigInteger g = readBigInteger();
            BigInteger y = readBigInteger();
            
            // The wire order is P, Q, G, Y, while the spec takes Y first.
            DSAPublicKeySpec keySpec = new DSAPublicKeySpec(y, p, q, g);
            KeyFactory keyFactory;
            try {
                keyFactory = KeyFactory.getInstance("DSA");
            } catch (NoSuchAlgorithmException e) {
                throw new IOException();
            }
            try {
                return keyFactory.generatePublic(keySpec);
            } catch (InvalidKeySpecException e) {
                throw new IOException();
            }
        default:
            throw new UnsupportedOperationException();
        }
    }

    public final int readByte() throws IOException {
        return readUnsigned(1);
    }
    
    public final int readInt() throws IOException {
        return readUnsigned(4);
    }
    
    public final int readShort() throws IOException {
        return readUnsigned(2);
    }

    
    public final byte[] readHash() throws IOException {
        byte[] bytes = readBytes(20);
        return bytes;
    }
    
    public final BigInteger readBigInteger() throws IOException {
        byte[] bytes = readLengthPrefixed();
        // Signum 1 reads the bytes as an unsigned magnitude, so a leading high bit does not make
        // the value negative; an empty field gives zero.
        return new BigInteger(1, bytes);
    }
    
    public final byte[] readLengthPrefixed() throws IOException {
        int l = readUnsigned(4);
        return readBytes(l);
    }
    
    public final DHPublicKey readDhPublicKey() throws IOException {
        BigInteger y = readBigInteger();
        try {
            return (new DhKeyFactory()).parse(y);
        } catch (Exception e) {
            // Any parsing failure becomes an IOException without its cause.
            throw new IOException();
        }
    }
    
    public final byte[] readShortPrefixed() throws IOException {
        int l = readUnsigned(2);
        byte[] b = readBytes(l);
        return b;
    }
    
    public final SignedKey readSignedKey() throws IOException {
        PublicKey key = readDsaPublicKey();
        int id = readUnsigned(4);
        
        if (!key.getAlgorithm().equals("DSA")) {
            // only DSA keys are supported
            throw new UnsupportedOperationException();
        }
        // The signature has no length prefix; its size follows from Q, e.g. a 160-bit Q gives 40
        // bytes.
        int length = ((DSAPublicKey)key).getParams().getQ().bitLength() / 4;
        byte[] signature = readBytes(length);
        
        return new SignedKey(key, id, signature);
    }
}
