/*
 * Picks, captures, crops and inspects images and videos for a FragmentActivity. Each entry point
 * that asks for permissions does so through PermissionHelper, then launches a system or library
 * activity through ActivityResultUtil and handles the result in an anonymous
 * ActivityResultCallback. Album and camera pictures can be passed to startCrop, which runs a
 * square UCrop session into the app cache and hands the cropped file to the ImageResultCallback.
 * Video recording writes to a public Movies file, reads the video's duration, registers it with
 * MediaStore and then reports the file and duration. getMediaInfo reads the duration, bitrate,
 * MIME type and a cover bitmap from any Uri.
 */
package com.valsano.yny.comm.media;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.valsano.yny.comm.permission.PermissionHelper;
import com.valsano.yny.comm.util.ActivityResultUtil;
import com.valsano.yny.comm.util.ContextUtil;
import com.valsano.yny.comm.util.DateUtils;
import com.valsano.yny.comm.util.RegexUtil;
import com.valsano.yny.comm.util.ValueGetUtil;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;
import java.io.IOException;

import androidx.annotation.NonNull;

public class MediaUtil {
    private static final String TAG = MediaUtil.class.getName();

    /**
     * Public entry to startCrop for a Uri the caller already has; the result arrives as a file in
     * the app cache directory.
     */
    public static void cropImage(FragmentActivity activity, Uri uri, ImageResultCallback imageResultCallback) {
        startCrop(activity, uri, imageResultCallback);
    }

    /**
     * Passes needCrop as true, so album picks go through the square crop by default.
     */
    public static void getImageByAlbum(FragmentActivity activity, ImageResultCallback imageResultCallback) {
        getImageByAlbum(activity, true, imageResultCallback);
    }

