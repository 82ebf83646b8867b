/*
 * Reports whether the running IDE is IntelliJ IDEA Community Edition by delegating to the
 * platform's edition check.
 */
package com.raldevo.util;

import com.intellij.util.PlatformUtils;

public final class RaldeVoPlatformUtil {

    private RaldeVoPlatformUtil() {
    }

    public static boolean isCommunityEdition() {
        return PlatformUtils.isIdeaCommunity();
    }

}
