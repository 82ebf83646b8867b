/*
 * Holds fixed checksum strings as constants: one for each platform build of a native licensing
 * library, and one for a certificate.
 */
package com.raldevo.intellij.license;

import java.util.HashMap;
import java.util.Map;

public class Checksums {

    /**
     * Each key joins a platform directory and a library file name, with six entries covering
     * Windows, macOS and Linux builds; the double-brace initializer fills an anonymous HashMap
     * subclass when the class is loaded.
     */
    public static final Map<String, String> LIB_CHECKSUMS = new HashMap<String, String>() {{
        put("win-x86/TurboActivate.dll", "ee1722a41dbba5679f6484aadeca6644a8978a4790d157a4a85eee2cac2890e2");
        put("win-x64/TurboActivate.dll", "6436be208c5a76bf2712281f95af55d2444d49c3c96d812fbd61bac2be4543a7");

        put("mac/libTurboActivate.dylib", "8109f293e4f60147adf24af31d8ad437b857b92265fdcd3ab90dbed5ac6a7603");

        put("linux-amd64/libTurboActivate.so", "6fb964889256f29cbca16f974ce7cdb14cbc46c3a99cbf57014d782138cd9d3a");
        put("linux-arm/libTurboActivate.so", "c62f243a8d738a987cb3c9812254337328006ae2988d92b8163510aa061fcd3a");
        put("linux-i386/libTurboActivate.so", "23b976b3584d183fc981256afea3844f5b0d5f776641c275acf253329f23590b");
    }};

    public static final String CERT_CHECKSUM = "ee35c6793b083d18e416a6b46477db3cc85eb84e9291873da58ee6aa883d2eff";
}
