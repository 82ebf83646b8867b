/*
 * Holds a shared Gson for pretty-printed debug output that serializes XMLGregorianCalendar and its
 * subtypes through a dedicated adapter, and a factory for per-class trace loggers.
 */
package com.raldevo.intellij.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.raldevo.intellij.metadata.configCache.XMLGregorianCalendarTypeAdapter;
import com.intellij.openapi.diagnostic.Logger;

import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;

public class IcDebugUtil {
    public static final Gson DEBUG_GSON = (new GsonBuilder()).setPrettyPrinting().registerTypeHierarchyAdapter(XMLGregorianCalendar.class, XMLGregorianCalendarTypeAdapter.INSTANCE).create();

    private IcDebugUtil() {
    }

    @NotNull
    public static Logger getTraceLogger(@NotNull Class<?> clazz) {
        // Uses the category "#<class name>!trace", separate from the class's normal logger, so
        // trace output is configured on its own.
        Logger logger = Logger.getInstance("#" + clazz.getName() + "!trace");
        return logger;
    }
}
