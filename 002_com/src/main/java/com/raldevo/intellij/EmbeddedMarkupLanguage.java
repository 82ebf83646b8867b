/*
 * Defines a single shared language instance based on the platform's HTML language, with ID
 * EmbeddedMarkup and display name Embedded Markup, created lazily on first request.
 */
package com.raldevo.intellij;

import com.raldevo.intellij.util.RaldeVoPluginUtil;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupLanguage extends Language
{
    /**
     * volatile so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile EmbeddedMarkupLanguage instance = null;

    @NotNull
    public static EmbeddedMarkupLanguage getInstance()
    {
        if (instance == null) {
            synchronized (EmbeddedMarkupLanguage.class)
            {
                if (instance == null)
                {
                    // Runs only while instance is still null under the lock, so after a successful
                    // creation it never runs again; if it or the constructor throws, instance
                    // stays null and the next call repeats both.
                    RaldeVoPluginUtil.checkForPluginConflict();
                    instance = new EmbeddedMarkupLanguage();
                }
            }
        }
        EmbeddedMarkupLanguage result = instance;
        if (result == null) {
            $$$reportNull$$$0(0);
        }
        return result;
    }

    private EmbeddedMarkupLanguage()
    {
        super(HTMLLanguage.INSTANCE, "EmbeddedMarkup");
    }

    @Override
    @NotNull
    public String getDisplayName()
    {
        String result = "Embedded Markup";
        if (result == null) {
            $$$reportNull$$$0(1);
        }
        return result;
    }

    /**
     * Every code throws IllegalStateException; code 1 names getDisplayName and any other code
     * names getInstance.
     */
    private static void $$$reportNull$$$0(int code)
    {
        Object[] args = new Object[2];
        args[0] = "com/raldevo/intellij/EmbeddedMarkupLanguage";
        switch (code)
        {
            default:
                args[1] = "getInstance";
                break;
            case 1:
                args[1] = "getDisplayName";
        }
        String message = String.format("@NotNull method %s.%s must not return null", args);
        throw new IllegalStateException(message);
    }
}
