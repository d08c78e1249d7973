/*
 * Mutable holder of what to share, filled through setters and read by the sharing code. No setter
 * checks its value, so unset strings stay null and unset ints stay 0.
 */
package unnamed;

/**
 * 分享内容：标题、描述、话题、图片（地址或逗号分隔的多张）与媒体类型（1 图片）；
 * 分享方式（1 图片文件 imagePath，5 小程序）、网页地址与小程序页面路径。
 */
public class ShareParams {
    private String title;
    private String description;
    private String hashtag;
    /**
     * Several images in one comma-separated string, e.g. "a.jpg,b.jpg".
     */
    private String imagePaths;
    /**
     * Single image address, separate from the comma list and from the local file.
     */
    private String imageUrl;
    /**
     * 0 until set; the class doc names only 1, meaning image.
     */
    private int mediaType;
    /**
     * 1 shares the local file in imagePath, and 5 a mini program card; 0 means unset.
     */
    private int shareType;
    private String webUrl;
    /**
     * Page path inside the mini program, sent together with webUrl for share type 5.
     */
    private String miniPath;
    /**
     * Local file path used when shareType is 1; it differs from imageUrl and imagePaths.
     */
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
