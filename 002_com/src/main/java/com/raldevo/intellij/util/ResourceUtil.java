package com.raldevo.intellij.util;

import com.raldevo.intellij.RaldeVoConstants;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.SneakyThrows;

public class ResourceUtil {

     /**
      * Lists the immediate children of a classpath directory, either from the file system or from
      * a jar. Within a jar, entries under a subdirectory collapse to that subdirectory's name.
      */
     @SneakyThrows
     public static String[] getResourceListing(Class clazz, String path) {
            URL dirUrl = clazz.getClassLoader().getResource(path);
            if (dirUrl != null && dirUrl.getProtocol().equals("file")) {
                /* A file path: easy enough */
                return new File(dirUrl.toURI()).list();
            }

            if (dirUrl == null) {
                /*
                 * In case of a jar file, we can't actually find a directory.
                 * Have to assume the same jar as clazz.
                 */

                String me = clazz.getName().replace(".", "/")+".class";
                // A directory inside a jar may have no entry of its own, so the class's own file
                // is used to locate the jar.
                dirUrl = clazz.getClassLoader().getResource(me);
            }

            // A jar URL path looks like "file:/x/app.jar!/dir". substring(5) drops "file:" and the
            // cut at "!" drops the entry part, leaving "/x/app.jar".
            if (dirUrl.getProtocol().equals("jar")) {
                /* A JAR path */
                String jarPath = dirUrl.getPath().substring(5, dirUrl.getPath().indexOf("!")); //strip out only the JAR file
                JarFile jar = new JarFile(URLDecoder.decode(jarPath,
                        RaldeVoConstants.DEFAULT_ENCODING_NAME));
                Enumeration<JarEntry> entries = jar.entries(); //gives ALL entries in jar
                Set<String> result = new HashSet<String>(); //avoid duplicates in case it is a subdirectory
                while(entries.hasMoreElements()) {
                    final String name = entries.nextElement().getName();

                    // With path "templates/", the entry "templates/a/b.txt" yields "a", and the
                    // entry "templates/" itself yields an empty string.
                    if (name.startsWith(path)) { //filter according to the path
                        String entry = name.substring(path.length());
                        int checkSubdir = entry.indexOf("/");
                        if (checkSubdir >= 0) {
                            // if it is a subdirectory, we just return the directory name
                            entry = entry.substring(0, checkSubdir);
                        }
                        result.add(entry);
                    }
                }
                return result.toArray(new String[0]);
            }

            throw new UnsupportedOperationException("Cannot list files for URL "+dirUrl);
    }
}
