// Stand-in for the IntelliJ Platform: the registry of file types, filled from the <fileType> entries of META-INF/plugin.xml.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.LanguageExtension;
import com.intellij.util.messages.Topic;
import org.w3c.dom.Element;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FileTypeManager extends FileTypeRegistry {
    public static final Topic<FileTypeListener> TOPIC = new Topic<>("File types change", FileTypeListener.class);
    private static FileTypeManager instance;

    private final Map<String, FileType> byExtension = new LinkedHashMap<>();
    private final Map<String, FileType> byNameOrSuffix = new LinkedHashMap<>();
    private final Set<FileType> types = new LinkedHashSet<>();

    public static synchronized FileTypeManager getInstance() {
        if (instance == null) {
            instance = new FileTypeManager();
            instance.load();
        }
        return instance;
    }

    private void load() {
        for (Element e : LanguageExtension.declarations("fileType")) {
            try {
                Class<?> c = Class.forName(e.getAttribute("implementationClass"), true, FileTypeManager.class.getClassLoader());
                FileType type = (FileType) c.getField(e.hasAttribute("fieldName") ? e.getAttribute("fieldName") : "INSTANCE").get(null);
                types.add(type);
                for (String ext : e.getAttribute("extensions").split(";")) {
                    if (!ext.isEmpty()) byExtension.put(ext.toLowerCase(Locale.ROOT), type);
                }
                for (String name : (e.getAttribute("fileNames") + ";" + e.getAttribute("patterns")).split(";")) {
                    if (!name.isEmpty()) byNameOrSuffix.put(name.toLowerCase(Locale.ROOT), type);
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot register file type " + e.getAttribute("implementationClass"), ex);
            }
        }
    }

    public void associateExtension(FileType type, String extension) {
        types.add(type);
        byExtension.put(extension.toLowerCase(Locale.ROOT), type);
    }

    public void removeAssociatedExtension(FileType type, String extension) {
        byExtension.remove(extension.toLowerCase(Locale.ROOT), type);
    }

    @Override
    public FileType[] getRegisteredFileTypes() { return types.toArray(FileType.EMPTY_ARRAY); }

    @Override
    public FileType getFileTypeByExtension(String extension) {
        FileType type = extension == null ? null : byExtension.get(extension.toLowerCase(Locale.ROOT));
        return type != null ? type : UnknownFileType.INSTANCE;
    }

    @Override
    public FileType getFileTypeByFileName(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, FileType> e : byNameOrSuffix.entrySet()) {
            String key = e.getKey();
            // Only a leading "*" works as a wildcard in this stub; any other pattern, such as one
            // with "?" or a "*" in the middle, must equal the whole name, while the platform
            // matches full wildcard patterns.
            if (key.startsWith("*") ? name.endsWith(key.substring(1)) : name.equals(key)) return e.getValue();
        }
        int dot = fileName.lastIndexOf('.');
        return getFileTypeByExtension(dot < 0 ? "" : fileName.substring(dot + 1));
    }

    public FileType findFileTypeByName(String name) {
        for (FileType t : types) if (t.getName().equals(name)) return t;
        return null;
    }
}
