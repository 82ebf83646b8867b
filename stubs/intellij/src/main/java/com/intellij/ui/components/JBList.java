// Stand-in for the IntelliJ Platform: the IDE list.
package com.intellij.ui.components;

import javax.swing.JList;

public class JBList<E> extends JList<E> {
}