    /**
     * Requests read access, calls before(), then opens the image picker. The picked Uri is either
     * cropped or resolved to a filesystem path; when no path can be resolved, no callback fires.
     */
    public static void getImageByAlbum(FragmentActivity activity, boolean needCrop, ImageResultCallback imageResultCallback) {
        // is33() chooses which read permission is requested: READ_MEDIA_IMAGES on API 33 and
        // later, READ_EXTERNAL_STORAGE before that.
        PermissionHelper.request(activity, "我们需要存储权限用于上传头像、本地资源图片等，前往授权！", new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // before() runs only after permission is granted, ahead of the picker launch; a
                // denial never reaches it.
                if (imageResultCallback != null)
                    imageResultCallback.before();
                Intent imageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Sets the MIME type together with the same collection Uri, so the picker lists
                // only images.
                imageIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ActivityResultUtil.startActivityForResult(activity, imageIntent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // When cropping, the callback is handed on and startCrop fires it
                            // after the crop finishes, not here.
                            if (needCrop)
                                MediaUtil.cropImage(activity, uri, imageResultCallback);
                            else if (imageResultCallback != null) {
                                // FileUtils.getPath turns the content Uri into a filesystem path;
                                // an empty result ends the flow silently.
                                String path = FileUtils.getPath(activity, uri);
                                if (!TextUtils.isEmpty(path)) {
                                    File result = new File(path);
                                    imageResultCallback.onSuccess(result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A cancel or failed pick only shows a toast; the image callback is not
                        // told.
                        ToastUtils.showShort("用户取消");
                    }
                });
            }

            @Override
            public void onDenied() {
                PermissionHelper.goSettings(activity, "我们需要存储权限用于上传头像、本地资源图片等，前往授权！");
            }
        }, is33() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    public static void getImageByCamera(FragmentActivity activity, ImageResultCallback imageResultCallback) {
        getImageByCamera(activity, true, imageResultCallback);
    }

    public static void getImageByCamera(FragmentActivity activity, boolean needCrop, ImageResultCallback imageResultCallback) {
        // Uses the same API 33 split as the album flow; the request below asks for CAMERA plus
        // this read permission.
        String permission_a = is33() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionHelper.request(activity, "我们需要存储及相机权限用于上传头像、资源图片等，前往授权！", new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (imageResultCallback != null)
                    imageResultCallback.before();
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // These custom extras take effect only in camera apps that read these keys.
                i.putExtra("camerasensortype", 2);
                i.putExtra("autofocus", true);
                i.putExtra("fullScreen", false);
                i.putExtra("showActionIcons", false);
                // The camera app writes the photo to this path in public DCIM/cache, which
                // EXTRA_OUTPUT points to below.
                final File cameraResult = getNewFile();
                // The authority must match the FileProvider declared for this package
                // ("<package>.fileprovider"), and the file must lie in a path that provider
                // exposes; otherwise getUriForFile throws IllegalArgumentException.
                final Uri finalURI = FileProvider.getUriForFile(activity, ContextUtil.getIns().getPkg() + ".fileprovider", cameraResult);
                // These grants let the camera app write to the content Uri and read it back.
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(MediaStore.EXTRA_OUTPUT, finalURI);
                ActivityResultUtil.startActivityForResult(activity, i, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        // The returned Intent is not read, because with EXTRA_OUTPUT the photo is
                        // already in cameraResult; cropping uses the FileProvider Uri as its
                        // source.
                        if (needCrop) {
                            if (finalURI != null) {
                                MediaUtil.cropImage(activity, finalURI, imageResultCallback);
                            }
                        } else {
                            // Without cropping, the captured file goes straight to the callback
                            // without checking that it exists.
                            if (imageResultCallback != null)
                                imageResultCallback.onSuccess(cameraResult);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("用户取消");
                    }
                });
            }

            @Override
            public void onDenied() {
                PermissionHelper.goSettings(activity, "我们需要存储及相机权限用于上传头像、资源图片等，前往授权！");
            }
        }, Manifest.permission.CAMERA, permission_a);
    }

    /**
     * True on Android 13 (TIRAMISU, API 33) and later; drives the choice between media-specific
     * and legacy storage permissions.
     */
    public static boolean is33() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Launches the ID-card CameraActivity with takeType passed unchanged as "take_type", and
     * builds a File from the path returned in the "image_path" extra. No permission request is
     * made here.
     */
    public static void photoIdCard(FragmentActivity activity, int takeType, ImageResultCallback imageResultCallback) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("take_type", takeType);
        ActivityResultUtil.startActivityForResult(activity, intent, new ActivityResultCallback() {
                    @Override
                    public void onSuccess(Intent data) {
                        if (imageResultCallback != null) {
                            String imagePath = data.getStringExtra("image_path");
                            File file = new File(imagePath);
                            imageResultCallback.onSuccess(file);
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showShort("用户取消");
                    }
                }
        );
    }

    /**
     * Crops the source to a 1:1 ratio into the app cache directory, which needs no storage
     * permission, and reports the destination file on success.
     */
    private static void startCrop(FragmentActivity activity, @NonNull Uri uri, ImageResultCallback imageResultCallback) {
        // The name is a timestamp to the second followed by an int from 0 to 99999 and ".png". For
        // example, a random value of 0.04271 gives 4271, so the name is "<timestamp>4271.png". The
        // random part is not zero-padded, so name lengths vary, and it keeps two crops made in the
        // same second apart.
        final String destinationFileName = DateUtils.getDate("yyyyMMddHHmmss") + ((int) (Math.random() * 100000)) + ".png";
        final File corpResult = new File(activity.getCacheDir(), destinationFileName);
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(corpResult));
        uCrop = uCrop.withAspectRatio(1, 1);
        Intent intent = uCrop.getIntent(activity);
        // These grants let the UCrop activity read a content source, such as the camera's
        // FileProvider Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActivityResultUtil.startActivityForResult(activity, intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // Reports the file UCrop was told to write; the result Intent itself is not read.
                if (imageResultCallback != null)
                    imageResultCallback.onSuccess(corpResult);
            }

            // A cancelled or failed crop ends silently.
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Returns a path under public DCIM/cache/, creating the directory if needed but not the file.
     * The name is a timestamp to the second plus ".png", so two calls within the same second
     * return the same path.
     */
    public static File getNewFile() {
        final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/cache/";
        File file = new File(dcimPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, DateUtils.getDate("yyyyMMddHHmmss") + ".png");
    }

    /**
     * Requests CAMERA together with WRITE_EXTERNAL_STORAGE below API 33; on 33 and later CAMERA is
     * listed twice. The recording goes to a public Movies file.
     */
    public static void startVideoRecord(FragmentActivity activity, VideoResultCallback videoResultCallback) {
        PermissionHelper.request(activity, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                final File videoResult = getNewVideoFile();
                final Uri uri = FileProvider.getUriForFile(activity, ContextUtil.getIns().getPkg() + ".fileprovider", videoResult);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // EXTRA_DURATION_LIMIT is in seconds, so the recording is capped at 15 seconds.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                ActivityResultUtil.startActivityForResult(activity, intent, new ActivityResultCallback() {
                            @Override
                            public void onSuccess(Intent data) {
                                // The callback fires only when the output file exists and is not
                                // empty; any other outcome stays silent.
                                if (videoResult != null) {
                                    if (videoResult.exists()) {
                                        if (videoResultCallback != null)
                                            if (videoResult != null && videoResult.exists() && videoResult.length() > 0) {
                                                final String absolutePath = videoResult.getAbsolutePath();
                                                // The duration stays 0 when the metadata is missing,
                                                // is not an integer, or the retriever throws; the
                                                // file is still saved and reported.
                                                long duration = 0;
                                                MediaMetadataRetriever mediaMetadataRetriever = null;
                                                try {
                                                    mediaMetadataRetriever = new MediaMetadataRetriever();
                                                    mediaMetadataRetriever.setDataSource(absolutePath);
                                                    String durationCache = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                                    // Duration metadata is a string of milliseconds; the
                                                    // isInt check comes before parseLong so that a
                                                    // non-numeric value leaves 0 instead of throwing.
                                                    if (!TextUtils.isEmpty(durationCache))
                                                        if (RegexUtil.isInt(durationCache))
                                                            duration = Long.parseLong(durationCache);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    // Release runs in finally even after an extraction
                                                    // error; an IOException from release is rethrown
                                                    // unchecked.
                                                    if (mediaMetadataRetriever != null) {
                                                        try {
                                                            mediaMetadataRetriever.release();
                                                        } catch (IOException e) {
                                                            throw new RuntimeException(e);
                                                        }
                                                    }
                                                }
                                                // Registers the file with MediaStore before the
                                                // callback runs, so the entry already exists when
                                                // the caller gets the file.
                                                saveVideoInfo(activity,absolutePath,duration);
                                                videoResultCallback.onSuccess(videoResult, duration);
                                            }
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        }
                );
            }

            // A denial ends silently, with no settings prompt.
            @Override
            public void onDenied() {
            }
        }, Manifest.permission.CAMERA, is33() ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns a path under public Movies/video/, creating the directory if needed. The name is a
     * timestamp to the second plus ".mp4", so calls within the same second collide.
     */
    public static File getNewVideoFile() {
        final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/video/";
        File file = new File(dcimPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, DateUtils.getDate("yyyyMMddHHmmss") + ".mp4");
    }

    /**
     * 插入系统媒体库数据库中
     *
     * @param filePath 文件路径
     * @param duration 时长
     */
    public static void saveVideoInfo(Context context, String filePath, long duration) {
        // Any failure, including a rejected insert, is printed and swallowed, so callers cannot
        // tell whether the row was added.
        try {
            File file = new File(filePath);
            String name = file.getName();
            long current = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.VideoColumns.TITLE, name);
            values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, name);
            values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, current);
            values.put(MediaStore.Video.VideoColumns.DATE_ADDED, current);
            // DATA stores the absolute path, and SIZE is read from the file at call time; all
            // three date columns get the same currentTimeMillis value.
            values.put(MediaStore.Video.VideoColumns.DATA, filePath);
            values.put(MediaStore.Video.VideoColumns.SIZE, file.length());
            values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, current);
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a MediaInfo, even when reading fails. Steps run in order and the first
     * exception skips the rest. For example, if there is no duration, parseLong(null) throws and
     * mimetype, bitrate and cover keep their defaults.
     */
    public static MediaInfo getMediaInfo(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaInfo mediaInfo = new MediaInfo();
        try {
            retriever.setDataSource(context, uri);
            mediaInfo.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            String mimetype = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            mediaInfo.setMimetype(mimetype);
            mediaInfo.setBitrate(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)));
            // lastIndexOf(...) > -1 acts as a contains check: MP3 types get embedded artwork, MP4
            // types get a video frame, and any other type has no cover.
            if (mimetype.lastIndexOf("mp3") > -1) {
                byte[] embedPic = retriever.getEmbeddedPicture();
                try {
                    // A failed decode, such as a file with no embedded picture, is swallowed and
                    // leaves the cover null.
                    mediaInfo.setCorner(BitmapFactory.decodeByteArray(embedPic, 0, embedPic.length));
                } catch (Exception e) {
                }
            } else if (mimetype.lastIndexOf("mp4") > -1) {
                // getFrameAtTime takes microseconds, so the millisecond value from getRandomLong
                // is multiplied by 1000 (2500 becomes 2,500,000). OPTION_CLOSEST_SYNC returns the
                // nearest sync frame.
                mediaInfo.setCorner(retriever.getFrameAtTime(ValueGetUtil.getRandomLong(mediaInfo.getDuration()) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path; an IOException from release is rethrown
                // unchecked.
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return mediaInfo;
    }

    /**
     * Plain holder filled by getMediaInfo. Any field not reached keeps 0 or null, and corner holds
     * the cover bitmap.
     */
    public static class MediaInfo {
        private long duration;
        private long bitrate;
        private String mimetype;
        private Bitmap corner;

        public long getBitrate() {
            return bitrate;
        }

        public Bitmap getCorner() {
            return corner;
        }

        public long getDuration() {
            return duration;
        }

        public String getMimetype() {
            return mimetype;
        }

        public void setBitrate(long bitrate) {
            this.bitrate = bitrate;
        }

        public void setCorner(Bitmap corner) {
            this.corner = corner;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }
    }
}
