package com.jd.dh.app.ui.imgselector;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.widgets.JdDraweeView;

public class ImageLoaderImp implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, JdDraweeView imageView) {
        imageView.setImageURI("file://" + path);
    }

    @Override
    public void displayResizeImage(Context context, String localpath, JdDraweeView imageView, int width, int heigth) {
        // Width and height go through DpiUtils.dpToPx before becoming ResizeOptions, which asks
        // Fresco to decode the image down toward that size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + localpath))
                .setResizeOptions(new ResizeOptions(DpiUtils.dpToPx(width), DpiUtils.dpToPx(heigth)))
                .build();
        // Passing the view's current controller to setOldController lets the builder reuse it
        // instead of allocating a new one on every call.
        PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController()))
                .setImageRequest(request).build();
        imageView.setController(controller);
    }

    @Override
    public void displayResizeImageFromNet(Context context, String netimagepath, JdDraweeView imageView, int width, int heigth) {
        // The path is parsed as given, so it must already be a full URI with its own scheme.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(netimagepath))
                .setResizeOptions(new ResizeOptions(DpiUtils.dpToPx(width), DpiUtils.dpToPx(heigth)))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController()))
                .setImageRequest(request).build();
        imageView.setController(controller);
    }
}
