/*
 * Builds two lookup tables that turn a NewContent.ContentId or ContentType into a small case
 * number, indexed by the constant's ordinal, so code can switch on an int. Both tables are filled
 * once, in the static initializer, when the class is first used, and are shared public arrays
 * afterwards. Entries that are never set stay 0, which matches no case. This variant numbers nine
 * ids and six types, while ContentSwitchMapShort numbers a subset differently, so a case number is
 * only meaningful together with the table it came from.
 */
package app.listeners;

import it.qualebex.qualebex.dataModels.NewContent;

public abstract class ContentSwitchMapFull
{
    /**
     * Sized to the number of ContentId constants, so every ordinal is a valid index.
     */
    public static final int[] CONTENT_ID_CASES = new int[NewContent.ContentId.values().length];
    /**
     * Blank final, assigned in the static block below after the id table has been filled.
     */
    public static final int[] CONTENT_TYPE_CASES;

    /**
     * Maps content ids and content types to switch case indexes
     */
    static
    {
        // Each assignment has its own catch, so if a constant no longer exists in the enum at run
        // time only that entry stays 0 and the rest still load.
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
            CONTENT_ID_CASES[NewContent.ContentId.DATE.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.HOURS.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.POSITION.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.PRICE.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.WEB_SITE.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.MEDIA.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_ID_CASES[NewContent.ContentId.POP_UP.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {}
        // For example, whatever ordinal CALENDAR has, the entry at that index becomes 2, and a
        // type that is not listed below keeps 0.
        CONTENT_TYPE_CASES = new int[NewContent.ContentType.values().length];
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.POP_UP.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.CALENDAR.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.POSITION.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.GPS.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.DROP_MENU.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            CONTENT_TYPE_CASES[NewContent.ContentType.MEDIA.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
    }
}
