package app.feed.holders;

import it.qualebex.qualebex.dataModels.NewContent;

public abstract class NewProductContentTypeMap {
    public static final int[] $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType = new int[NewContent.ContentType.values().length];

    static {
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.POP_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.INPUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.DESCRIPTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.POSITION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.DIV.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.MEDIA.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.ACTION.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
