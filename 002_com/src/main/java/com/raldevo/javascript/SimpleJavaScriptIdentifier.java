/*
 * Adds an optional type name to a base identifier, and uses it to qualify the name in getFullName.
 */
package com.raldevo.javascript;

import com.raldevo.util.SimpleIdentifier;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleJavaScriptIdentifier extends SimpleIdentifier {

    private final String typeName;

    public SimpleJavaScriptIdentifier(@Nullable String fileUrl,
                                      int lineNumber,
                                      @NotNull String name,
                                      @Nullable String typeName) {
        super(fileUrl, lineNumber, name);
        this.typeName = typeName;
    }

    @Nullable
    public String getTypeName() {
        return typeName;
    }

    @Override
    @NotNull
    public String getFullName() {
        // A null or empty type name leaves the bare name; name "run" with type "Job" gives
        // "Job.run".
        String fullName = StringUtil.isNotEmpty(typeName) ? typeName + "." + getName() : getName();
        return fullName;
    }

    @Override
    public String toString() {
        return "SimpleJavaScriptIdentifier{" +
               "name='" + getName() + '\'' +
               ", typeName='" + typeName + '\'' + '}';
    }
}
