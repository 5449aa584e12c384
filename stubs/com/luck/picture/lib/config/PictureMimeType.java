// Stand-in for PictureSelector's PictureMimeType, written from this app's calls: ofImage() picks the
// image type for openGallery/openCamera, pictureToVideo(mime) maps a mime type to PictureConfig.TYPE_*.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** "video/..." -> TYPE_VIDEO, "audio/..." -> TYPE_AUDIO, anything else (images, null) -> TYPE_IMAGE. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return PictureConfig.TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return PictureConfig.TYPE_AUDIO;
            }
        }
        return PictureConfig.TYPE_IMAGE;
    }
}
