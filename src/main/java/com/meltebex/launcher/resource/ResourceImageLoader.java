/*
 * Loads a drawable resource of this app by name and returns it encoded as PNG bytes.
 */
package com.meltebex.launcher.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import util.image.BitmapEncoder;

public class ResourceImageLoader extends ResourceLoader{

    public ResourceImageLoader(Context context){
        super(context);
    }

    @Override
    public byte[] loadImageBytes(String resourceImg) {
        Resources resources = getContext().getResources();
        // getIdentifier returns 0 when no drawable has that name. decodeResource then gives null,
        // and the method returns null.
        int dataId = resources.getIdentifier(resourceImg, "drawable", getContext().getPackageName() );
        byte[] imgData = null;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, dataId);
        if(bitmap != null){
            imgData = BitmapEncoder.bitmapToPng(bitmap);
            // The bitmap was decoded here and is not needed after encoding, so it is recycled;
            // drawableToPng does not do this because its bitmap belongs to a drawable.
            bitmap.recycle();//清空bitmap内存
        }
        return imgData;
    }
}
