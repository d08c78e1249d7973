package unnamed;

/**
 * What ShareUtil shares: type 1 an image file (imagePath), else text.
 */
public class ShareParams {

    private int shareType;
    private String imagePath;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
