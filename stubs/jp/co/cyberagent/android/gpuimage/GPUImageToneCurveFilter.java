// Stand-in for GPUImage's tone curve filter (see GPUImageFilter). It reads a Photoshop .acv curve
// file into one 256-entry table per channel; GPUImageView applies the tables.
package jp.co.cyberagent.android.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    final int[] red = curve(null);
    final int[] green = curve(null);
    final int[] blue = curve(null);

    /**
     * The file holds big-endian 16-bit numbers: version, number of curves, then per curve its
     * number of points and each point as output, input. The curves are RGB composite, red, green
     * and blue; the composite is applied after each channel's own curve.
     */
    public void setFromCurveFileInputStream(InputStream input) {
        try (DataInputStream in = new DataInputStream(input)) {
            in.readShort();
            int count = in.readShort();
            int[][] curves = new int[4][];
            for (int i = 0; i < count; i++) {
                int[] points = new int[in.readShort() * 2];
                for (int p = 0; p < points.length; p++) {
                    points[p] = in.readShort();
                }
                if (i < 4) {
                    curves[i] = curve(points);
                }
            }
            int[] composite = curves[0] != null ? curves[0] : curve(null);
            int[][] channels = {red, green, blue};
            for (int c = 0; c < 3; c++) {
                int[] own = curves[c + 1] != null ? curves[c + 1] : curve(null);
                for (int v = 0; v < 256; v++) {
                    channels[c][v] = composite[own[v]];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A table by straight lines between points given as (output, input) pairs; null: identity. */
    private static int[] curve(int[] points) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            table[v] = v;
            if (points == null || points.length == 0) {
                continue;
            }
            int last = points.length - 2;
            if (v <= points[1]) {
                table[v] = points[0];
            } else if (v >= points[last + 1]) {
                table[v] = points[last];
            } else {
                for (int p = 0; p < last; p += 2) {
                    int in0 = points[p + 1], in1 = points[p + 3];
                    if (v >= in0 && v <= in1) {
                        table[v] = points[p] + (points[p + 2] - points[p]) * (v - in0) / Math.max(1, in1 - in0);
                        break;
                    }
                }
            }
            table[v] = Math.max(0, Math.min(255, table[v]));
        }
        return table;
    }
}
