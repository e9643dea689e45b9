/*
 * A Paint that stores a point (rx, ry) and two colors and passes them to a new RoundGradient
 * context on each createContext call. Its transparency comes from the two colors' alpha values.
 */
package Quabenex.SwingControls;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class RoundGradientPaint implements Paint
{
    double rx, ry;
    Color paintColor;
    Color backgroundColor;

    public RoundGradientPaint(double x, double y, Color pcolor, Color bcolor)
    {
        paintColor = pcolor;
        rx = x;
        ry = y;
        backgroundColor = bcolor;
    }

    /**
     * Both overloads ignore the color model, bounds, transform and hints, and build the same
     * context from the stored fields.
     */
    public PaintContext createContext(ColorModel x, AffineTransform a)
    {
        return new RoundGradient(rx, ry, paintColor, backgroundColor);
    }

    public PaintContext createContext(
        ColorModel cm,
        Rectangle deviceBounds,
        Rectangle2D userBounds,
        AffineTransform xform,
        RenderingHints hints)
    {
        return new RoundGradient(rx, ry, paintColor, backgroundColor);
    }

    public int getTransparency()
    {
        // Alphas range from 0 to 255, so the AND equals 0xFF only when both are 255. For example,
        // 255 and 128 give 128, which yields TRANSLUCENT.
        int a = paintColor.getAlpha();
        int b = backgroundColor.getAlpha();
        return ((a & b) == 0xFF) ? OPAQUE : TRANSLUCENT;
    }
}
