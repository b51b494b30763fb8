/*
 * Integer codes from CustomPreroll.GetCustomPrerollAction telling the caller to skip, play the
 * custom preroll, or check permission.
 */
package com.zenmetor.instreamatic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomPrerollActions {
    public static final int SKIP = 0;
    public static final int PLAYCUSTOMPREROLL = 1;
    public static final int CHECKPERMISSION = 2;

    public CustomPrerollActions(int action) {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Actions {}

}
