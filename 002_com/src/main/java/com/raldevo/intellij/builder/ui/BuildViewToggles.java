/*
 * Holds five nullable view filter flags as a bean that the IntelliJ XML serializer stores under
 * the BuildViewToggles tag. Because the fields are private, each flag is read and written through
 * its getter and setter pair. Equality and hashing cover all five flags, null included.
 */
package com.raldevo.intellij.builder.ui;

import com.intellij.util.xmlb.annotations.Tag;

import java.util.Objects;

@Tag("BuildViewToggles")
public class BuildViewToggles {

    /**
     * Null means the flag was never set, which is distinct from false. Callers reading any getter
     * must check for null before unboxing to boolean.
     */
    private Boolean showLocalOnly = null;

    private Boolean showLocalAndServer = null;

    private Boolean showServerOnly = null;

    private Boolean showSubscribedOnly = null;

    private Boolean showSubscribedByParent = null;

    public Boolean getShowLocalOnly() {
        return showLocalOnly;
    }

    /**
     * Accepts null, which puts the flag back to the unset state.
     */
    public void setShowLocalOnly(Boolean showLocalOnly) {
        this.showLocalOnly = showLocalOnly;
    }

    public Boolean getShowLocalAndServer() {
        return showLocalAndServer;
    }

    public void setShowLocalAndServer(Boolean showLocalAndServer) {
        this.showLocalAndServer = showLocalAndServer;
    }

    public Boolean getShowServerOnly() {
        return showServerOnly;
    }

    public void setShowServerOnly(Boolean showServerOnly) {
        this.showServerOnly = showServerOnly;
    }

    public Boolean getShowSubscribedOnly() {
        return showSubscribedOnly;
    }

    public void setShowSubscribedOnly(Boolean showSubscribedOnly) {
        this.showSubscribedOnly = showSubscribedOnly;
    }

    public Boolean getShowSubscribedByParent() {
        return showSubscribedByParent;
    }

    public void setShowSubscribedByParent(Boolean showSubscribedByParent) {
        this.showSubscribedByParent = showSubscribedByParent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // BuildViewToggles.
        if (o == null || getClass() != o.getClass()) return false;

        BuildViewToggles that = (BuildViewToggles) o;

        // Objects.equals makes two null flags equal and treats null as unequal to false.
        if (!Objects.equals(showLocalOnly, that.showLocalOnly)) return false;
        if (!Objects.equals(showLocalAndServer, that.showLocalAndServer)) return false;
        if (!Objects.equals(showServerOnly, that.showServerOnly)) return false;
        if (!Objects.equals(showSubscribedOnly, that.showSubscribedOnly)) return false;
        return Objects.equals(showSubscribedByParent, that.showSubscribedByParent);
    }

    @Override
    public int hashCode() {
        // Folds the flags in field order with multiplier 31, using 0 for null, so equal objects
        // hash alike. Example: with only showLocalOnly true, the result is 1231 times 31^4, which
        // is 1136854351.
        int result = showLocalOnly != null ? showLocalOnly.hashCode() : 0;
        result = 31 * result + (showLocalAndServer != null ? showLocalAndServer.hashCode() : 0);
        result = 31 * result + (showServerOnly != null ? showServerOnly.hashCode() : 0);
        result = 31 * result + (showSubscribedOnly != null ? showSubscribedOnly.hashCode() : 0);
        result = 31 * result + (showSubscribedByParent != null ? showSubscribedByParent.hashCode() : 0);
        return result;
    }
}
