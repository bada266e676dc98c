package start;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Plays the video a url or file names as a device would: its length is read from the MP4 itself (the movie
 * header, mvhd), and the first start tells that the video is rendering (MEDIA_INFO_VIDEO_RENDERING_START).
 */
@Implements(MediaPlayer.class)
public class PlayServedVideo extends ShadowMediaPlayer {
    private static PlayServedVideo last;
    private String path;
    private boolean rendering;

    /** The video set last, where it stands, or null when none is open. */
    static String lastVideo() {
        return last == null || last.getState() == State.END ? null : String.format("%s, %d of %d s, %s", last.path,
                last.getCurrentPositionRaw() / 1000, last.getDurationRaw() / 1000, last.getState());
    }

    @Implementation
    protected void start() {
        super.start();
        if (!rendering) {
            rendering = true;
            invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        rendering = false;
        this.path = path;
        last = this;
        DataSource source = DataSource.toDataSource(path);
        if (getMediaInfo(source) == null) {
            addMediaInfo(source, new MediaInfo(lengthMillis(path), 0));
        }
        super.setDataSource(path);
    }

    private static int lengthMillis(String path) throws IOException {
        byte[] bytes;
        try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path)) {
            bytes = in.readAllBytes();
        }
        ByteBuffer data = ByteBuffer.wrap(bytes);
        for (int i = 4; i + 36 <= bytes.length; i++) {
            if (bytes[i] == 'm' && bytes[i + 1] == 'v' && bytes[i + 2] == 'h' && bytes[i + 3] == 'd') {
                boolean wide = bytes[i + 4] == 1; // version 1 holds 64-bit times
                long timescale = data.getInt(i + (wide ? 24 : 16)) & 0xffffffffL;
                long duration = wide ? data.getLong(i + 28) : data.getInt(i + 20) & 0xffffffffL;
                return (int) (duration * 1000 / timescale);
            }
        }
        throw new IOException("not a video with a length: " + path);
    }
}
