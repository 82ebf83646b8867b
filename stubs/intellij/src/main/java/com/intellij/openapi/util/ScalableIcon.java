// Stand-in for the IntelliJ Platform: an icon that can be scaled.
package com.intellij.openapi.util;

import javax.swing.Icon;

public interface ScalableIcon extends Icon {
    Icon scale(float scaleFactor);
}
