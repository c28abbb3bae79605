package timing;

/**
 * Time of the last frame in milliseconds; GameRenderer works out the step from it.
 */
public final class FrameTimer {
    public long lastTime;
}
