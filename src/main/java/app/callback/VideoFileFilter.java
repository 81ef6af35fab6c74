/*
 * Filename filter that keeps only names ending in ".mp4". The check is case-sensitive, so a name
 * ending in ".MP4" is rejected.
 */
package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.MyCreationActivity;

import java.io.File;
import java.io.FilenameFilter;

public class VideoFileFilter implements FilenameFilter {

    public final MyCreationActivity activity;

    public VideoFileFilter(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".mp4");
    }

}
