/*
 * Holds one static lookup table from lowercase color names to packed ARGB ints, filled once when
 * the class initializes. Values are signed 32-bit ints read as 0xAARRGGBB, so opaque colors come
 * out negative: red is 0xFFFF0000, or -65536. Every entry except "transparent" has alpha 0xFF.
 * HashMap.get matches keys exactly, so a name in another case, or one not listed, returns null.
 */
package com.caverock.androidsvg;

import java.util.HashMap;

public abstract class c2_2
{
    /**
     * Public and mutable, so any code can read or add entries. The initial capacity of 47 is below
     * the number of entries, so the map grows while the static block fills it.
     */
    public static final HashMap<String, Integer> a = new HashMap<String, Integer>(47);
    
    static {
        final HashMap<String, Integer> colors = c2_2.a;
        colors.put("aliceblue", -984833);
        colors.put("antiquewhite", -332841);
        colors.put("aqua", -16711681);
        colors.put("aquamarine", -8388652);
        colors.put("azure", -983041);
        colors.put("beige", -657956);
        colors.put("bisque", -6972);
        // Black is 0xFF000000, the smallest value in the table; every opaque entry lies between
        // -16777216 and -1.
        colors.put("black", -16777216);
        colors.put("blanchedalmond", -5171);
        colors.put("blue", -16776961);
        colors.put("blueviolet", -7722014);
        colors.put("brown", -5952982);
        colors.put("burlywood", -2180985);
        colors.put("cadetblue", -10510688);
        colors.put("chartreuse", -8388864);
        colors.put("chocolate", -2987746);
        colors.put("coral", -32944);
        colors.put("cornflowerblue", -10185235);
        colors.put("cornsilk", -1828);
        colors.put("crimson", -2354116);
        // Cyan repeats the aqua value, and magenta repeats fuchsia, so mapping a value back to one
        // name is not unique.
        colors.put("cyan", -16711681);
        colors.put("darkblue", -16777077);
        colors.put("darkcyan", -16741493);
        colors.put("darkgoldenrod", -4684277);
        colors.put("darkgray", -5658199);
        colors.put("darkgreen", -16751616);
        // Each gray here has a grey spelling with the same value, so both forms resolve.
        colors.put("darkgrey", -5658199);
        colors.put("darkkhaki", -4343957);
        colors.put("darkmagenta", -7667573);
        colors.put("darkolivegreen", -11179217);
        colors.put("darkorange", -29696);
        colors.put("darkorchid", -6737204);
        colors.put("darkred", -7667712);
        colors.put("darksalmon", -1468806);
        colors.put("darkseagreen", -7357297);
        colors.put("darkslateblue", -12042869);
        colors.put("darkslategray", -13676721);
        colors.put("darkslategrey", -13676721);
        colors.put("darkturquoise", -16724271);
        colors.put("darkviolet", -7077677);
        colors.put("deeppink", -60269);
        colors.put("deepskyblue", -16728065);
        colors.put("dimgray", -9868951);
        colors.put("dimgrey", -9868951);
        colors.put("dodgerblue", -14774017);
        colors.put("firebrick", -5103070);
        colors.put("floralwhite", -1296);
        colors.put("forestgreen", -14513374);
        colors.put("fuchsia", -65281);
        colors.put("gainsboro", -2302756);
        colors.put("ghostwhite", -460545);
        colors.put("gold", -10496);
        colors.put("goldenrod", -2448096);
        // Shows how to encode a new entry: RGB 0x808080 with alpha 0xFF is 0xFF808080. 0x808080 is
        // 8421504, so the int is 8421504 - 16777216 = -8355712.
        colors.put("gray", -8355712);
        colors.put("green", -16744448);
        colors.put("greenyellow", -5374161);
        colors.put("grey", -8355712);
        colors.put("honeydew", -983056);
        colors.put("hotpink", -38476);
        colors.put("indianred", -3318692);
        colors.put("indigo", -11861886);
        colors.put("ivory", -16);
        colors.put("khaki", -989556);
        colors.put("lavender", -1644806);
        colors.put("lavenderblush", -3851);
        colors.put("lawngreen", -8586240);
        colors.put("lemonchiffon", -1331);
        colors.put("lightblue", -5383962);
        colors.put("lightcoral", -1015680);
        colors.put("lightcyan", -2031617);
        colors.put("lightgoldenrodyellow", -329006);
        colors.put("lightgray", -2894893);
        colors.put("lightgreen", -7278960);
        colors.put("lightgrey", -2894893);
        colors.put("lightpink", -18751);
        colors.put("lightsalmon", -24454);
        colors.put("lightseagreen", -14634326);
        colors.put("lightskyblue", -7876870);
        colors.put("lightslategray", -8943463);
        colors.put("lightslategrey", -8943463);
        colors.put("lightsteelblue", -5192482);
        colors.put("lightyellow", -32);
        colors.put("lime", -16711936);
        colors.put("limegreen", -13447886);
        colors.put("linen", -331546);
        colors.put("magenta", -65281);
        colors.put("maroon", -8388608);
        colors.put("mediumaquamarine", -10039894);
        colors.put("mediumblue", -16777011);
        colors.put("mediumorchid", -4565549);
        colors.put("mediumpurple", -7114533);
        colors.put("mediumseagreen", -12799119);
        colors.put("mediumslateblue", -8689426);
        colors.put("mediumspringgreen", -16713062);
        colors.put("mediumturquoise", -12004916);
        colors.put("mediumvioletred", -3730043);
        colors.put("midnightblue", -15132304);
        colors.put("mintcream", -655366);
        colors.put("mistyrose", -6943);
        colors.put("moccasin", -6987);
        colors.put("navajowhite", -8531);
        colors.put("navy", -16777088);
        colors.put("oldlace", -133658);
        colors.put("olive", -8355840);
        colors.put("olivedrab", -9728477);
        colors.put("orange", -23296);
        colors.put("orangered", -47872);
        colors.put("orchid", -2461482);
        colors.put("palegoldenrod", -1120086);
        colors.put("palegreen", -6751336);
        colors.put("paleturquoise", -5247250);
        colors.put("palevioletred", -2396013);
        colors.put("papayawhip", -4139);
        colors.put("peachpuff", -9543);
        colors.put("peru", -3308225);
        colors.put("pink", -16181);
        colors.put("plum", -2252579);
        colors.put("powderblue", -5185306);
        colors.put("purple", -8388480);
        colors.put("rebeccapurple", -10079335);
        colors.put("red", -65536);
        colors.put("rosybrown", -4419697);
        colors.put("royalblue", -12490271);
        colors.put("saddlebrown", -7650029);
        colors.put("salmon", -360334);
        colors.put("sandybrown", -744352);
        colors.put("seagreen", -13726889);
        colors.put("seashell", -2578);
        colors.put("sienna", -6270419);
        colors.put("silver", -4144960);
        colors.put("skyblue", -7876885);
        colors.put("slateblue", -9807155);
        colors.put("slategray", -9404272);
        colors.put("slategrey", -9404272);
        colors.put("snow", -1286);
        colors.put("springgreen", -16711809);
        colors.put("steelblue", -12156236);
        colors.put("tan", -2968436);
        colors.put("teal", -16744320);
        colors.put("thistle", -2572328);
        colors.put("tomato", -40121);
        colors.put("turquoise", -12525360);
        colors.put("violet", -1146130);
        colors.put("wheat", -663885);
        // White has all bits set, which as a signed int is -1.
        colors.put("white", -1);
        colors.put("whitesmoke", -657931);
        colors.put("yellow", -256);
        colors.put("yellowgreen", -6632142);
        // The only entry with alpha 0, and so the only non-negative value in the table.
        colors.put("transparent", 0);
    }
}
