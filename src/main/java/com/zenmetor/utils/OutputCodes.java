/*
 * Defines the three log levels used with Output.OutputToConsole, with an IntDef annotation so lint
 * can check that values are among them.
 */
package com.zenmetor.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OutputCodes {
    public static final int DEBUG = 0;
    public static final int WARN = 1;
    public static final int ERROR = 2;

    /**
     * The argument is ignored; the class is used through its constants.
     */
    public OutputCodes(int code) {
    }

    /**
     * SOURCE retention means the check happens only at build time.
     */
    @IntDef({DEBUG, WARN, ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Codes {}
}
