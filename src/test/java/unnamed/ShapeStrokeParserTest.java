/*
 * Checks that ShapeStrokeParser.parse reads a Lottie stroke's name, color, opacity, width, cap,
 * join, miter limit and dashes from a JsonReader already inside the object. Dash entries "d" and
 * "g" form the pattern and "o" gives the offset; a lone dash still yields a two-entry pattern
 * whose second entry repeats it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.JsonReader;

import com.ksad.lottie.d_2;
import com.ksad.lottie.model.content.ShapeStroke;

import java.io.StringReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class ShapeStrokeParserTest {

    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    private static ShapeStroke parse(String json) throws Exception {
        JsonReader reader = new JsonReader(new StringReader(json));
        // The parser expects the object to be open already and leaves its end to the caller, so
        // the helper opens and closes it.
        reader.beginObject();
        ShapeStroke stroke = ShapeStrokeParser.parse(reader, new d_2());
        reader.endObject();
        return stroke;
    }

    @Test
    public void parseReadsAStrokeWithDashesAndDoublesALoneDash() throws Exception {
        ShapeStroke s = parse("{\"nm\":\"Stroke 1\",\"lc\":2,\"lj\":3,\"ml\":4.5,\"hd\":false,"
                + "\"o\":{\"a\":0,\"k\":80,\"ix\":3},\"w\":{\"a\":0,\"k\":5,\"ix\":4},\"c\":{\"a\":0,\"k\":[255,0,0,1]},"
                + "\"d\":[{\"n\":\"d\",\"nm\":\"dash\",\"v\":{\"a\":0,\"k\":6}},{\"n\":\"g\",\"v\":{\"a\":0,\"k\":3}},"
                + "{\"n\":\"o\",\"v\":{\"a\":0,\"k\":2}}]}");
        assertEquals("Stroke 1", s.getName());
        // Color [255,0,0,1] becomes ARGB 0xFFFF0000: alpha 1 gives FF, red 255 gives FF.
        assertEquals(0xFFFF0000, s.getColor().getValue());
        assertEquals(80, s.getOpacity().getValue());
        assertEquals(5f, s.getWidth().getValue(), 0f);
        // lc 2 gives ROUND and lj 3 gives BEVEL; with lc 1 BUTT and lj 1 MITER below, both codes
        // count from 1.
        assertEquals(ShapeStroke.LineCapType.ROUND, s.getCapType());
        assertEquals(ShapeStroke.LineJoinType.BEVEL, s.getJoinType());
        assertEquals(4.5f, s.getMiterLimit(), 0f);
        assertEquals(2f, s.getDashOffset().getValue(), 0f);
        assertEquals(2, s.getLineDashPattern().size());
        assertEquals(6f, s.getLineDashPattern().get(0).getValue(), 0f);
        assertEquals(3f, s.getLineDashPattern().get(1).getValue(), 0f);

        ShapeStroke lone = parse("{\"lc\":1,\"lj\":1,\"d\":[{\"n\":\"d\",\"v\":{\"a\":0,\"k\":7}}]}");
        assertEquals(ShapeStroke.LineCapType.BUTT, lone.getCapType());
        assertEquals(ShapeStroke.LineJoinType.MITER, lone.getJoinType());
        // With no "o" entry there is no dash offset, and with no "ml" the miter limit stays 0.
        assertNull(lone.getDashOffset());
        assertEquals(2, lone.getLineDashPattern().size());
        assertEquals(7f, lone.getLineDashPattern().get(1).getValue(), 0f);
        assertEquals(0f, lone.getMiterLimit(), 0f);
    }
}
