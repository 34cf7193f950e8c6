/*
 * Blurs a bitmap with RenderScript's built-in blur script, creating a RenderScript context for
 * each call.
 */
package jp.wasabeef.glide.transformations.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class b {

  // Blurs the bitmap in place with RenderScript and returns it.
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static Bitmap a(Context context, Bitmap inputBitmap, int radius)
      throws RSRuntimeException {
    RenderScript rs = null;

    try {
      rs = RenderScript.create(context);
      rs.setMessageHandler(new RenderScript.RSMessageHandler());

      // Wraps the bitmap without mipmaps for use by scripts; the output allocation takes the same
      // type and size.
      Allocation input = Allocation.createFromBitmap(rs, inputBitmap, Allocation.MipmapControl
          .MIPMAP_NONE, Allocation.USAGE_SCRIPT);
      Allocation output = Allocation.createTyped(rs, input.getType());

      // U8_4 is four 8-bit channels per pixel, so the bitmap must use that layout. The intrinsic
      // rejects a radius outside 0 (exclusive) to 25.
      ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

      blur.setInput(input);
      blur.setRadius(radius);
      blur.forEach(output);
      output.copyTo(inputBitmap);

    } finally {
      // Runs even when a step throws, so the context is always released.
      if (rs != null) {
        rs.destroy();
      }
    }

    return inputBitmap;
  }
}
