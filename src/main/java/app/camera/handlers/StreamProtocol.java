package app.camera.handlers;

/**
 * Live stream protocol asked from the cloud; stored per camera.
 */
public enum StreamProtocol {
    RTMP,
    HLS
}
