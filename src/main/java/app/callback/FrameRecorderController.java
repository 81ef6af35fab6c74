package app.callback;

import kotlin.jvm.functions.Function0;

/**
 * Holds the encoder, the frame source and the listener together for one recording.
 */
public final class FrameRecorderController {
    public final VideoEncoder recorder;
    public final LottieScaleHelper frameCreator;
    public final Function0<Object> listener;

    public FrameRecorderController(VideoEncoder recorder, LottieScaleHelper frameCreator, Function0<Object> listener) {
        this.recorder = recorder;
        this.frameCreator = frameCreator;
        this.listener = listener;

    }

    /**
     * Hands every frame of the animation to the encoder, finishes the file, then tells the
     * listener. Runs on a worker thread.
     */
    public void recordFrames() {
        while (!frameCreator.hasEnded()) {
            recorder.nextFrame(frameCreator.generateFrame());
        }
        recorder.end();
        listener.invoke();
    }
}
