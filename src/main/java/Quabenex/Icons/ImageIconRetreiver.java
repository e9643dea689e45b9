/*
 * Loads an image resource found relative to this class on the classpath, returning it as an
 * ImageIcon or as its underlying Image.
 */
package Quabenex.Icons;

import java.awt.Image;

import javax.swing.ImageIcon;

public class ImageIconRetreiver
{
    
    public static ImageIcon getImageIcon(String icon)
    {
        ImageIcon imageIcon = new ImageIcon (ImageIconRetreiver.class.getResource(icon));
	return imageIcon;
    } 
    
    public static Image getImageFromIcon(String icon)
    {
        return getImageIcon(icon).getImage();
    }
    
}
