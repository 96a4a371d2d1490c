package app.voice.main.business.live.media.video.source;

import io.agora.rtc.mediaio.IVideoSource;

/**
 * Video source set on the engine for a PK restart: it takes the place of the camera capture, so
 * the engine sends only the frames the app pushes itself (none while nothing is pushed).
 */
public class CustomVideoSource implements IVideoSource {
}
