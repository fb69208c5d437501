/*
 * Builds a table from each NewContent.ContentType ordinal to a small int, so callers can branch on
 * a number instead of the enum. Eight types map to 1 through 8 in the order listed, and any type
 * not listed keeps 0.
 */
package app.feed.holders;

import it.qualebex.qualebex.dataModels.NewContent;

public abstract class NewEventContentTypeMap {
    /**
     * Indexed by ordinal(), so the array is sized to the enum's full constant count.
     */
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
            CONTENT_TYPE_CASES[NewContent.ContentType.SWITCH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.POSITION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.DIV.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.MEDIA.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            CONTENT_TYPE_CASES[NewContent.ContentType.ACTION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
