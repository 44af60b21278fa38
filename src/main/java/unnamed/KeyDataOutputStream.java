/*
 * Writes big-endian binary fields to the wrapped stream: integers of 1, 2 or 4 bytes, 20-byte
 * hashes, byte strings with 4- or 2-byte length prefixes, big integers, DH and DSA public keys,
 * signed keys, key records and key pairs. Every integer goes through writeNumber, which keeps only
 * the requested number of low bytes. Composite writers emit their fields in a fixed order, so a
 * reader must consume them in exactly that order.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;

import javax.crypto.interfaces.DHPublicKey;

public final class KeyDataOutputStream extends FilterOutputStream {
    public KeyDataOutputStream(OutputStream out) {
        super(out);
    }
    
    private void writeNumber(int value, int bytes) throws IOException {
        byte[] tmp = new byte[bytes];
        for (int i = 0; i < tmp.length; i++) {
            // Example: 258 with 2 bytes writes 0x01 0x02; higher bits are dropped, so 65536 as a
            // short writes 0x00 0x00.
            tmp[i] = (byte) (value >>> ((tmp.length - 1 - i) << 3));
        }
        write(tmp);        
    }

    public final void writeByte(int i) throws IOException {
        writeNumber(i, 1);
    }
    
    public final void writeBigInteger(BigInteger bi) throws IOException {
        writeLengthPrefixed(ByteCodec.toBytes(bi));
    }
    
    public final void writeDsaPublicKey(PublicKey pk) throws IOException {
        // A non-DSA key is rejected before anything is written.
        if (!(pk instanceof DSAPublicKey)) {
            throw new UnsupportedOperationException("Key types other than DSA are not supported at the moment.");
        }

        DSAPublicKey k = (DSAPublicKey)pk;
        
        // Write the key type (0 = DSA)
        writeShort(0);
        
        DSAParams parameters = k.getParams();        
        writeBigInteger(parameters.getP());
        writeBigInteger(parameters.getQ());
        writeBigInteger(parameters.getG());
        writeBigInteger(k.getY());
    }
    
    public final void writeDhPublicKey(DHPublicKey k) throws IOException {
        // Only the public value Y is written; the group parameters are not.
        writeLengthPrefixed(ByteCodec.toBytes(k.getY()));
    }
    
    public final void writeRecord(KeyRecord kr) throws IOException {
        writeNumber(kr.type, 2);
        writeNumber(kr.flags, 1);
        
        // Only type 3 records carry the two extra 4-byte fields between flags and code.
        if (kr.type == 3) {
            writeNumber(kr.extraA, 4);
            writeNumber(kr.extraB, 4);
        }
        
        writeNumber(kr.code, 1);
        writeNumber(kr.length, 4);
        writeNumber(kr.ttl, 4);
        writeLengthPrefixed(kr.data);
        writeShort(kr.sequence);
        writeLengthPrefixed(kr.tail);
    }
    
    public final void writeKeyPair(KeyPairData kpd) throws IOException {
        // Writes both public values, the length-prefixed signature and a 4-byte sequence.
        writeBigInteger(kpd.first.getY());
        writeBigInteger(kpd.second.getY());
        writeLengthPrefixed(kpd.signature);
        writeNumber(kpd.sequence, 4);
    }
    
    public final void writeSignedKey(SignedKey key) throws IOException {
        writeDsaPublicKey(key.key);
        writeNumber(key.id, 4);
        
        if (!key.key.getAlgorithm().equals("DSA")) {
            // only DSA keys are supported
            throw new UnsupportedOperationException();
        }
        // The signature is written raw; readSignedKey derives its length from the bit length of Q.
        out.write(key.signature);
    } 
    
    public final void writeLengthPrefixed(byte[] b) throws IOException {
        // A null or empty array writes just a 4-byte zero length.
        int length = b == null || b.length < 0 ? 0 : b.length;
        writeNumber(length, 4);
        if (length > 0) {
            write(b);            
        }
    }
    
    public final void writeInt(int i) throws IOException {
        writeNumber(i, 4);
    }
    
    public final void writeHash(byte[] b) throws IOException {
        // Anything but exactly 20 bytes is rejected, matching the fixed size readHash expects.
        if (b == null || b.length != 20) {
            throw new IllegalArgumentException();
        }
        write(b);
    }
    
    public final void writeShort(int i) throws IOException {
        writeNumber(i, 2);
    }
    
    public final void writeTruncated(byte[] b) throws IOException {
        // A null or empty array writes nothing; otherwise at most the first 8 bytes are written
        // with no prefix, e.g. 3 bytes for a 3-byte array.
        if (b == null || !(b.length > 0)) return; 

        for (int i = 0; i < 8 && i < b.length; i++) {
            write(b[i]);
        }
    }
    
    public final void writeShortPrefixed(byte[] b) throws IOException {
        // Same layout as writeLengthPrefixed but with a 2-byte length, the form readShortPrefixed
        // reads.
        int length = b == null || b.length < 0 ? 0 : b.length;
        writeNumber(length, 2);
        if (length > 0) {
            write(b);            
        }
    }
}
