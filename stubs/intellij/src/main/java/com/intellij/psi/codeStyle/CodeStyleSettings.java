// Stand-in for the IntelliJ Platform: the code style settings of a project: common settings per language plus custom settings objects.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class CodeStyleSettings {
    public enum QuoteStyle { Single, Double, None }

    private final Map<Language, CommonCodeStyleSettings> commonSettings = new HashMap<>();
    private final Map<Class<?>, CustomCodeStyleSettings> customSettings = new HashMap<>();
    private final CommonCodeStyleSettings.IndentOptions indentOptions = new CommonCodeStyleSettings.IndentOptions();

    public synchronized @NotNull CommonCodeStyleSettings getCommonSettings(@Nullable Language language) {
        return commonSettings.computeIfAbsent(language, l -> {
            CommonCodeStyleSettings settings = new CommonCodeStyleSettings(l);
            settings.initIndentOptions();
            settings.setRootSettings(this);
            return settings;
        });
    }

    public synchronized <T extends CustomCodeStyleSettings> @NotNull T getCustomSettings(@NotNull Class<T> aClass) {
        // Builds missing settings through reflection on a constructor that takes
        // CodeStyleSettings, rather than from registered providers.
        return aClass.cast(customSettings.computeIfAbsent(aClass, c -> {
            try {
                Constructor<T> constructor = aClass.getDeclaredConstructor(CodeStyleSettings.class);
                constructor.setAccessible(true);
                return constructor.newInstance(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + aClass.getName(), e);
            }
        }));
    }

    /**
     * Ignores the file type and returns one shared object, where the platform can keep options per
     * file type.
     */
    public @NotNull CommonCodeStyleSettings.IndentOptions getIndentOptions(@Nullable FileType fileType) { return indentOptions; }

    public int getIndentSize(@Nullable FileType fileType) { return getIndentOptions(fileType).INDENT_SIZE; }
}
