/*
 * Fixed format groups of ZXing, linear barcodes, QR and Data Matrix, for a scan's allowed formats.
 */
package com.jalnovia.banbanapp.rxtools.scaner.decoding;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The groups of barcode formats a scan can be asked to read.
 */
public final class DecodeFormats {

    /**
     * Eleven linear formats. The unmodifiable wrapper, like singletonList below, makes any add or
     * remove throw UnsupportedOperationException.
     */
    public static final List<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));

    public static final List<BarcodeFormat> QR_CODE_FORMATS = Collections.singletonList(BarcodeFormat.QR_CODE);

    public static final List<BarcodeFormat> DATA_MATRIX_FORMATS = Collections.singletonList(BarcodeFormat.DATA_MATRIX);

    private DecodeFormats() {
    }
}
