package renmelio.conf.view;

/**
 * The document share module: the count of shared documents, and a picture shared from a file
 * with its width and height.
 */
public interface ValueProvider {
    int getDocCount();
    int sharePicture(String filePath, int width, int height);
}
