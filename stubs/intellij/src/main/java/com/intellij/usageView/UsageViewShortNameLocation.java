// Stand-in for the IntelliJ Platform: an element description location of the usage view.
package com.intellij.usageView;

import com.intellij.psi.ElementDescriptionLocation;

public final class UsageViewShortNameLocation extends ElementDescriptionLocation {
    public static final UsageViewShortNameLocation INSTANCE = new UsageViewShortNameLocation();

    private UsageViewShortNameLocation() {}
}
