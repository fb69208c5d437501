/*
 * Maps each NewContent.ContentType ordinal to an int for the product form: seven types get 1
 * through 7, and any other type keeps 0. SWITCH has no entry here, so POSITION is 4 rather than
 * the 5 it gets in the event table.
 */
package app.feed.holders;

import it.qualebex.qualebex.dataModels.NewContent;

public abstract class NewProductContentTypeMap {
    public static final int[] CONTENT_TYPE_CASES = new int[NewContent.ContentType.values().length];

    static {
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.POP_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.INPUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.DESCRIPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.POSITION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.DIV.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.MEDIA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.ACTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
