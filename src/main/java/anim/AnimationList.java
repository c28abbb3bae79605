package anim;

import app.shader.ColorKey;
import app.touch.GameRenderer;
import assets.Resources;
import game.render.Arrow;
import game.render.ToggleSprite;

import java.util.Vector;

/**
 * A win line: one Arrow per cell, a start cap, middle pieces and an end cap, glowing through
 * colorKey. start animates it piece by piece; setLine shows it complete at once.
 */
public final class AnimationList {
    public final Vector<Arrow> arrows = new Vector<>();
    public ColorKey colorKey;
    public boolean playing = false;
    public boolean visible = false;

    private void build(Vector cells, double angle, ColorKey program) {
        clear();
        this.colorKey = program;
        int count = cells.size();
        for (int i = 0; i < count; i++) {
            int level = i == 0 ? 1 : (i == count - 1 ? 3 : 2);
            // Each piece starts 0.1 after the previous one, when that one's 0.1 ramp has run.
            arrows.add(new Arrow((ToggleSprite) cells.get(i), angle, level, i * 0.1));
        }
    }

    public final void start(Vector cells, double angle, ColorKey program) {
        build(cells, angle, program);
        this.playing = true;
        this.visible = true;
    }

    public final void setLine(Vector cells, double angle, ColorKey program) {
        build(cells, angle, program);
        // Each Arrow's canvas starts on its last frame, so the line shows complete.
        for (Arrow arrow : arrows) {
            arrow.stage = 3;
        }
        this.visible = true;
        this.playing = false;
    }

    public final void clear() {
        arrows.clear();
        this.playing = false;
        this.visible = false;
    }

    public final void destroy() {
        clear();
    }

    public final void reset() {
        this.playing = false;
        this.visible = false;
    }

    /** All glows first, then the sharp pieces; pieces still waiting (stage 1) are skipped. */
    public final void draw() {
        if (!visible) {
            return;
        }
        for (Arrow arrow : arrows) {
            if (arrow.stage != 1) {
                GameRenderer.drawer.draw(colorKey, arrow.body.vertices, (Integer) Resources.textures.get("winlineblur"));
            }
        }
        for (Arrow arrow : arrows) {
            if (arrow.stage != 1) {
                GameRenderer.drawer.draw(GameRenderer.textureProgram, arrow.body.vertices, (Integer) Resources.textures.get("winline"));
            }
        }
    }
}
