/*
 * Performs the same ordinal-indexed lookup as ContentSwitchMapFull, but gives a case number to
 * only six content ids and four content types, with compacted numbering. PRICE maps to 3 here but
 * to 6 in the full table, and the POSITION type maps to 2 here but to 3 there. The ids DATE, HOURS
 * and WEB_SITE and the types CALENDAR and DROP_MENU keep 0, so a switch over this table falls to
 * its default for them.
 */
package app.listeners;

import it.qualebex.qualebex.dataModels.NewContent;

public abstract class ContentSwitchMapShort
{
    public static final int[] CONTENT_ID_CASES = new int[NewContent.ContentId.values().length];
    public static final int[] CONTENT_TYPE_CASES;

    /**
     * Maps content ids and content types to switch case indexes
     */
    static
    {
        // A missing enum constant throws NoSuchFieldError here, and catching it per entry leaves
        // only that slot at 0 while the others still load.
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.TITLE.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.DESCRIPTION.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.PRICE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.POSITION.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.MEDIA.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.POP_UP.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        CONTENT_TYPE_CASES = new int[NewContent.ContentType.values().length];
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.POP_UP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.POSITION.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.GPS.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.MEDIA.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
    }
}
