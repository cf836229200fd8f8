// Stand-in for the TakePhoto library (a camera and gallery picker that can't be had here): picks, scales down and saves one image.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_GALLERY = 1001;
    private static final int REQUEST_CAPTURE = 1002;

    private Activity activity;
    private TakeResultListener listener;
    private Uri outPutUri;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        // No EXTRA_OUTPUT: a file:// Uri can't be handed to another app; the camera's bitmap comes back in "data".
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = outPutUri.getPath();
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_GALLERY) {
                if (data == null || data.getData() == null) {
                    listener.takeFail(null, "no image picked");
                    return;
                }
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                // Without EXTRA_OUTPUT, Android's camera returns only a small thumbnail in "data",
                // so captured images are much smaller than the library's full-size photos.
                bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            }
            if (bitmap == null) {
                listener.takeFail(null, "image can't be read");
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int larger = Math.max(width, height);
            int maxPixel = compressConfig == null ? 0 : compressConfig.getMaxPixel();
            if (maxPixel > 0 && larger > maxPixel) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, width * maxPixel / larger),
                        Math.max(1, height * maxPixel / larger), true);
            }
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    90, out);
            out.close();
        } catch (IOException e) {
            listener.takeFail(null, "image can't be read");
            return;
        }
        listener.takeSuccess(new TResult(new TImage(path)));
    }
}
