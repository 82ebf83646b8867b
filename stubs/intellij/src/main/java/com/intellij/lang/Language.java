// Stand-in for the IntelliJ Platform: a language, registered by its id.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.UserDataHolderBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language extends UserDataHolderBase {
    private static final Map<String, Language> BY_ID = new ConcurrentHashMap<>();
    private static final Map<Class<? extends Language>, Language> BY_CLASS = new ConcurrentHashMap<>();

    public static final Language ANY = new Language("") { };

    private final String id;
    private final Language baseLanguage;
    private final String[] mimeTypes;

    protected Language(String id) { this(id, new String[0]); }

    protected Language(String id, String... mimeTypes) { this(null, id, mimeTypes); }

    protected Language(Language baseLanguage, String id, String... mimeTypes) {
        this.id = id;
        this.baseLanguage = baseLanguage;
        this.mimeTypes = mimeTypes;
        // A second language with the same id or class is silently ignored here, while the platform
        // reports the duplicate as an error.
        BY_ID.putIfAbsent(id, this);
        BY_CLASS.putIfAbsent(getClass(), this);
    }

    public static Language findLanguageByID(String id) { return id == null ? null : BY_ID.get(id); }

    @SuppressWarnings("unchecked")
    public static <T extends Language> T findInstance(Class<T> klass) { return (T) BY_CLASS.get(klass); }

    public static Collection<Language> getRegisteredLanguages() { return new ArrayList<>(BY_ID.values()); }

    public String getID() { return id; }
    public String getDisplayName() { return id; }
    public Language getBaseLanguage() { return baseLanguage; }
    public String[] getMimeTypes() { return mimeTypes; }
    public boolean isCaseSensitive() { return false; }
    /**
     * Null in this stub, while the platform returns the file type registered for this language.
     */
    public LanguageFileType getAssociatedFileType() { return null; }

    public final boolean is(Language another) { return this == another; }

    public boolean isKindOf(Language another) {
        for (Language l = this; l != null; l = l.baseLanguage) {
            if (l.equals(another)) return true;
        }
        return false;
    }

    public List<Language> getDialects() { return new ArrayList<>(); }

    @Override public String toString() { return "Language: " + id; }
}
