// Stand-in for Agora RTC SDK: a custom video source handed to the engine (no frames are sent here).
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
