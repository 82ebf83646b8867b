/*
 * Represents one style name found in a stylesheet, carrying its source URL and line number through
 * the SimpleIdentifier base; the full name it reports is the bare name, and its null checks fail
 * fast with exceptions built by a private helper.
 */
package com.raldevo.css;

import com.raldevo.util.SimpleIdentifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleCssStyle extends SimpleIdentifier
{
    public SimpleCssStyle(@Nullable String fileUrl, int lineNumber, @NotNull String name)
    {
        // The name check runs only after the base constructor has already received the value.
        super(fileUrl, lineNumber, name);
        if (name == null) {
            $$$reportNull$$$0(0);
        }
    }

    @Override
    @NotNull
    public String getFullName()
    {
        // No prefix or qualifier is added, so a style named btn has the full name btn.
        String result = getName();
        if (result == null) {
            $$$reportNull$$$0(1);
        }
        return result;
    }

    @Override
    public String toString()
    {
        return "SimpleCssStyle{name='" + getName() + '\'' + '}';
    }

    private static void $$$reportNull$$$0(int code)
    {
        String format;
        int argCount;
        switch (code)
        {
            case 1:
                format = "@NotNull method %s.%s must not return null";
                argCount = 2;
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                argCount = 3;
        }
        Object[] args = new Object[argCount];
        switch (code)
        {
            default:
                args[0] = "name";
                break;
            case 1:
                args[0] = "com/raldevo/css/SimpleCssStyle";
        }
        switch (code)
        {
            default:
                args[1] = "com/raldevo/css/SimpleCssStyle";
                break;
            case 1:
                args[1] = "getFullName";
        }
        switch (code)
        {
            case 1:
                break;
            default:
                args[2] = "<init>";
        }
        String message = String.format(format, args);
        switch (code)
        {
            case 1:
                throw new IllegalStateException(message);
        }
        throw new IllegalArgumentException(message);
    }
}
