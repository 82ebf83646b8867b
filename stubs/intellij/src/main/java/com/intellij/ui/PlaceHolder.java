// Stand-in for the IntelliJ Platform: something told where it is shown.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

public interface PlaceHolder {
    void setPlace(@NotNull String place);

    String getPlace();
}
