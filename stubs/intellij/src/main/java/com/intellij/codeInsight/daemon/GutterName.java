// Stand-in for the IntelliJ Platform: marks the method that names a line marker provider in settings.
package com.intellij.codeInsight.daemon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface GutterName {
}
