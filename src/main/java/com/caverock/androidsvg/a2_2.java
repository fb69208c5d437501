/*
 * Loads an SVG resource off the main thread and hands it to an SVGImageView. The resource id comes
 * from the constructor, so arguments passed to execute are ignored. A parse failure is logged with
 * the id in hex and produces null. onPostExecute stores the result, null included, in the view's
 * field a and then calls the view's a().
 */
package com.caverock.androidsvg;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public final class a2_2 extends AsyncTask<Integer, Void, SVG>
{
    public final SVGImageView c;
    public final Context a;
    public final int b;
    
    public a2_2(final SVGImageView view, final Context context, final int resourceId) {
        this.c = view;
        this.a = context;
        this.b = resourceId;
    }
    
    @Override
    public final SVG doInBackground(final Integer... array) {
        final int resourceId = this.b;
        SVG fromResource;
        try {
            fromResource = com.caverock.androidsvg.SVG.getFromResource(this.a, resourceId);
        }
        catch (SVGParseException ex) {
            Log.e("SVGImageView", String.format("Error loading resource 0x%x: %s", resourceId, ex.getMessage()));
            fromResource = null;
        }
        return fromResource;
    }
    
    @Override
    public final void onPostExecute(final SVG svg) {
        final SVGImageView view = this.c;
        view.a = svg;
        view.a();
    }
}
