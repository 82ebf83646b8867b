/*
 * Lets callers read a file path, metadata type and name from any object type; each result may be
 * null.
 */
package com.raldevo.intellij.builder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MetadataCoordinateExtractor<T>
{
    @Nullable
    String getFilePath(@NotNull T instance);

    @Nullable
    String getMetadataType(@NotNull T instance);

    @Nullable
    String getMetadataName(@NotNull T instance);
}
