/*
 * Base table column that shows a date taken from a TraceFlag row. Subclasses supply the date
 * through getDate. valueOf returns null for a null row without calling getDate, so getDate always
 * receives a non-null flag.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTraceFlagDateColumnInfo extends ColumnInfo<TraceFlag, XMLGregorianCalendar> {

    public AbstractTraceFlagDateColumnInfo(final String name) {
        super(name);
    }

    @Override
    public Class<?> getColumnClass() {
        return XMLGregorianCalendar.class;
    }

    @Override
    @Nullable
    public XMLGregorianCalendar valueOf(final TraceFlag traceFlag) {
        return traceFlag != null ? getDate(traceFlag) : null;
    }

    @Nullable
    protected abstract XMLGregorianCalendar getDate(@NotNull final TraceFlag traceFlag);

}
