/*
 * Base for nodes carrying a PreserveAspectRatio in n, which stays null until something assigns it.
 */
package com.caverock.androidsvg;

public abstract class b1 extends u0_2
{
    public PreserveAspectRatio n;
    
    public b1() {
        this.n = null;
    }
}
