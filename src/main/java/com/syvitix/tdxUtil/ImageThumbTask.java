/*
 * Builds a JPEG thumbnail of an image file in the background and reports the outcome to a
 * ThumbResultListener. execute takes four arguments in order: thumbnail path, an int flag echoed
 * back to the listener, source image path, and a mode where 0 picks createThumbByLimits and any
 * other value picks createScaledThumb. Both sizing paths read the EXIF rotation and pixel size and
 * pick a target width, height and KB ceiling. writeThumbnail then decodes a subsampled bitmap and
 * rotates it, and saveBitmapJpeg lowers JPEG quality until the output fits the ceiling. Some small
 * sources are copied as they are instead.
 */
package com.syvitix.tdxUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageThumbTask extends AsyncTask {
    public static int RESULT_FAILED = 0;
    public static int RESULT_SUCCESS = 1;

    /**
     * flag is the second execute argument, handed back unchanged.
     */
    public interface ThumbResultListener {
        void onResult(int result, String image, String thumb,
                      int flag);

    }

    private int flag;
    private int mode = 1;

    private String thumbPath = null;
    private String imagePath = null;


    private ThumbResultListener listener = null;

    @Override
    protected Object doInBackground(Object[] objects) {
        return runThumbnail(objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        notifyListener((File) object);
    }

    /**
     * The arguments are cast without checks, so they must be a String, Integer, String and Integer
     * in that order; any other order throws ClassCastException in the background.
     */
    protected File runThumbnail(Object... para) {

        thumbPath = (String) para[0];
        flag = (int) para[1];
        imagePath = (String) para[2];
        mode = (int) para[3];
        File thumbFile = null;
        if (mode == 0)
            thumbFile = createThumbByLimits(new File(imagePath), thumbPath,
                    flag, imagePath);
        else {
            thumbFile = createScaledThumb(new File(imagePath), thumbPath, flag,
                    imagePath);

        }

        return thumbFile;
    }

    /**
     * The listener is called without a null check, so setResultListener must run before the task
     * finishes. A null file comes from a failed decode or an uncreatable parent directory; a
     * missing one comes from a failed copy or write.
     */
    protected void notifyListener(File thumbFile) {
        if (thumbFile != null && thumbFile.exists()) {
            listener.onResult(RESULT_SUCCESS, imagePath, thumbPath, flag);
        } else {

            listener.onResult(RESULT_FAILED, imagePath, thumbPath, flag);
        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    /**

     * @说　　明：复制单个文件

     * @param oldPath

     *            String 原文件路径 如：c:/fqf.txt

     * @param newPath

     *            String 复制后路径 如：f:/fqf.txt

     * @return File 复制后的文件

     */

    public File copyFile(String oldPath, String newPath) {

        // The buffer is sized by available(), and any exception is printed and the partial copy
        // removed. The File for newPath is returned either way.
        InputStream inStream = null;

        OutputStream fs = null;

        try {

            int byteread = 0;

            inStream = new FileInputStream(oldPath); // 读入原文件

            int bytesum = inStream.available();

            fs = new FileOutputStream(newPath);

            // For an empty source available() is 0, so the buffer has length 0; read then returns
            // 0, the loop ends, and an empty copy is left.
            byte[] buffer = new byte[bytesum];

            while ((byteread = inStream.read(buffer)) > 0) {

                fs.write(buffer, 0, byteread);

            }

            // Closing here and again in finally does no harm, since closing an already closed file
            // stream does nothing.
            inStream.close();

            fs.close();

        } catch (Exception e) {

            e.printStackTrace();

            new File(newPath).delete();

        } finally {

            closeQuietly(inStream);

            closeQuietly(fs);

        }

        return new File(newPath);

    }

    /**

     * 按原图尺寸和长宽比分档生成缩略图

     * */

    public File createScaledThumb(File originImage, String thumbPath, int flag,
                                  String imagePath) {

        String SourceImage = originImage.getAbsolutePath();

        int degree = readExifRotation(SourceImage);

        int horizontal = readImageSize(SourceImage)[0];

        int vertical = readImageSize(SourceImage)[1];

        int tmph, tmpv;

        // Each side is rounded up to even, so 3001x4000 becomes 3002x4000.
        if (horizontal % 2 == 1) {

            tmph = horizontal + 1;

        } else {

            tmph = horizontal;

        }

        if (vertical % 2 == 1) {

            tmpv = vertical + 1;

        } else {

            tmpv = vertical;

        }

        // From here horizontal is the shorter and vertical the longer even side, so scale lies in
        // (0,1] whatever the orientation; tmph and tmpv keep the original order.
        horizontal = tmph > tmpv ? tmpv : tmph;

        vertical = tmph > tmpv ? tmph : tmpv;

        double scale = ((double) horizontal) / vertical;

        int w, h;

        double quality;

        // Three bands by short/long ratio: squarer than 9:16, between 0.5 and 0.5625, and 0.5 or
        // narrower. In every band quality is a KB ceiling for saveBitmapJpeg, not a JPEG quality.
        if (scale <= 1 && scale > 0.5625) {

            // 情况全部为小图

            if (vertical < 1664) {

                if ((originImage.length() / 1024) < 150)

                    return copyFile(imagePath, thumbPath);

                // For 1200x1500 the size is kept and the ceiling is 1,800,000 / 2,768,896 * 150 ≈
                // 97 KB, raised to 60 when smaller.
                quality = (horizontal * vertical)

                        / Math.pow(1664, 2) * 150;

                quality = quality < 60 ? 60 : quality;

                w = tmph;

                h = tmpv;

            }

            // 情况全部为中图

            else if (vertical >= 1664 && vertical < 4990) {

                // w and h are half the short and the long side, in that order whatever the
                // orientation. For 3000x4000 they are 1500 and 2000, and the ceiling is 3,000,000
                // / 6,225,025 * 300 ≈ 144 KB.
                w = horizontal / 2;

                h = vertical / 2;

                quality = (w * h) / Math.pow(2495, 2) * 300;

                quality = quality < 60 ? 60 : quality;

            }

            // 4990-10240的尺寸

            else if (vertical >= 4990 && vertical < 10240) {

                w = horizontal / 4;

                h = vertical / 4;

                quality = (w * h) / Math.pow(2560, 2) * 300;

                quality = quality < 100 ? 100 : quality;

            } else {

                // The divisor is the long side over 1280 in whole steps: 12000 gives 9, so the
                // long side becomes 1333.
                int multiple = vertical / 1280 == 0 ? 1

                        : vertical / 1280;

                w = horizontal / multiple;

                h = vertical / multiple;

                quality = (w * h) / Math.pow(2560, 2) * 300;

                quality = quality < 100 ? 100 : quality;

            }

        } else if (scale <= 0.5625 && scale > 0.5) {

            // The file is copied unchanged only when the long side is under 1280 and the file is
            // under 200 KB.
            if (vertical < 1280 && (originImage.length() / 1024) < 200)

                return copyFile(imagePath, thumbPath);

            // Below a long side of 1280, vertical / 1280 is 0, and the floor of 1 keeps the
            // division defined. For 720x1340 the size is kept and the ceiling is 964,800 /
            // 3,686,400 * 400 ≈ 104 KB.
            int multiple = vertical / 1280 == 0 ? 1

                    : vertical / 1280;

            w = horizontal / multiple;

            h = vertical / multiple;

            quality = ((w * h) / 3686400.0) * 400;

            quality = quality < 100 ? 100 : quality;

        } else {

            // 1280 / scale is the long side that a 1280 short side would have, so multiple equals
            // ceil(short side / 1280). For 1000x3000, 3000 / 3840 gives 1, and the ceiling is
            // 3,000,000 / 4,915,200 * 500 ≈ 305 KB.
            int multiple = (int) Math.ceil(vertical / (1280 / scale));

            w = horizontal / multiple;

            h = vertical / multiple;

            quality = (w * h) / (1280 * (1280 / scale)) * 500;

            quality = quality < 100 ? 100 : quality;

        }

        // The double ceiling is truncated to whole KB here.
        return writeThumbnail(SourceImage, thumbPath, w, h, degree,

                (long) quality, flag, imagePath);
    }


    /**

     * 按长短边限制(1280/720)等比缩放生成缩略图

     */

    public File createThumbByLimits(File originImage, String thumbPath,

                                    int flag, String imagePath) {

        String SourceImage = originImage.getAbsolutePath();

        // The value 720 caps the long side in the narrow branches, while MAX_SHORT_SIDE's 1280
        // caps the short side in the squarer ones.
        int MAX_LONG_SIDE = 720;

        int MAX_SHORT_SIDE = 1280;

        long originFileSize = originImage.length();

        // One fifth of the source length in KB. It is used as the ceiling only for ratios at or
        // below 9:16.
        long MAX_THUMB_SIZE = originFileSize / 1024 / 5;

        int degree = readExifRotation(SourceImage);

        int[] imageSizeArray = readImageSize(SourceImage);

        int width = 0, height = 0;

        double width2hightRatio;

        long thumbSize = 0;

        // Portrait and square images take this branch. Both branches use short over long, so a
        // square gives 1, and exactly 0.5625 falls in the narrow case.
        if (imageSizeArray[0] <= imageSizeArray[1]) {

            width2hightRatio = (double) imageSizeArray[0]

                    / imageSizeArray[1];

            if (width2hightRatio <= 1 && width2hightRatio > (9.0 / 16)) {

                // A 2000x3000 image (ratio 0.667) gets width 1280, height 1280*3000/2000 = 1920,
                // and a 60 KB ceiling.
                width = imageSizeArray[0] > MAX_SHORT_SIDE ? MAX_SHORT_SIDE

                        : imageSizeArray[0];

                height = width * imageSizeArray[1] / imageSizeArray[0];

                thumbSize = 60;

            } else if (width2hightRatio <= (9.0 / 16)) {

                // A 1000x3000 image (ratio 0.333) gets height 720 and width 240; a side already
                // under its cap is kept.
                height = imageSizeArray[1] > MAX_LONG_SIDE ? MAX_LONG_SIDE

                        : imageSizeArray[1];

                width = height * imageSizeArray[0] / imageSizeArray[1];

                thumbSize = MAX_THUMB_SIZE;

            }

        } else {

            // Landscape counterpart of the branch above, with the caps applied to height and width
            // instead.
            width2hightRatio = (double) imageSizeArray[1]

                    / imageSizeArray[0];

            if (width2hightRatio <= 1 && width2hightRatio > (9.0 / 16)) {

                height = imageSizeArray[1] > MAX_SHORT_SIDE ? MAX_SHORT_SIDE

                        : imageSizeArray[1];

                width = (height * imageSizeArray[0]) / imageSizeArray[1];

                thumbSize = 60;

            } else if (width2hightRatio <= (9.0 / (16))) {

                width = imageSizeArray[0] > MAX_LONG_SIDE ? MAX_LONG_SIDE

                        : imageSizeArray[0];

                height = width * imageSizeArray[1] / imageSizeArray[0];

                thumbSize = MAX_THUMB_SIZE;

            }

        }

        return writeThumbnail(SourceImage, thumbPath, width, height, degree,

                thumbSize, flag, imagePath);

    }


    /*
     * 获取图片旋转角度
     * @param string 图片路径
     * @return	旋转角度
     */
    private int readExifRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int st = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; every other orientation, mirrored
            // ones included, and any read error give 0.
            switch (st) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /*
   获取图片尺寸
   @param imagePath图片路径
   @return[x,y]
    */
    public int[] readImageSize(String imagePath) {

        int[] imageSize = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Only outWidth and outHeight are filled and no pixels are allocated; for an unreadable
        // file the decoder leaves them at -1.
        options.inJustDecodeBounds = true;

        options.inSampleSize = 1;

        BitmapFactory.decodeFile(imagePath, options);

        imageSize[0] = options.outWidth;

        imageSize[1] = options.outHeight;

        return imageSize;
    }

    private Bitmap decodeSampledBitmap(String imagePath, int reqWidth,

                                       int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);

        int bitmapHeight = options.outHeight;

        int bitmapWidth = options.outWidth;

        int inSampleSize = 1;

        // First the largest power-of-two sample size is found that keeps both halved sides above
        // the request.
        if (bitmapHeight > reqHeight || bitmapWidth > reqWidth) {

            int halfHeight = bitmapHeight / 2;

            int halfWidth = bitmapWidth / 2;

            while ((halfHeight / inSampleSize) > reqHeight

                    && (halfWidth / inSampleSize) > reqWidth) {

                inSampleSize *= 2;

            }

        }

        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds = false;

        // That value is replaced whenever either ceiling ratio exceeds 1, taking the larger one. A
        // 3000x4000 source asked for 1280x1920 gets 2 from the loop, then ceil(4000/1920) = 3 and
        // ceil(3000/1280) = 3, so 3.
        int heightScale = (int) Math.ceil((float) options.outHeight

                / (float) reqHeight);

        int widthScale = (int) Math.ceil((float) options.outWidth

                / (float) reqWidth);

        if (heightScale > 1 || widthScale > 1) {

            if (heightScale > widthScale) {

                options.inSampleSize = heightScale;

            } else {

                options.inSampleSize = widthScale;

            }

        }

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);

    }


    /*
     *写缩略图
     * @param largeImagePath大图路径
       @param thumbFilePath缩略图路径
       @param width缩略图宽
       @param height缩略图高
       @param angle旋转角
       @param thumbSize
       @param flag1
       @param szImagePath
       @return File
     */

    private File writeThumbnail(String largeImagePath, String thumbFilePath,

                                int width, int height, int angle, long thumbSize, int flag1,

                                String szImagePath) {

        Bitmap bm = decodeSampledBitmap(largeImagePath, width, height);

        // A null bitmap from an unreadable source makes the task report failure.
        if (bm == null)
            return null;

        // Rotation runs after sampling, on the small bitmap; at 90 or 270 degrees its width and
        // height swap.
        bm = rotateBitmap(angle, bm);


        return saveBitmapJpeg(thumbFilePath, bm, thumbSize, flag1, szImagePath);

    }

    /*
     *旋转图片
     * @param angle旋转角度
            @param bitmap原始图片
            @return bitmap Bitmap 旋转后的图片
             */

    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {

        Matrix matrix = new Matrix();

        matrix.postRotate(angle);//顺时针旋转angle度
        // The true argument turns on filtering while the rotated copy is drawn.
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /*
   保存JPEG
     */

    private File saveBitmapJpeg(String path, Bitmap bitmap, long thumbSize,

                                int flag, String filePath) {

        // The path must contain a '/'. The parent directory is cut at the last one, and without
        // one substring throws.
        String subPath = path.substring(0, path.lastIndexOf("/"));

        File file = new File(subPath);

        // If the directory exists or can be made, the write goes ahead; otherwise null is returned
        // and the listener hears failure.
        if (!file.exists() && !file.mkdirs()) {

            file = null;

        } else {

            int quality = 100;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // In the loop, quality goes 94, 88 and so on down to 10 and then 4, where it stops
            // even if the output is still too big. Size is in whole KB by integer division, so
            // 150.9 KB passes a 150 ceiling. A ceiling of 0, which limits mode gives sources under
            // 5 KB, keeps compressing until the JPEG is under 1 KB or quality reaches 4.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // 循环判断如果压缩后图片是否大于长度,大于继续压缩

            while (baos.toByteArray().length / 1024 > thumbSize

                    && quality > 6) {

                baos.reset();// 重置baos即清空

                quality = quality - 6;// 每次都减少6

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            }

            // The bitmap passed in is recycled here, so callers must not draw it afterwards.
            bitmap.recycle();

            FileOutputStream fos = null;

            try {

                fos = new FileOutputStream(path);

                fos.write(baos.toByteArray());

                fos.flush();

                fos.close();

                baos.close();

            } catch (IOException e) {

                e.printStackTrace();

                new File(path).delete();

            } finally {

                closeQuietly(fos);

            }

            // A write error removes the file, so this File may not exist. notifyListener checks for
            // that.
            file = new File(path);

        }

        return file;

    }

    public void setResultListener(ThumbResultListener listener) {
        this.listener = listener;
    }

    /**
     * Used in finally blocks, where a stream may be null because opening failed, or already closed
     * on the success path.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
