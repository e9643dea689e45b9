/*
 * Writes an image as a JPEG plus a BMP mask under timestamped names and passes each pair, with its
 * source file, to State.sendImage. The project's current image goes with the user's mask on the
 * calling thread. A single file, or a directory's .jpg files, goes unmasked on a new background
 * thread. Only single-file sends adjust State's pre-queued image count.
 */
package Quabenex.Image;

import Quabenex.State;

import Listeners.data.ExtendedFile;

import NetManager.visual.VisualConstants;

import java.io.File;
import java.util.ArrayList;

public class SendHandling {

    State state;
    
    public SendHandling(State state)
    {
        this.state = state;
    }

    public String get_tmp_name_send_image()
    {
        return get_tmp_name_send_image(state.projectFileManager.getImage());
    }
    
    /**
     * Drops the text from the last dot onward and appends a dash and the current milliseconds, so
     * "scan.jpg" becomes "scan-<millis>". A name with no dot only gets the suffix. Callers add
     * .jpg and .bmp to the same base.
     */
    public String get_tmp_name_send_image(String saveString)
    {
        int index = saveString.lastIndexOf('.');
        if (index >= 0)
            saveString = saveString.substring(0, index);
        saveString += "-" + System.currentTimeMillis();
       state.log("base file name: "+saveString);
        return saveString;
    }

    /**
     * generates jpg fetch the mask
     */
    public void sendImageWithUserMask()
    {
        String baseFilename = get_tmp_name_send_image();

        File originalImage = new File(state.projectFileManager.getImage());
        
        File fileJpg = state.imageUtils.write_jpg_masked(baseFilename + ".jpg");
        File fileBmp = state.imageUtils.write_bmp_mask(baseFilename + ".bmp");

        // A pair is sent only when both writes returned a file; otherwise nothing is sent.
        if (fileJpg != null && fileBmp != null)
        {
            state.sendImage(new ExtendedFile(originalImage, fileJpg, fileBmp));
        }
    }

    public void sendImageWithoutMask(final File file)
    {
        Thread t = new Thread(new Runnable(){
           public void run()
           {
               String baseFilename = get_tmp_name_send_image(file.getName());
               File originalImage = file;

               File fileJpg = state.imageUtils.write_jpg_without_mask(originalImage, baseFilename + ".jpg");
               File fileBmp = state.imageUtils.write_full_bmp_mask(originalImage, baseFilename + ".bmp");

                if (fileJpg != null && fileBmp != null)
                {
                    state.sendImage(new ExtendedFile(originalImage, fileJpg, fileBmp));
                }
                // Runs whether or not the pair was sent, balancing the increment the caller makes
                // after starting the thread.
                state.decrementPreQueuedImages();
           }
        });
        t.start();
        state.incrementPreQueuedImages();
    }
    
    /**
     * Collects regular files whose names end in ".jpg" (case-sensitive), descending into
     * subdirectories only when the recursive-scan flag is set.
     */
    private void scanDirectory(File directory, ArrayList<File> images)
    {
        File[] content = directory.listFiles();
        // unreadable directory: nothing to collect
        if (content == null)
            return;
        for (File file : content)
        {
            if (file.isDirectory() && VisualConstants.RECURSIVE_DIRECTORY_SCAN)
            {
                scanDirectory(file, images);
            }
            else if (file.isFile() && file.getName().endsWith(".jpg"))
            {
                images.add(file);
            }
        }
    }
    
    public void sendDirectory(File directory)
    {
        final ArrayList<File> images = new ArrayList<File>();
        // The scan runs on the calling thread; only conversion and sending move to the background,
        // and this path leaves the pre-queued count unchanged.
        scanDirectory(directory, images);
        
        Thread t = new Thread(new Runnable(){
           public void run()
           {               
               for (File originalImage : images)
               {
                    String baseFilename = get_tmp_name_send_image(originalImage.getName());

                    File fileJpg = state.imageUtils.write_jpg_without_mask(originalImage, baseFilename + ".jpg");
                    File fileBmp = state.imageUtils.write_full_bmp_mask(originalImage, baseFilename + ".bmp");

                    if (fileJpg != null && fileBmp != null)
                    {
                        state.sendImage(new ExtendedFile(originalImage, fileJpg, fileBmp));
                    }
               }
           }
        });
        t.start();
    }
    

}
