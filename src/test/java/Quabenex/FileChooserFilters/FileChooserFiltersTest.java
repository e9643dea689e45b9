package Quabenex.FileChooserFilters;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import javax.swing.filechooser.FileFilter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserFiltersTest {
    @TempDir File dir;

    private static void check(FileFilter f, String accepted, String refused) {
        for (String n : accepted.split(" ")) assertTrue(f.accept(new File(n)), n);
        for (String n : refused.split(" ")) assertFalse(f.accept(new File(n)), n);
    }

    @Test
    void eachChooserFilterKeepsFoldersAndItsOwnExtensionOnly() {
        check(new ImageFileChooserFilter(), "a.jpg B.JPEG", "a.png a.dap jpg");
        check(new JpgFileChooserFilter(), "a.jpg b.Jpeg", "a.png");
        check(new ProjectFileChooserFilter(), "p.dap Q.DAP", "p.dap.bak p.dgp");
        check(new PngFileChooserFilter(), "m.PNG", "m.psd m.jpg");
        check(new EpsFileChooserFilter(), "v.eps", "v.ps v.psd");
        check(new PsdFileFilter(), "v.psd", "v.png v.eps");
        for (FileFilter f : new FileFilter[] {new ImageFileChooserFilter(), new ProjectFileChooserFilter(), new PsdFileFilter()})
            assertTrue(f.accept(dir), "folders stay browsable");
    }

    @Test
    void fileDialogFilterMatchesAnyGivenExtensionIgnoringCase() {
        MyFilenameFilter images = new MyFilenameFilter(".jpg", ".jpeg");
        assertTrue(images.accept(dir, "IMG_1.JPG"));
        assertTrue(images.accept(dir, "x.jpeg"));
        assertFalse(images.accept(dir, "x.png"));
        assertFalse(new MyFilenameFilter(".dap").accept(dir, "x.dap.zip"));
    }
}
