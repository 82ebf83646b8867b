// Stand-in for the IntelliJ Platform: an entry of a module's dependency list.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;

public interface OrderEntry {
    OrderEntry[] EMPTY_ARRAY = new OrderEntry[0];

    Module getOwnerModule();
}
