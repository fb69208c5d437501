/*
 * SVG image node that reports the element name "image" and adds four d0_2 fields and a string o to
 * the inherited aspect ratio. It stores the Matrix from j in t.
 */
package com.caverock.androidsvg;

import android.graphics.Matrix;

public final class c0_2 extends b1 implements b0_2
{
    public d0_2 p;
    public d0_2 q;
    public d0_2 r;
    public d0_2 s;
    public Matrix t;
    public String o;
    
    @Override
    public final String m() {
        return "image";
    }
    
    @Override
    public final void j(final Matrix t) {
        this.t = t;
    }
}
