package com.caverock.androidsvg;

public final class R
{
    public static final class attr
    {
        public static int svg;
        public static int css;
        
        static {
            attr.svg = 2130969782;
            attr.css = 2130968946;
        }
    }
    
    public static final class styleable
    {
        public static int[] SVGImageView;
        public static int SVGImageView_css;
        public static int SVGImageView_svg;
        
        static {
            styleable.SVGImageView = new int[] { 2130968946, 2130969782 };
            styleable.SVGImageView_svg = 1;
        }
    }
}
