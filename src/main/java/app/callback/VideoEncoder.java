package app.callback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders drawables frame by frame into an H.264 MP4 (the "video/avc" the caller asks for): each
 * frame is drawn into a bitmap of the video size and kept as a numbered PNG, and end() encodes the
 * frames with FFmpeg at the given frame rate, bit rate and key-frame interval, then deletes them.
 */
public final class VideoEncoder {

    public final int bitRate;
    public final int iFrameInterval;
    public final int framesPerSecond;
    public final File output;
    public final File frameDir;
    public final Bitmap bitmap;
    public final Canvas canvas;
    public int frameIndex;

    /**
     * mimeType is not read. libx264 with yuv420p needs even width and height.
     */
    public VideoEncoder(String mimeType, int bitRate, int iFrameInterval, int framesPerSecond, int width, int height, File output) {
        this.bitRate = bitRate;
        this.iFrameInterval = iFrameInterval;
        this.framesPerSecond = framesPerSecond;
        this.output = output;
        // For example, "out.mp4" stores its frames in "out.mp4.frames".
        this.frameDir = new File(output.getPath() + ".frames");
        this.frameDir.mkdirs();
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
    }

    /**
     * Draws the frame on a cleared canvas and stores it as the next PNG.
     */
    public void nextFrame(Drawable frame) {
        // CLEAR resets every pixel to transparent, so the previous frame cannot show through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        frame.draw(canvas);
        try {
            // Six-digit names (000000.png, 000001.png) match the "%06d.png" input pattern used in
            // end().
            FileOutputStream out = new FileOutputStream(new File(frameDir, String.format("%06d.png", frameIndex++)));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the stored frames into the output MP4 and removes them. The log level keeps the
     * encoder's progress lines away from the export's log callback.
     */
    public void end() {
        // -g is frames per key frame: 30 fps with an interval of 2 gives 60. -y overwrites an
        // existing output.
        FFmpeg.execute(new String[]{"-loglevel", "error", "-nostats", "-framerate", String.valueOf(framesPerSecond),
                "-i", new File(frameDir, "%06d.png").getPath(), "-c:v", "libx264", "-b:v", String.valueOf(bitRate),
                "-g", String.valueOf(framesPerSecond * iFrameInterval), "-pix_fmt", "yuv420p", "-y", output.getPath()});
        for (File file : frameDir.listFiles()) {
            file.delete();
        }
        frameDir.delete();
        // The bitmap is recycled, so nextFrame must not be called after end().
        bitmap.recycle();
    }
}
