package util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap转换器
 */

public class BitmapEncoder {

    /**
     * Only a BitmapDrawable with a bitmap is encoded; any other input yields null. The bitmap
     * stays the drawable's, so it is not recycled here.
     */
    public static byte[] drawableToPng(Drawable drawable){
        if(drawable instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if(bitmap != null){
                return bitmapToPng(bitmap);
            }
        }
        return null;
    }

    public static byte[] bitmapToPng(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
