/*
 * Lets a node receive a Matrix through j; a0_2 and c0_2 store it in a field.
 */
package com.caverock.androidsvg;

import android.graphics.Matrix;

public interface b0_2
{
    void j(final Matrix p0);
}
