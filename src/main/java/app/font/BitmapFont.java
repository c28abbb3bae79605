/*
 * Loads the default bitmap font: two texture atlases and a glyph table parsed from a text
 * descriptor and keyed by character code, with every pixel measure divided by 1024 into atlas
 * units. TouchGLView.context must be set first, since the field initialisers and the constructor
 * read assets through it.
 */
package app.font;

import assets.Resources;

import app.touch.TouchGLView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public final class BitmapFont {
  public final int atlas = Resources.loadTexture(TouchGLView.context, "fonts/default.png");
  public final int blurAtlas = Resources.loadTexture(TouchGLView.context, "fonts/defaultblur.png");
  public HashMap glyphs = new HashMap();

  public BitmapFont() {
    try {
      InputStream is = TouchGLView.context.getAssets().open("fonts/default.fnt");
      InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
      BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      int numGlyphs = 100;
      String line;
      int lineNumber = 1;
      // Line 4 holds the glyph count, each following line describes one glyph.
      while ((line = bufferedReader.readLine()) != null) {
        if (lineNumber == 4) {
          numGlyphs = Integer.parseInt(line.substring(12));
        } else if (lineNumber > 4 && lineNumber <= numGlyphs + 4) {
          // Fields sit in fixed-width columns: each value is read up to its next space, then a
          // fixed number of characters is dropped to reach the next one. Any other width throws a
          // runtime exception that the IOException handler does not catch.
          String rest = line.substring(8);
          int id = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          rest = rest.substring(10);
          int x = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          rest = rest.substring(7);
          int y = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          rest = rest.substring(11);
          int width = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          rest = rest.substring(12);
          int height = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          rest = rest.substring(13);
          int xOffset = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          rest = rest.substring(13);
          int yOffset = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          rest = rest.substring(14);
          int advance = Integer.parseInt(rest.substring(0, rest.indexOf(" ")));
          // UVs are left, right, top, bottom, so for example x 512 and width 64 give u from 0.5 to
          // 0.5625.
          glyphs.put(id, new Glyph(new float[]{
                  x / 1024.0f,
                  (x / 1024.0f) + (width / 1024.0f),
                  (y / 1024.0f),
                  (y / 1024.0f) + (height / 1024.0f)
          }, (width / 1024.0f), (height / 1024.0f), (xOffset / 1024.0f), (yOffset / 1024.0f), (advance - 32) / 1024.0f));
        }
        lineNumber++;
      }
      bufferedReader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    ((Glyph) glyphs.get(32)).width = 40 / 1024.0f;
  }

  // Returns the negated width of str at the given font size.
  public final float measureWidth(float fontSize, String str) {
    int numChars = str.length();
    // Glyph '0' sets the scale so that its height times fontScale is twice fontSize, for example
    // fontSize 0.05 over height 0.05 gives 2.
    float fontScale = (fontSize * 2) / ((Glyph) glyphs.get(48)).height;
    float value = 0;
    for (int i = 0; i < numChars; i++) {
      char c = str.charAt(i);
      if (glyphs.get((int) c) == null) {
        c = ' ';
      }
      value += ((Glyph) glyphs.get((int) c)).advance * fontScale;
    }
    return -value;
  }
}
