/*
 * Reads one stroke object from animation JSON into a ShapeStroke, parsing animatable color,
 * opacity and width values, cap and join styles, a miter limit and a dash list. Keys it does not
 * know are skipped, so absent fields stay null and the miter limit stays 0.
 */
package unnamed;

import android.util.JsonReader;

import com.ksad.lottie.d_2;
import com.ksad.lottie.model.content.ShapeStroke;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShapeStrokeParser {

  /**
   * Example:
   *
   *
   * {
   * 	"nm": "Stroke 1",
   * 	"lc": 1,
   * 	"lj": 1,
   * 	"ml": 1,
   * 	"o": {
   * 		"a": 0,
   * 		"k": 100,
   * 		"ix": 3
   *        },
   * 	"w": {
   * 		"a": 0,
   * 		"k": 5,
   * 		"ix": 4
   *    },
   * 	"c": {
   * 		"a": 0,
   * 		"k": [255, 255, 255, 1],
   * 		"ix": 5
   *    }
   * }
   */
  public static ShapeStroke parse(JsonReader reader, d_2 composition) throws IOException {
    String name = null;
    com.ksad.lottie.model.a.b offset = null;
    com.ksad.lottie.model.a.a color = null;
    com.ksad.lottie.model.a.d opacity = null;
    com.ksad.lottie.model.a.b width = null;
    ShapeStroke.LineCapType capType = null;
    ShapeStroke.LineJoinType joinType = null;
    float miterLimit = 0f;


    List<com.ksad.lottie.model.a.b> lineDashPattern = new ArrayList<>();

    // Only reads the keys; the caller must have opened the object and closes it afterwards.
    while (reader.hasNext()) {
      switch (reader.nextName()) {
        case "nm":
          name = reader.nextString();
          break;
        case "c":
          color = com.ksad.lottie.c.d.g(reader, composition);
          break;
        case "o":
          opacity = com.ksad.lottie.c.d.b(reader, composition);
          break;
        case "w":
          width = com.ksad.lottie.c.d.a(reader, composition);
          break;
        case "lc":
          // Values are 1-based, so "lc": 1 selects the first constant; a number outside the enum
          // range throws ArrayIndexOutOfBoundsException.
          capType = ShapeStroke.LineCapType.values()[reader.nextInt() - 1];
          break;
        case "lj":
          joinType = ShapeStroke.LineJoinType.values()[reader.nextInt() - 1];
          break;
        case "ml":
          miterLimit = (float) reader.nextDouble();
          break;
        case "d":
          reader.beginArray();
          while (reader.hasNext()) {
            String kind = null;
            com.ksad.lottie.model.a.b val = null;

            reader.beginObject();
            while (reader.hasNext()) {
              switch (reader.nextName()) {
                case "n":
                  kind = reader.nextString();
                  break;
                case "v":
                  // The value is parsed by the same routine as the stroke width.
                  val = com.ksad.lottie.c.d.a(reader, composition);
                  break;
                default:
                  reader.skipValue();
              }
            }
            reader.endObject();

            // An entry named "o" sets the offset, "d" and "g" entries append to the pattern in
            // order, other names are ignored, and an entry without "n" makes this switch throw
            // NullPointerException.
            switch (kind) {
              case "o":
                offset = val;
                break;
              case "d":
              case "g":
                lineDashPattern.add(val);
                break;
            }
          }
          reader.endArray();

          // A single value is repeated so the pattern holds both a dash and a gap, e.g. [5]
          // becomes [5, 5].
          if (lineDashPattern.size() == 1) {
            lineDashPattern.add(lineDashPattern.get(0));
          }
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeStroke(name,
            offset,
            lineDashPattern,
            color,
            opacity,
            width,
            capType,
            joinType,
            miterLimit);
  }
}
