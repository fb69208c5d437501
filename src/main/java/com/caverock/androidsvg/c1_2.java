/*
 * Radial gradient node that reports the name "radialGradient" and holds five d0_2 values in
 * addition to what y_2 defines.
 */
package com.caverock.androidsvg;

public final class c1_2 extends y_2
{
    public d0_2 m;
    public d0_2 n;
    public d0_2 o;
    public d0_2 p;
    public d0_2 q;
    
    @Override
    public final String m() {
        return "radialGradient";
    }
}
