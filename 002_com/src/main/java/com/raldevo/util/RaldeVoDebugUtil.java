package com.raldevo.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.openapi.diagnostic.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * Contains utility methods for the plugin that are intended for debugging purposes.
 */
public class RaldeVoDebugUtil {

    // =================================================================================================================
    // Constants
    // =================================================================================================================

    public final static Gson DEBUG_GSON = new GsonBuilder().setPrettyPrinting().create();

    // =================================================================================================================
    // Constructors
    // =================================================================================================================

    private RaldeVoDebugUtil() {
    }

    // =================================================================================================================
    // Public Methods
    // =================================================================================================================

    /**
     * Retrieves the {@link Logger} instance to use when logging tracing information.
     * @param clazz The {@link Class} within which the trace logger will be used.
     * @return The {@link Logger} instance to use when logging tracing information.
     */
    @NotNull
    public static Logger getTraceLogger(@NotNull final Class clazz) {
        // Uses a category separate from the class's normal logger, such as
        // "#com.raldevo.util.Foo!trace", so tracing can be enabled on its own.
        return Logger.getInstance("#" + clazz.getName() + "!trace");
    }

}
