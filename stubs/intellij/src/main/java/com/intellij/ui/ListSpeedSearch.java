// Stand-in for the IntelliJ Platform: type-to-find for a list (no popup here).
package com.intellij.ui;

import com.intellij.util.Function;

import javax.swing.JList;

public class ListSpeedSearch<T> {
    public ListSpeedSearch(JList<T> list, Function<? super T, String> toString) {}
}
