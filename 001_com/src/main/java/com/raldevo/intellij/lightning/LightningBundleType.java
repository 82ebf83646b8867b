/*
 * Bundle kinds; only LWC passes the reference contributor's applicability check.
 */
package com.raldevo.intellij.lightning;

public enum LightningBundleType {
    AURA, LWC
}
