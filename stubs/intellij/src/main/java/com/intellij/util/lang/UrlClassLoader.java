// Stand-in for the IntelliJ Platform: a class loader over a list of jar files.
package com.intellij.util.lang;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * In this stub the class extends URLClassLoader, while the IntelliJ UrlClassLoader extends
 * ClassLoader directly, so a cast to URLClassLoader succeeds here but not on the platform.
 */
public class UrlClassLoader extends URLClassLoader {
    private final List<Path> files;

    private UrlClassLoader(List<Path> files, ClassLoader parent) {
        super(toUrls(files), parent);
        this.files = files;
    }

    private static URL[] toUrls(List<Path> files) {
        List<URL> urls = new ArrayList<>();
        for (Path file : files) {
            try {
                urls.add(file.toUri().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(file.toString(), e);
            }
        }
        return urls.toArray(new URL[0]);
    }

    public static Builder build() { return new Builder(); }

    public List<Path> getFiles() { return files; }

    public static final class Builder {
        private List<Path> files = List.of();
        private ClassLoader parent;

        public Builder parent(ClassLoader parent) {
            this.parent = parent;
            return this;
        }

        public Builder files(List<Path> files) {
            this.files = List.copyOf(files);
            return this;
        }

        public UrlClassLoader get() { return new UrlClassLoader(files, parent); }
    }
}
