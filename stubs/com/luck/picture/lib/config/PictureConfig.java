// Stand-in for PictureSelector's PictureConfig, written from this app's calls: the request code the
// screens use, the selection modes, the media types compared with PictureMimeType.pictureToVideo and
// the result extra that PictureSelectorActivity fills.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /** Serializable ArrayList<LocalMedia> in the result Intent. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
