/*
 * Groups three files for one image: the original, a JPG to send and a compressed mask. Each
 * instance gets a creation-date string when it is built. Instances sort by the size of the JPG
 * file, and two instances are equal only when they are the same object.
 */
package Listeners.data;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

public class ExtendedFile implements Serializable, Comparable {
  
  //file originale
  public File originalImage;
  
  //file jpg da inviare al foaf
  public File fileJpg;
  
  //file maschera compressa
  public File maskBmp;
  
  /**
   * Set once in the constructor to the default-locale date followed by the time of day.
   */
  public String creationDate;
  
  public ExtendedFile(File originalImage, File fileJpg, File maskBmp) {
    this.originalImage = originalImage;
    this.fileJpg = fileJpg;
    this.maskBmp = maskBmp;
    
    DateFormat df = DateFormat.getDateInstance();
    Date date = new Date();
    // Date.toString gives "dow mon dd hh:mm:ss zzz yyyy", so index 3 holds the hh:mm:ss time.
    String [] data = date.toString().split(" ");
    
    creationDate = df.format(date) + " " + data[3];
  }

  @Override
  public int compareTo(Object t) {
    ExtendedFile item = (ExtendedFile) t;
    // Sizes are read from disk at each comparison; for example, JPGs of 5000 and 3000 bytes give
    // 2000, so this instance sorts after the other.
    return (int) (fileJpg.length() - item.fileJpg.length());
  }
  
  @Override
  public boolean equals(Object obj) {
    // Identity equality: two instances that name the same three files are still unequal.
    return this == obj;
  }

  @Override
  public String toString() {
    return originalImage.getName() + " " + creationDate;
  }
  
}
