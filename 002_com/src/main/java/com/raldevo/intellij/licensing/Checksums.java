/*
 * Holds fixed expected hex digests: one per native activation library, keyed by platform folder
 * and file name, plus one for a certificate. No method here reads them.
 */
package com.raldevo.intellij.licensing;

import java.util.HashMap;
import java.util.Map;

public class Checksums {
    /**
     * Double-brace initialization builds an anonymous HashMap subclass and fills it when the class
     * loads. The final modifier fixes only the reference, so put can still change the entries.
     */
    public static final Map<String, String> LIB_CHECKSUMS = new HashMap<String, String>() {{
        put("win-x86/TurboActivate.dll",        "1dd842549904842bd3f72a8f3ddfb96e3674f1826265eb0627271143e9c4b1eb");
        put("win-x64/TurboActivate.dll",        "f53487d184b268f5ddcecff98c2f62e5141ec0030b54a65f02cc4e7057d5c7ad");
        put("mac/libTurboActivate.dylib",       "4c7ac96ce0b2cc70e57d6709a7c9410bca8503eb826db0e790b5b50c991c113e");
        put("linux-amd64/libTurboActivate.so",  "e3d8e0c8f7576319f7c33380271e42970f7f17a1282af5e4a25fd85266b7e0a5");
        put("linux-arm/libTurboActivate.so",    "309bda27d44363958af883728fa7702085b56de3ca4d10884bdf2916771383f5");
        put("linux-i386/libTurboActivate.so",   "7a4ce638cde50591f801e6caced8c00d9c18a6ff33c62139632aa8c981751a1b");
    }};

    /**
     * Like each map value, this is 64 hex characters, which is 32 bytes.
     */
    public static final String CERT_CHECKSUM =
                                                    "6f1b9ba37fd6f1aea85899d0c61c6f3b15bb89af5a608099c648970683a3373e";
}
