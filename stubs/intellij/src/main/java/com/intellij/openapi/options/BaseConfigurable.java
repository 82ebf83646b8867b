// Stand-in for the IntelliJ Platform: a settings page with a modified flag.
package com.intellij.openapi.options;

public abstract class BaseConfigurable implements Configurable {
    protected boolean myModified;

    @Override public boolean isModified() { return myModified; }

    public void setModified(boolean modified) { myModified = modified; }
}
