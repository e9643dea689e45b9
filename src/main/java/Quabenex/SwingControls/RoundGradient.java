/*
 * Fills each requested tile with a blend of two colours whose weight goes from zero at the borders
 * of an rx by ry area to one across its inside. The weight is a row factor times a column factor,
 * each shaped by a ramp, a power and a quarter sine.
 */
package Quabenex.SwingControls;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class RoundGradient implements PaintContext
{
    Color startColor;
    Color endColor;
    double rx, ry;

    public RoundGradient(double rx, double ry, Color c1, Color c2)
    {
        startColor = c1;
        this.rx = rx;
        this.ry = ry;
        endColor = c2;
    }

    public void dispose()
    {
    }

    public ColorModel getColorModel()
    {
        return ColorModel.getRGBdefault();
    }

    public Raster getRaster(int x, int y, int w, int h)
    {
        WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
        // Four ints per pixel, in red, green, blue, alpha order, which is the band order setPixels
        // expects for the default RGB model's raster.
        int[] data = new int[w * h * 4];
        for (int j = 0; j < h; j++)
        {
        	//below the vertical middle the y-factor is clamped and
        	//the x exponent grows instead
        	double posy = ((double)(y + j) / ry);
        	double expx = 0.5;
        	if (posy>0.5){
        		// For example posy 0.75 gives expx 0.75 and a clamped posy of 0.5, so the lower
        		// half keeps full vertical weight and a steeper horizontal fade.
        		expx = 0.5 + (posy-0.5)*2.0*0.5;
        		posy = 0.5;
        	}
        	double limy = 0.1;
        	// The ramp is rescaled only in the outer tenth of the range: posy 0.02 gives 0.04,
        	// then 0.4. Anywhere inside that band the weight is a flat 1.
        	double y0 = 1.0 - 2.0*Math.abs((0.5-posy));
        	if (y0>limy){
        		y0 = 1.0;
        	}
        	else{
        		y0 = y0/limy;
        	}
        	y0 = Math.pow(y0, 0.5);
        	y0 = Math.sin(y0*3.1415/2.0);
            for (int i = 0; i < w; i++)
            {
                double posx = ((double)(x + i) / rx);
                double x0;
                double limx = 0.1;
               	x0 = 1.0 - 2.0*Math.abs((0.5-posx));
               	if (x0>limx){
            		x0 = 1.0;
            	}
            	else{
            		x0 = x0/limx;
            	}
               	x0 = Math.pow(x0, expx);
               	x0 = Math.sin(x0*3.1415/2.0);
                // A num of 0 gives startColor and 1 gives endColor; at posx 0 the factor is
                // sin(0), so that edge takes startColor.
                double num = (x0)*(y0);
                int p = (j * w + i) * 4;
                data[p + 0] = (int)(startColor.getRed() + (num * (endColor.getRed() - startColor.getRed())));
                data[p + 1] = (int)(startColor.getGreen() + (num * (endColor.getGreen() - startColor.getGreen())));
                data[p + 2] = (int)(startColor.getBlue() + (num * (endColor.getBlue() - startColor.getBlue())));
                data[p + 3] = (int)(startColor.getAlpha() + (num * (endColor.getAlpha() - startColor.getAlpha())));
            }
        }
        raster.setPixels(0, 0, w, h, data);
        return raster;
    }
}
