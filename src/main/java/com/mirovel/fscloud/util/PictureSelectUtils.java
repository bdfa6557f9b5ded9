/*
 * Drives image selection through system activities: picking from the gallery or capturing with the
 * camera, then sending the image to a crop activity and turning the crop result into a Bitmap or
 * Uri. Each flow spans a launch method and a later onActivityResult call that uses the same
 * request codes. Static fields link the two steps: takePictureUri holds the camera's output target
 * and cropPictureTempUri holds where the cropper writes. Callers must launch through getByCamera
 * or crop before the matching result handler runs, because those handlers read the fields set
 * then. A PictureState, when given, records the camera file path and whether another result is
 * still expected.
 */
package com.mirovel.fscloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mirovel.fscloud.bean.PictureState;
import com.wildma.pictureselector.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PictureSelectUtils {
    /**
     * Request codes shared by the launch methods and the onActivityResult overloads; the result
     * handlers switch on these constants, so results started under other codes are not recognised
     * there.
     */
    public static final int GET_BY_ALBUM = 0x11;
    public static final int GET_BY_CAMERA = 0x12;
    public static final int CROP = 0x13;

    /**
     * Each crop overload sets this to where the cropper will write, and dealCrop and the CROP case
     * read it back; it holds only the latest crop, so a second crop replaces the first one's
     * target.
     */
    public static Uri cropPictureTempUri;//裁剪后图片的临时uri

    /**
     * Written by createImagePathUri and read when the camera result arrives, so the GET_BY_CAMERA
     * case only works if the capture was launched through this class.
     */
    private static Uri takePictureUri;//拍照后原图的uri;
    private static Uri cropUri;

    /**
     * 从相册获取图片
     */
    public static void getByAlbum(Activity activity) {
        getByAlbum(activity, GET_BY_ALBUM);
    }

    /**
     * The picked image comes back as the result Intent's data Uri, which the GET_BY_ALBUM branches
     * read.
     */
    public static void getByAlbum(Activity activity, int requestCode) {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the same pick Intent but hands launching to the callback, so whichever component the
     * callback uses receives the result.
     */
    public static void getByAlbum(ISkipForResult iSkipForResult, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");
        iSkipForResult.onSkipForResult(intent, requestCode);
    }

    /**
     * 从相机获取图片
     */
    public static void getByCamera(Activity activity) {
        getByCamera(activity, GET_BY_CAMERA);
    }

    public static void getByCamera(Activity activity, PictureState pictureState) {
        getByCamera(activity, GET_BY_CAMERA, pictureState);
    }

    public static void getByCamera(Activity activity, int requestCode) {
        // The camera writes the full-size photo to this Uri through EXTRA_OUTPUT instead of
        // returning it in the Intent; when no Uri could be made, nothing is launched.
        takePictureUri = createImagePathUri(activity);

        if (takePictureUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
    }

    public static void getByCamera(Activity activity, int requestCode, PictureState pictureState) {
        // This variant also stores the file path in pictureState, which getPath later falls back
        // on.
        takePictureUri = createImagePathUri(activity, pictureState);

        if (takePictureUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
    }

    public static void getByCamera(Activity activity, ISkipForResult iSkipForResult, PictureState pictureState, int requestCode) {
        takePictureUri = createImagePathUri(activity, pictureState);

        if (takePictureUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
            iSkipForResult.onSkipForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With useType "img", headName "avatar" and extension "png" this gives the root dir string
     * followed by "img/avatar_<millis>.png"; an empty extension leaves the name without one.
     */
    public static String createFilePathStr(String useType, String headName, String extension) {

        StringBuilder sb = new StringBuilder(FileUtil.getRootDir());
        if (!TextUtils.isEmpty(useType)) {
            sb.append(useType);
            sb.append(File.separator);
        }
        sb.append(headName);
        sb.append("_");
        sb.append(System.currentTimeMillis());

        if (TextUtils.isEmpty(extension)) {
            return sb.toString();
        }

        if (!extension.startsWith(".")) {
            sb.append(".");
        }
        sb.append(extension);

        return sb.toString();
    }

    /**
     * Same layout as createFilePathStr, but an empty extension becomes ".jpg", so headName "pic"
     * with a null extension gives the root dir string plus "pic_<millis>.jpg"; a dotless extension
     * gets a dot added.
     */
    public static String createDyFilePathStr(String useType, String headName, String extension) {

        StringBuilder sb = new StringBuilder(FileUtil.getRootDir());
        if (!TextUtils.isEmpty(useType)) {
            sb.append(useType);
            sb.append(File.separator);
        }
        sb.append(headName);
        sb.append("_");
        sb.append(System.currentTimeMillis());

        if (TextUtils.isEmpty(extension)) {
            extension = ".jpg";
        } else if (!extension.startsWith(".")) {
            sb.append(".");
        }
        sb.append(extension);

        return sb.toString();
    }

    /**
     * 创建相机存储图片地址
     */
    public static Uri createImagePathUri(Activity activity) {

        return createImagePathUri(activity, null);
    }

    /**
     * 创建相机存储图片地址
     */
    public static Uri createImagePathUri(Activity activity, PictureState pictureState) {
        try {
            // The directory is created first so the camera has somewhere to write, and the
            // timestamp gives each capture a new file name.
            String dir = FileUtil.getRootDir();
            FileUtils.createOrExistsDir(dir);
            String fileName = "FSCloud" + "." + System.currentTimeMillis() + ".jpg";
            StringBuffer sb = new StringBuffer();
            sb.append(dir);
            sb.append(fileName);
            String pathName = sb.toString();
            Log.i("pppp", "createImagePathUri: pathName=" + pathName);
            File file = new File(pathName);
            // The plain file path is kept in pictureState because the content Uri made below
            // cannot always be turned back into a path.
            if(pictureState != null){
                pictureState.setCameraPath(pathName);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
                String packageName = activity.getPackageName() + ".fileProvider";
                Log.i("pppp", "createImagePathUri: cp=" + file.getCanonicalPath());
                takePictureUri = FileProvider.getUriForFile(activity, packageName, file);
            } else {
                takePictureUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            // Any failure here yields a null Uri and a toast, and the getByCamera methods then
            // skip launching the camera.
            e.printStackTrace();
            takePictureUri = null;
            Toast.makeText(activity, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
        return takePictureUri;
    }

    /**
     * Builds a fresh camera target Uri the same way as createImagePathUri but only returns it,
     * leaving takePictureUri and any PictureState untouched; returns null on failure.
     */
    public static Uri createImagePathUri2(Activity activity) {
        Uri tempUri = null;
        try {
            String dir = FileUtil.getRootDir();
            FileUtils.createOrExistsDir(dir);
            String fileName = "FSCloud" + "." + System.currentTimeMillis() + ".jpg";
            StringBuffer sb = new StringBuffer();
            sb.append(dir);
            sb.append(fileName);
            String pathName = sb.toString();
            Log.i("pppp", "createImagePathUri2: pathName=" + pathName);
            File file = new File(pathName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0
                String packageName = activity.getPackageName() + ".fileProvider";
                tempUri = FileProvider.getUriForFile(activity, packageName, file);
            } else {
                tempUri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
        return tempUri;
    }

    /**
     * 处理从相册和相机获取的图片
     *
     * @param requestCode 请求码
     */
    public static Bitmap onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return onActivityResult(activity, requestCode, resultCode, data, 0, 0, 0, 0);
    }

    public static Bitmap onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, int outputX, int outputY, int aspectX, int aspectY) {
        return onActivityResult(activity, requestCode, resultCode, data, outputX, outputY, aspectX, aspectY, CROP);
    }

    /**
     * Works in stages: an album or camera result launches the crop and returns null, and only the
     * later crop result is decoded into a Bitmap. A result that is not RESULT_OK returns null.
     */
    public static Bitmap onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, int outputX, int outputY, int aspectX, int aspectY,
                                          int cropRequestCode) {
        if (resultCode == Activity.RESULT_OK) {//RESULT_OK = -1
            switch (requestCode) {
                case GET_BY_ALBUM://相册选择回来
                    // Zero sizes and aspects passed through here fall back to crop's 480x480 and
                    // 1:1 defaults.
                    activity.startActivityForResult(crop(data.getData(), outputX, outputY, aspectX, aspectY), cropRequestCode);
                    break;
                case GET_BY_CAMERA://相机拍照回来
                    activity.startActivityForResult(crop(takePictureUri, outputX, outputY, aspectX, aspectY), cropRequestCode);
                    break;
                // The match is against the constant CROP, so when cropRequestCode is a different
                // value, that result falls through to the null return.
                case CROP://剪切图片返回
                    return dealCrop(activity);
            }
        }
        return null;
    }

    public static Uri onActivityResult(ISkipForResult iSkipForResult, int requestCode, int resultCode, Intent data, int outputX, int outputY, int aspectX, int aspectY,
                                       PictureState pictureState) {
        return onActivityResult(iSkipForResult, requestCode, resultCode, data, outputX, outputY, aspectX, aspectY, CROP, pictureState);
    }

    public static Uri onActivityResult(ISkipForResult iSkipForResult, int requestCode, int resultCode, Intent data, int outputX, int outputY, int aspectX, int aspectY,
                                       int cropRequestCode) {
        return onActivityResult(iSkipForResult, requestCode, resultCode, data, outputX, outputY, aspectX, aspectY, cropRequestCode, null);
    }

    /**
     * Returns a Uri instead of decoding it; null means either the flow is still under way, which
     * pictureState's continue flag shows, or the user cancelled.
     */
    public static Uri onActivityResult(ISkipForResult iSkipForResult, int requestCode, int resultCode, Intent data, int outputX, int outputY, int aspectX, int aspectY,
                                       int cropRequestCode,PictureState pictureState) {
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {//RESULT_OK = -1
            switch (requestCode) {
                case GET_BY_ALBUM://相册选择回来
                    Uri imageUri = data.getData();
                    // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
                    // allocating any pixels.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    String path = imageUri.getPath();
                    if (path != null) {
                        String filePath;
                        // The Uri path may carry a prefix before the storage path, so everything
                        // from "/storage" on is kept as the file path; paths without "/storage"
                        // skip the size check.
                        int index = path.indexOf("/storage");
                        if (index >= 0) {
                            if (index != 0) {
                                filePath = path.substring(index);
                            } else {
                                filePath = path;
                            }
                            BitmapFactory.decodeFile(filePath, options);

                            // Unset values default to a 240x151 output at an 8:5 aspect, but only
                            // on this branch; other album paths pass the caller's values to crop.
                            outputX = notZero(outputX, 240);
                            outputY = notZero(outputY, 151);
                            aspectX = notZero(aspectX, 8);
                            aspectY = notZero(aspectY, 5);

                            Log.i("dddd", "onActivityResult: pic w=" + options.outWidth + "   h=" + options.outHeight
                                    + "  path="
                                    + imageUri
                                    .getPath() + "\n     str=" + filePath + "   index=" + index);
                            // 尺寸已符合要求时直接使用原图，不再裁剪
                            if (isSizeMatch(options.outWidth, options.outHeight, outputX, outputY, aspectX, aspectY)) {
                                filePath = "file:///" + filePath;
                                Log.i("dddd-will return", "onActivityResult: str=" + filePath);
                                uri = Uri.parse(filePath);
                                return uri;
                            }
                        }
                    }

                    // Uses the shorter side as the output width and keeps the outputX:outputY
                    // ratio. For a 4000x3000 image with 240x151 this gives outputX 3000 and
                    // outputY (int)(3000*151/240) = 1887.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        int diameter = Math.min(options.outWidth, options.outHeight);
                        outputY = (int) (1F * diameter * outputY / outputX);
                        outputX = diameter;
                    }

                    Log.i("dddd", "onActivityResult: w=" + outputX + "   h=" + outputY);
                    // Passing false gives the crop its own timestamped output file, so the picked
                    // original is left unchanged.
                    iSkipForResult.onSkipForResult(crop(imageUri, outputX, outputY, aspectX, aspectY, false),
                            cropRequestCode);//此处会调回来
                    // Setting continue to true tells the caller that another result, from the
                    // crop, is still expected.
                    if(pictureState != null){
                        pictureState.setContinue(true);
                    }
                    return null;
                case GET_BY_CAMERA://相机拍照回来
                    Uri pickUri = takePictureUri;
                    Log.i("dddd", "onActivityResult: uri path=" + pickUri.getPath());
                    // Passing true makes the crop write over the camera file itself, so the later
                    // crop result Uri equals takePictureUri.
                    iSkipForResult.onSkipForResult(crop(pickUri, outputX, outputY, aspectX, aspectY, true),
                            cropRequestCode);//此处会调回来
                    if(pictureState != null){
                        pictureState.setContinue(true);
                    }
                    return null;

                case CROP://剪切图片返回
                    // The cropped image is read from the Uri saved when crop built the Intent, not
                    // from data.
                    uri = cropPictureTempUri;
                    cropUri = null;
                    break;
            }
        }
        // Reached for the crop result, a cancelled result or an unmatched code, so the flow is
        // marked finished; the early return for an album image that needs no crop leaves the flag
        // as it was.
        if(pictureState != null){
            pictureState.setContinue(false);
        }
        return uri;
    }

    /**
     * notZero(0, 240) gives 240, while notZero(300, 240) gives 300.
     */
    public static int notZero(int value, int def) {
        return value == 0 ? def : value;
    }

    /**
     * Matches on exact size, or on a width/height ratio close to x/y or to ax/ay. For a 1600x1000
     * image with 240x151 and 8:5, the ratio 1.6 misses 1.589 by 0.011 but equals 8/5, so it
     * matches.
     */
    public static boolean isSizeMatch(int pw, int ph, int x, int y, int ax, int ay) {
        // A zero height, as with unreadable bounds, never matches and avoids dividing by zero.
        if (ph == 0) return false;
        if (pw == x && ph == y) return true;

        float p = pw * 1F / ph;
        if (Math.abs(p - x * 1F / y) < 0.003) return true;
        if (Math.abs(p - ax * 1F / ay) < 0.001) return true;
        return false;
    }

    /**
     * 裁剪图片方法实现
     */
    public static Intent crop(Uri uri) {
        // Fixed defaults of a 480x480 output and a square 1:1 aspect.
        return crop(uri, 480, 480, 1, 1);
    }

    /**
     * 裁剪图片方法实现
     */
    public static Intent crop(Uri uri, int outputX, int outputY, int aspectX, int aspectY) {
        // When both output sizes are 0 they become 480x480, and when both aspects are 0 they
        // become 1:1. A single zero in a pair is passed on unchanged.
        if(outputX == 0 && outputY == 0) {
            outputX = 480;
            outputY = 480;
        }
        if(aspectX == 0 && aspectY == 0) {
            aspectX = 1;
            aspectY = 1;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //高版本Uri权限需要
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A fixed file name, so every call of this overload reuses and overwrites the same temp
        // file.
        String pathName = "file:///"
                + FileUtils.getRootPath()
                + File.separator + "FSCloud" + ".temp.jpg";
        Log.i("pppp", "crop: pathName=" + pathName + "\n  uri=" + uri + " \n  uriPath=" + uri.getPath());
        cropPictureTempUri = Uri.parse(pathName);
        // 裁剪结果的输出位置
        intent.putExtra("output", cropPictureTempUri);
        intent.putExtra("outputFormat", "JPEG");

        //跟人脸识别有关
        intent.putExtra("noFaceDetection", true);
        //该参数是将bitmap返回
        intent.putExtra("return-data", false);
        // The result image is taken from the output Uri rather than returned in the Intent,
        // because return-data is false.
        return intent;
    }

    /**
     * 裁剪图片方法实现
     */
    public static Intent crop(Uri uri, int outputX, int outputY, int aspectX, int aspectY, boolean createNew) {
        // Like the five-argument crop, zero pairs fall back to 480x480 and 1:1.
        if(outputX == 0 && outputY == 0) {
            outputX = 480;
            outputY = 480;
        }
        if(aspectX == 0 && aspectY == 0) {
            aspectX = 1;
            aspectY = 1;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //高版本Uri权限需要
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // With createNew the crop writes over its own input; otherwise it gets a new timestamped
        // file, so repeated crops do not collide.
        if (createNew) {
            cropPictureTempUri = uri;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            String pathName = "file:///"
                    + FileUtils.getRootPath()
                    + File.separator + "FSCloud" + System.currentTimeMillis()  + ".jpg";
            cropPictureTempUri = Uri.parse(pathName);
            Log.i("pppp", "crop: pathName=" + pathName + "\n  uri=" + uri + " \n  uriPath="
                    + uri.getPath()
                    + "\n cropuri=" + cropPictureTempUri.getPath());
            // 裁剪结果的输出位置
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPictureTempUri);
        }

        intent.putExtra("outputFormat", "JPEG");

        //跟人脸识别有关
        intent.putExtra("noFaceDetection", true);
        //该参数是将bitmap返回
        intent.putExtra("return-data", false);
        return intent;
    }

    /**
     * 裁剪后处理数据 将处理过后的图片返回
     */
    public static Bitmap dealCrop(Context context) {
        Bitmap cropImage = null;
        // try-with-resources closes the stream; an IOException, or data that BitmapFactory cannot
        // decode, leaves the result null.
        try (InputStream in = context.getContentResolver().openInputStream(cropPictureTempUri)) {
            cropImage = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cropImage;
    }

    /**
     * Resolves a path in this order: FileUtil.getFilePathByUri, then the camera path stored in
     * pictureState, then the Uri's raw path. pictureState must not be null, since it is read on
     * every call.
     */
    public static String getPath(Context context, Uri uri, PictureState pictureState) {
        Log.i("pppp", "getPath: " + pictureState.getCameraPath());
        String path = FileUtil.getFilePathByUri(context, uri);
        if (TextUtils.isEmpty(path)) {
            if(TextUtils.isEmpty(pictureState.getCameraPath())) {
                path = uri.getPath();
            }else {
                path = pictureState.getCameraPath();
            }
        }
        return path;
    }

    /**
     * Lets the caller choose which component starts the Intent and so which one receives the
     * result for requestCode.
     */
    public interface ISkipForResult {
        void onSkipForResult(Intent intent, int requestCode);
    }

}
