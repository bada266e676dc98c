package unnamed;

/**
 * Marker type of the download tasks (AbstractDownloadTask); it declares no members.
 */
public interface DownloadTask {
}
