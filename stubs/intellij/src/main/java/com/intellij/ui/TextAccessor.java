// Stand-in for the IntelliJ Platform: a component whose text can be read and set.
package com.intellij.ui;

public interface TextAccessor {
    String getText();

    void setText(String text);
}
