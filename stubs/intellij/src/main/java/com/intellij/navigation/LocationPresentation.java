// Stand-in for the IntelliJ Platform: an item presentation with a location prefix and suffix.
package com.intellij.navigation;

public interface LocationPresentation {
    String getLocationPrefix();

    String getLocationSuffix();
}
