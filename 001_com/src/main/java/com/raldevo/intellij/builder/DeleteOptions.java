/*
 * Holds the three flags for a delete operation and is tagged for IntelliJ XML serialization. The
 * factory sets all three flags, while the no-arg constructor keeps the field defaults. Equality
 * and hashing cover every flag.
 */
package com.raldevo.intellij.builder;

import com.intellij.util.xmlb.annotations.Tag;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

@Tag("DeleteOptions")
public class DeleteOptions {
    @NotNull
    public static DeleteOptions create(boolean skipPurge, boolean ignoreErrors) {
        final DeleteOptions options = new DeleteOptions();
        options.setIgnoreErrors(ignoreErrors);
        // The factory always ignores warnings, unlike the field default of false.
        options.setIgnoreWarnings(true);
        // Purge is the inverse of the skip flag, so create(true, false) yields purgeOnDelete
        // false, ignoreErrors false and ignoreWarnings true.
        options.setPurgeOnDelete(!skipPurge);

        return options;
    }

    private boolean ignoreErrors = false;
    private boolean ignoreWarnings = false;
    private boolean purgeOnDelete = true;

    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public void setIgnoreErrors(boolean ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public boolean isIgnoreWarnings() {
        return ignoreWarnings;
    }

    public void setIgnoreWarnings(boolean ignoreWarnings) {
        this.ignoreWarnings = ignoreWarnings;
    }

    public boolean isPurgeOnDelete() {
        return purgeOnDelete;
    }

    public void setPurgeOnDelete(boolean purgeOnDelete) {
        this.purgeOnDelete = purgeOnDelete;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }

        if (o == null || getClass() != o.getClass()){
            return false;
        }

        DeleteOptions that = (DeleteOptions) o;

        // equals and hashCode use the same three fields, so equal instances hash alike in hashed
        // collections.
        return new EqualsBuilder().append(ignoreErrors, that.ignoreErrors).append(ignoreWarnings, that.ignoreWarnings).append(purgeOnDelete, that.purgeOnDelete).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(ignoreErrors).append(ignoreWarnings).append(purgeOnDelete).toHashCode();
    }
}
