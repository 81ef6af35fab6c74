package app.callback;

import i.f.a.a_2;

/**
 * Holds the encoder, the frame source and the listener together for one recording.
 */
public final class FrameRecorderController {
    public final VideoEncoder recorder;
    public final LottieScaleHelper frameCreator;
    public final a_2<Object> listener;

    public FrameRecorderController(VideoEncoder recorder, LottieScaleHelper frameCreator, a_2<Object> listener) {
        this.recorder = recorder;
        this.frameCreator = frameCreator;
        this.listener = listener;

    }
}
