// Stand-in for the IntelliJ Platform: yes, no or unsure.
package com.intellij.util;

public enum ThreeState {
    YES, NO, UNSURE
}
