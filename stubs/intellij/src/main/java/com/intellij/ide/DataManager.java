// Stand-in for the IntelliJ Platform: gives the data context of a Swing component.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

import java.awt.Component;

public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() { return INSTANCE; }

    public DataContext getDataContext(Component component) { return dataId -> null; }
}
