/*
 * Sets up an OpenGL ES 2 surface drawn by a GameRenderer and turns Android touch input into shared
 * static pointer state. Four PointerState slots, indexed by pointer id, hold each pointer's latest
 * position and queue its down and up events. Pointer ids of four or more are ignored. Coordinates
 * are scaled by surface height, so y runs from 1 at the top to -1 at the bottom and x uses the
 * same units. Each new view replaces the static context and pointer list, so any earlier slots
 * stop receiving input.
 */
package app.touch;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.util.Vector;

public final class TouchGLView extends GLSurfaceView {

    public static Context context;
    public static int surfaceHeight = 2; // In pixels; onSurfaceChanged sets both
    public static int surfaceWidth = 1;
	/**
	 * Vector is synchronized, which matters because touch handling runs on the UI thread while the
	 * renderer runs on its own GL thread.
	 */
	public static Vector<PointerState> pointers;

    public TouchGLView(Context ctx) {
        super(ctx);
        context = ctx;
        pointers = new Vector<>();
        pointers.add(new PointerState());
        pointers.add(new PointerState());
        pointers.add(new PointerState());
        pointers.add(new PointerState());
        // Must come before setRenderer, which fixes the EGL setup once it is called.
        setEGLContextClientVersion(2);
        // Asks to keep the GL context across pause, so that textures and buffers may not need
        // rebuilding on resume.
        setPreserveEGLContextOnPause(true);
        setRenderer(new GameRenderer());
    }

    // -------------- Helpers ------------------
    public static void updatePointers(MotionEvent event) {
        for (int i = 0; i < event.getPointerCount(); i++) {
            int id = event.getPointerId(i);
            // The pointer list holds only four slots, so any higher id is skipped.
            if (id < pointers.size()) {
                float x = event.getX(i);
                float y = event.getY(i);
                // With height 2 and width 1, x 100 becomes (200 - 1) / 2 = 99.5 and y 1 becomes
                // -(2 - 2) / 2 = 0; y grows negative as pixels go down.
                x = ((x * 2) - surfaceWidth) / surfaceHeight;
                // Subtracting height centres y on the surface, and the minus sign flips y so that
                // up is positive.
                y = -((y * 2) - surfaceHeight) / surfaceHeight;
                pointers.get(id).x = x;
                pointers.get(id).y = y;
            }
        }
    }

    public static float normalizedX(MotionEvent event) {
        // Reads the pointer that changed state, which is the action index, not pointer 0.
        float x = event.getX(event.getActionIndex());
        // Dividing by height rather than width keeps the x and y units equal on non-square
        // surfaces.
        x = ((x * 2) - surfaceWidth) / surfaceHeight;
        return x;
    }

    public static float normalizedY(MotionEvent event) {
        float y = event.getY(event.getActionIndex());
        y = -((y * 2) - surfaceHeight) / surfaceHeight;
        return y;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        // Queue down/up events per pointer and track pointer positions
        switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                int idx = event.getPointerId(event.getActionIndex());
                if (idx < pointers.size())
                    pointers.get(idx).pushDown(normalizedX(event), normalizedY(event));
                // Runs after pushDown so that every pointer's stored position matches this event.
                updatePointers(event);
                break;
            }
            // Additional fingers take the same path as the first.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int idx = event.getPointerId(event.getActionIndex());
                if (idx < pointers.size())
                    pointers.get(idx).pushDown(normalizedX(event), normalizedY(event));
                updatePointers(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                int idx = event.getPointerId(event.getActionIndex());
                if (idx < pointers.size())
                    pointers.get(idx).pushUp(normalizedX(event), normalizedY(event));
                // The position is not updated on release, so the slot keeps the pointer's last
                // reported coordinates.
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int idx = event.getPointerId(event.getActionIndex());
                if (idx < pointers.size())
                pointers.get(idx).pushUp(normalizedX(event), normalizedY(event));
                break;
            }
            case MotionEvent.ACTION_MOVE: { // Any number of pointers can move at the same time
                updatePointers(event);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // The gesture ends without a tap: each of its pointers is released at no
                // position (NaN), which no hit test contains, so nothing fires.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int idx = event.getPointerId(i);
                    if (idx < pointers.size()) {
                        PointerState p = pointers.get(idx);
                        p.x = p.y = Float.NaN;
                        p.pushUp(Float.NaN, Float.NaN);
                    }
                }
                break;
            }
        }
        // Returning true consumes each event, which Android needs after ACTION_DOWN to keep
        // sending the rest of the gesture.
        return true;
    }
}
