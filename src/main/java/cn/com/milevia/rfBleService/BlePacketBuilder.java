/*
 * Builds 16-byte arrays from caller-supplied byte arrays by copying, adding, XORing, negating and
 * reordering bytes. All four methods are static, keep no state and return a new array. Every
 * result is cast back to a byte, so sums wrap silently. No lengths are checked, so a short input
 * throws ArrayIndexOutOfBoundsException.
 */
package cn.com.milevia.rfBleService;

final class BlePacketBuilder {  
    // Packs data, folded password bytes, flags and seed bytes into a 16-byte frame.
    protected static byte[] buildFrame(byte[] data, byte[] password, byte flags, byte[] seed) {
        // Precondition: data needs at least 4 bytes, password at least 9 and seed at least 4.
        int a0 = data[0];
        int a1 = data[1];
        int a2 = data[2];
        int a3 = data[3];
        int b0 = password[0];
        int b1 = password[1];
        int b2 = password[2];
        int b3 = password[3];
        int c0 = password[4];
        int c1 = password[5];
        int d0 = password[6];
        int d1 = password[7];
        int d2 = password[8];
        int s0 = seed[0];
        int s1 = seed[1];
        int s2 = seed[2];
        int s3 = seed[3];
        byte[] frame = new byte[16];
        frame[0] = (byte) a0;
        frame[1] = (byte) a1;
        frame[2] = (byte) a2;
        frame[3] = (byte) a3;
        // Sums wrap to one byte: password bytes 0x80 and 0x80 give -128 + -128 = -256, which casts
        // to 0.
        frame[4] = (byte) (b0 + b1);
        frame[5] = (byte) (b2 + b3);
        // Password bytes 4 and 5 fold into one byte by XOR, while password bytes 6 to 8 are copied
        // as they are.
        frame[6] = (byte) (c0 ^ c1);
        frame[7] = (byte) d0;
        frame[8] = (byte) d1;
        frame[9] = (byte) d2;
        frame[10] = (byte) flags;
        frame[11] = (byte) s0;
        frame[12] = (byte) s1;
        frame[13] = (byte) s2;
        frame[14] = (byte) s3;
        // The last byte is always 1.
        frame[15] = (byte) 1;
        return frame;
    }

    // Mixes the seed into the 16 data bytes; some positions use data-dependent indices.
    protected static byte[] buildDerivedBytes(byte[] data, byte[] seed) {
        // Precondition: data needs 16 bytes and seed at least 9.
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            // Unwritten slots keep their own index, which the out[idx] lookups below read.
            out[i] = (byte) i;
        }

        // Java precedence makes this ((~data[3]) + data[14]) ^ seed[2]; shift and plus also bind
        // tighter than XOR in the lines below.
        out[0] = (byte) (~data[3] + data[14] ^ seed[2]);
        out[1] = (byte) (data[1] ^ seed[7] << 3);
        // Parses as seed[6] ^ (seed[7] + 185), masked to 0..15; for seed[6] = 0 and seed[7] = 0
        // this gives 185 & 15 = 9.
        int idx = (seed[6] ^ seed[7] + 185) & 0x0F;
        out[2] = (byte) (~data[idx] + 42 ^ seed[1]);
        // The 0xFF mask stops sign extension: seed[6] = (byte) 0xF0 shifts as 240 >> 1 = 120
        // rather than -8.
        out[3] = (byte) (data[11] ^ (seed[6] & 0xFF) >> 1);
        // Likewise data[15] = (byte) 0xE0 gives 224 >> 5 = 7, where the unmasked -32 >> 5 would be
        // -1.
        out[4] = (byte) (seed[5] ^ (data[15] & 0xFF) >> 5);
        // Only slots 0 to 4 are written by now, so an idx of 5 or more reads its own index and
        // becomes 0, as 9 ^ 9 = 0 in the example above.
        idx ^= out[idx];
        // Masking keeps the index in 0..15 even when out[idx] is negative and sign-extends.
        idx &= 0x0F;
        out[5] = (byte) (~data[8] + data[idx] | data[2] << 3);
        out[6] = (byte) (data[10] & 0x9E ^ seed[0]);
        out[7] = (byte) (193 + (data[5] << 4) + seed[3]);
        out[8] = (byte) (~seed[4] + data[9] + seed[1]);
        out[9] = (byte) (91 + data[12] & seed[4]);
        out[10] = (byte) (seed[6] ^ seed[8] ^ data[4]);
        out[11] = (byte) (~seed[5] ^ data[2] + data[7]);
        // Slots 0 to 11 are set by now, so this second step reads a derived byte unless idx is 12
        // to 15.
        idx ^= out[idx];
        idx &= 0x0F;
        out[12] = (byte) (seed[8] & data[6] ^ data[idx]);
        out[13] = (byte) (data[9] + ~seed[4] ^ data[13]);
        // The shift amount is data[0] & 3, so seed[7] is shifted by 0 to 3 bits.
        out[14] = (byte) (55 + (seed[7] << (data[0] & 0x03)));
        out[15] = (byte) (121 + data[12] ^ seed[8]);

