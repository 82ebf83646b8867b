// Stand-in for the IntelliJ Platform: a place in a settings tree, as named path elements.
package com.intellij.ui.navigation;

import java.util.LinkedHashMap;
import java.util.Map;

public class Place {
    private final Map<String, Object> path = new LinkedHashMap<>();

    public Place putPath(String name, Object value) {
        path.put(name, value);
        return this;
    }
}
