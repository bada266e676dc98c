// Stand-in for the KS SDK's animation library (com.ksad.lottie): only what ShapeStrokeParser uses.
package com.ksad.lottie.c;

import android.util.JsonReader;
import android.util.JsonToken;

import com.ksad.lottie.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a value such as {"a":0,"k":[255,255,255,1]}: the numbers under "k", or, for an animated
 * value (keyframes), those under the first keyframe's "s". A bare number or array is read as is.
 */
public class d {

    /** A colour from [r, g, b, a]; components of 1 or less are taken as fractions of 255. */
    public static com.ksad.lottie.model.a.a g(JsonReader reader, d_2 composition) throws IOException {
        List<Double> k = values(reader);
        double scale = k.get(0) <= 1 && k.get(1) <= 1 && k.get(2) <= 1 ? 255 : 1;
        double alpha = k.size() > 3 ? k.get(3) : 1;
        int a = (int) Math.round(alpha <= 1 ? alpha * 255 : alpha);
        return new com.ksad.lottie.model.a.a(a << 24 | (int) Math.round(k.get(0) * scale) << 16
                | (int) Math.round(k.get(1) * scale) << 8 | (int) Math.round(k.get(2) * scale));
    }

    public static com.ksad.lottie.model.a.d b(JsonReader reader, d_2 composition) throws IOException {
        return new com.ksad.lottie.model.a.d((int) Math.round(values(reader).get(0)));
    }

    public static com.ksad.lottie.model.a.b a(JsonReader reader, d_2 composition) throws IOException {
        return new com.ksad.lottie.model.a.b(values(reader).get(0).floatValue());
    }

    private static List<Double> values(JsonReader reader) throws IOException {
        List<Double> out = new ArrayList<>();
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            numbers(reader, out);
            return out;
        }
        reader.beginObject();
        while (reader.hasNext()) {
            if (reader.nextName().equals("k")) {
                numbers(reader, out);
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return out;
    }

    private static void numbers(JsonReader reader, List<Double> out) throws IOException {
        switch (reader.peek()) {
            case NUMBER:
                out.add(reader.nextDouble());
                break;
            case BEGIN_ARRAY:
                reader.beginArray();
                while (reader.hasNext()) {
                    numbers(reader, out);
                }
                reader.endArray();
                break;
            case BEGIN_OBJECT:
                reader.beginObject();
                while (reader.hasNext()) {
                    if (reader.nextName().equals("s") && out.isEmpty()) {
                        numbers(reader, out);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                break;
            default:
                reader.skipValue();
        }
    }
}