        // Each slot then adds the data byte from the opposite end, e.g. out[0] += data[15] and
        // out[15] += data[0], wrapping to a byte.
        for (int i = 0; i < 16; i++) {
            out[i] += data[15 - i];
        }
        return out;
    }


    // Shuffles the 16 data bytes and combines some of them with the first four seed bytes.
    protected static byte[] buildCommandBytes( byte[] data, byte[] seed) {
        // Precondition: data needs 16 bytes and seed at least 4; each output byte depends on at
        // most two input bytes plus an optional constant.
        byte[] out = new byte[16];
        out[0] = (byte) (data[2] + 83);
        out[1] = (byte) (data[7] ^ data[10]);
        out[2] = (byte) data[1];
        out[3] = (byte) (data[9] ^ seed[3]);
        // ~ inverts every bit, so data[0] = 0 gives -1 (0xFF).
        out[4] = (byte) ~data[0];
        out[5] = (byte) (data[11] ^ seed[2]);
        out[6] = (byte) (data[8] ^ seed[1]);
        out[7] = (byte) (data[13] ^ data[14]);
        out[8] = (byte) (data[14] + 38);
        out[9] = (byte) (data[6] + seed[0]);
        out[10] = (byte) (data[3] + data[2]);
        out[11] = (byte) data[15];
        out[12] = (byte) (~data[4] + seed[3]);
        out[13] = (byte) (data[10] + 135);
        out[14] = (byte) (data[5] ^ seed[2]);
        out[15] = (byte) data[12];


        return out;
    }
    
    // Fixed 4-byte header, six data bytes, four password bytes and two zero bytes.
    protected static byte[] buildFixedPrefix(byte[] data, byte[] password) {
        // The first four bytes are constants that do not depend on the inputs; precondition: data
        // needs 6 bytes and password 4.
        byte b0 = (byte) 110;
        // 0 - 124 cast to byte is -124, stored as 0x84.
        byte b1 = (byte) (0 - 124);
        byte b2 = (byte) 114;
        byte b3 = (byte) 106;
        byte b4 = data[0];
        byte b5 = data[1];
        byte b6 = data[2];
        byte b7 = data[3];
        byte b8 = data[4];
        byte b9 = data[5];
        byte b10 = password[0];
        byte b11 = password[1];
        int i12 = password[2];
        int i13 = password[3];
        // The last two bytes are always zero.
        int i14 = 0;
        int i15 = 0;
        byte[] frame = new byte[16];
        frame[0] = b0;
        frame[1] = b1;
        frame[2] = b2;
        frame[3] = b3;
        frame[4] = b4;
        frame[5] = b5;
        frame[6] = b6;
        frame[7] = b7;
        frame[8] = b8;
        frame[9] = b9;
        frame[10] = b10;
        frame[11] = b11;
        frame[12] = (byte) i12;
        frame[13] = (byte) i13;
        frame[14] = (byte) i14;
        frame[15] = (byte) i15;
        return frame;
    }

}
