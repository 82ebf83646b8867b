// Stand-in for the IntelliJ Platform: a list tuned for few elements (a plain ArrayList here).
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
