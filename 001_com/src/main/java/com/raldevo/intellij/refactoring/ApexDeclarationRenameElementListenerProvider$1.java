package com.raldevo.intellij.refactoring;
