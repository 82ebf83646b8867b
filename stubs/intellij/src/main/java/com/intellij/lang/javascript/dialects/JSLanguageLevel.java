// Stand-in for the IntelliJ Platform: the JavaScript language versions.
package com.intellij.lang.javascript.dialects;

public enum JSLanguageLevel { ES5, ES6, JSX, FLOW }
