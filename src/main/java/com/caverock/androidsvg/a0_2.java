/*
 * SVG group node that reports the element name "group" and keeps the Matrix passed to j in n,
 * replacing any earlier one.
 */
package com.caverock.androidsvg;

import android.graphics.Matrix;

public class a0_2 extends u0_2 implements b0_2
{
    public Matrix n;
    
    @Override
    public String m() {
        return "group";
    }
    
    @Override
    public final void j(final Matrix n) {
        this.n = n;
    }
}
