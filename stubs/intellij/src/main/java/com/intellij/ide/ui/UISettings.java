// Stand-in for the IntelliJ Platform: IDE appearance settings.
package com.intellij.ide.ui;

public class UISettings {
    private static final UISettings INSTANCE = new UISettings();
    private boolean overrideConsoleCycleBufferSize;
    private int consoleCycleBufferSizeKb = 1024;

    public static UISettings getInstance() { return INSTANCE; }

    public boolean getOverrideConsoleCycleBufferSize() { return overrideConsoleCycleBufferSize; }
    public void setOverrideConsoleCycleBufferSize(boolean value) { overrideConsoleCycleBufferSize = value; }
    public int getConsoleCycleBufferSizeKb() { return consoleCycleBufferSizeKb; }
    public void setConsoleCycleBufferSizeKb(int value) { consoleCycleBufferSizeKb = value; }
    /**
     * No-op here; the platform notifies UISettingsListener subscribers.
     */
    public void fireUISettingsChanged() { }
}
