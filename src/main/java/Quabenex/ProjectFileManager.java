/*
 * Opens, saves and closes the image, vector (.dgp) and project (.dap) files behind one shared
 * State, and keeps the paths of what is currently open. Loading an image or a vector file
 * allocates bitmaps 0 to 4 in state.m, resets the tessellation and fits pan and zoom. Loading
 * vectors also checks the DGP header size against the open image. A project is a zip archive whose
 * first entry is an XML document; saveProjectAs builds it from the view fields, getElement and the
 * tools' own getElement calls, and loadProject reads it back through setElement, the tool
 * constructors and HistoryList. The changing flag makes the open checks report nothing open while
 * a load or close is in progress. Status 0 means success, 1 means the user cancelled and 2 means
 * failure.
 */
package Quabenex;

import Quabenex.FileChooserFilters.ImageFileChooserFilter;
import Quabenex.FileChooserFilters.MyFilenameFilter;
import Quabenex.FileChooserFilters.ProjectFileChooserFilter;
import Quabenex.Graph.DGPHeader;
import Quabenex.History.HistoryList;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.SwingControls.MyJOptionPane;
import Quabenex.Tools.BezierTool;
import Quabenex.Tools.EditBezierTool;
import Quabenex.Tools.LocalTool;
import Quabenex.Tools.PanTool;
import Quabenex.Tools.PathTool;
import Quabenex.Tools.TrueEdgeTool;
import Quabenex.XML.XMLProjectComponent;

import Listeners.ProblemNotificationListener;
import Listeners.ProjectListener;

import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.Language;
import lanraRo.OS;

import java.awt.FileDialog;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSException;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.SAXException;

public class ProjectFileManager implements Serializable, ProjectListener, XMLProjectComponent {

	/**
	 * Static, so every instance shares one State, and each constructor call replaces it;
	 * loadProject builds a temporary instance with the same state object. Being transient, it is
	 * skipped by Java serialization.
	 */
	public static transient State state = null;

	/**
	 * The empty string marks "nothing loaded": isImageOpened compares image against it, and
	 * finalize_close resets all three paths to it.
	 */
	private String image = ""; // where is the image
	private String vectors = ""; // and the vectors (associated)
	private String project = ""; // name of the project
	/**
	 * Set while paths and bitmaps are being replaced; isImageOpened returns false while it is set,
	 * so the open checks treat the manager as empty mid-transition.
	 */
	boolean changing = false;
	/**
	 * The fields from here down are view and tool settings. saveProjectAs copies most of them from
	 * State, getElement writes them to XML, setElement reads them back, and loadProject pushes
	 * them into State.
	 */
	int statoSelezione = 0;
	boolean invertSelection = false;
	int multires = 0;

	double posx1 = 0; // position in image space
	double posy1 = 0;
	float zoom = 1; // zoom level

	boolean showVectors = false;
	boolean showSelection = true;
	float intensityVector = 5.0f;
	/**
	 * loadProject maps 0 to updatePrecise(true) and 1 to updatePrecise(false); any other value
	 * leaves the precise setting unchanged.
	 */
	int button_cost_shortestp = 0;
	float sigma = 1.0f;
	float contractExpand = 1.0f;
	float scale = 3.0f;
	int currentMode = 0;
	String currentTool = "";
	/**
	 * Holds the current tool's getInternalStatus() value, captured at save time; -1 until a save
	 * has run.
	 */
	int currentInternalState = -1;

	/**
	 * Overwrites the shared static state, so the last instance constructed decides which State
	 * every instance uses.
	 */
	public ProjectFileManager(State state) {
		ProjectFileManager.state = state;
	}

	/**
	 * Synchronized on this instance, like the setters and getters below; the changing flag is read
	 * here without the LOCK object.
	 */
	public synchronized boolean isImageOpened() {
		return !changing && !image.equals("");
	}

	/**
	 * Returns the same value as isImageOpened, so the vector path is not tested here; loadVectors
	 * adds its own check on getVectors() when it needs to know whether a .dgp file is loaded.
	 */
	public synchronized boolean isVectorOpened() {
		return isImageOpened();
	}

	public synchronized boolean isProject() {
		return isImageOpened() && isVectorOpened();
	}

	public synchronized void setImage(String s) {
		image = s;
	}

	public synchronized String getImage() {
		return image;
	}

	public synchronized String getVectors() {
		return vectors;
	}

	public synchronized void setVectors(String s) {
		vectors = s;
	}

	public synchronized void setProject(String s) {
		project = s;
	}

	final Object LOCK = new Object();

	// ================================================================
	// DIALOGS TO OPEN/CLOSE/SAVE/LOAD FILES
	// -----------------------------------------------------------------------------

	// *****************************
	// open image, vector, project
	// *****************************

	public String getProjectName() {

		// return the name of the project which corresponds to the image if not
		// specified otherwise
		String saveString = null;

		// The default file name comes from the project path, or else from the image path. The text
		// after the last dot is cut off and ".dap" is appended: image "/a/photo.jpg" gives
		// "/a/photo.dap", and "/a/photo" gives "/a/photo.dap".
		if (project == null || project.equals(""))
			saveString = image;
		else
			saveString = project;

		int index = saveString.lastIndexOf('.');
		if (index >= 0)
			saveString = saveString.substring(0, index);
		saveString = saveString + ".dap";

		state.log("saving: " + saveString);

		File chosen = null;
		boolean canOverwrite = false;
		// On macOS the native AWT FileDialog is used with a ".dap" filter. canOverwrite is set so
		// that a name picked there is not confirmed a second time below; if the user cancels,
		// chosen stays null and the method returns null anyway.
		if (OS.isMacOSX()) {
			FileDialog fileDialog = new FileDialog(Loader.mainFrame);
			fileDialog.setTitle(Language.SavePrj);
			fileDialog.setFilenameFilter(new MyFilenameFilter(".dap"));
			fileDialog.setFile((new File(saveString)).getName());
			fileDialog.setDirectory((new File(saveString)).getParent());
			fileDialog.setMode(FileDialog.SAVE);
			fileDialog.setVisible(true);
			if (fileDialog.getFile() != null)
				chosen = new File(fileDialog.getDirectory() + fileDialog.getFile());
			canOverwrite = true;
		} else {
			// On other platforms JFileChooser starts in the remembered current directory, and only
			// APPROVE_OPTION yields a file.
			JFileChooser chooser = new JFileChooser(state.applicationSettings.currDir);
			chooser.setSelectedFile(new File(saveString));
			chooser.setFileFilter(new ProjectFileChooserFilter());
			int res = chooser.showSaveDialog(null);
			if (res == JFileChooser.APPROVE_OPTION)
				chosen = chooser.getSelectedFile();
		}

		// A null result tells callers such as internalSaveProject that the user cancelled, and
		// nothing is written.
		if (chosen == null)
			return null;
		String filename = chosen.getAbsolutePath();
		// Appending the extension names a different file from the one the dialog confirmed, so
		// canOverwrite is reset to force the existence check. For example, picking "/x/scan"
		// becomes "/x/scan.dap", and the user is asked before that file is replaced.
		if (!filename.toLowerCase().endsWith(".dap")) {
			chosen = new File(filename + ".dap");
			canOverwrite = false;
		}

		boolean ok = true;
		if (chosen.exists() && !canOverwrite) {
			int n = MyJOptionPane.showConfirmDialog(state.gui, Language.fileAlreadyExists + "\n" + Language.overwrite, Language.warning,
					JOptionPane.YES_NO_OPTION);
			// Only an explicit No (value 1) cancels. Yes, or closing the dialog (-1), keeps ok
			// true and returns the path.
			if (n == 1)
				ok = false;
		}

		if (ok)
			return chosen.getAbsolutePath();
		else
			return null;

	}

	// load immage
	public ProjectReturnValue loadImage(String imageFileName) {

		
		// A missing file fails with status 2 before any field or bitmap is touched.
		if (!(new File(imageFileName).exists()))
			return new ProjectReturnValue(2);

		// Any exception not handled inside this block returns status 2 through the outer catch.
		try {
			
		String imagePath;
		imagePath = imageFileName;

			state.log("Open image:" + imagePath);

			File tempFile = new File(imagePath);
			// Remembers the image's folder as the directory where later file choosers start.
			// getParentFile() returns null for a bare relative name, which throws here and ends in
			// the outer catch.
			state.applicationSettings.currDir = tempFile.getParentFile()
					.getAbsolutePath();
			tempFile = null;

			// Because isVectorOpened mirrors isImageOpened, the branch depends only on whether an
			// image is open. When one is, state.close() runs and the method calls itself, so the
			// first branch then loads into an empty state.
			boolean imageOpened = isImageOpened();
			boolean vectorOpened = isVectorOpened();
			String prevImage, prevVectors;
			prevImage = getImage();
			prevVectors = getVectors();

			// close image+vectors is not needed as there is no project opened

			if (!(imageOpened || vectorOpened)) { // just open the image
				// no need to close anything, there is nothing opened

				setImage("");
				setVectors("");

				// changing is raised before the old paths are gone and bitmaps are reallocated,
				// and the wait indicator is shown until every exit of this branch.
				changing = true;
				state.gui.start_wait_loadImg();

				// memory allocation changes here
				// but if it is a corrupted file throws exception
				try {

					// Bitmap 0 is decoded from the file; the following lines read the image size
					// back from state.m.sizex and state.m.sizey after this call.
					state.m.add_bitmap(0, imagePath);

				} catch (Exception e) {

					changing = false;
					state.gui.stop_wait_loadImg();

					System.out.println("Format error.");

					MyJOptionPane.showMessageDialog(state.gui,
							Language.FileJpgCorrupted, Language.errorPopup,
							JOptionPane.ERROR_MESSAGE);
					return new ProjectReturnValue(2);
				}

				// Bitmaps 1 to 4 are allocated at the image's size, each with 1 as the last
				// argument.
				state.m.add_bitmap(1, state.m.sizex, state.m.sizey,
						1);
				state.m.add_bitmap(2, state.m.sizex, state.m.sizey,
						1);
				state.m.add_bitmap(3, state.m.sizex, state.m.sizey,
						1);
				state.m.add_bitmap(4, state.m.sizex, state.m.sizey,
						1);

				// State keeps its own copy of the size; loadVectors later compares DGP headers
				// against these values.
				state.sizex = state.m.sizex;
				state.sizey = state.m.sizey;

				// The tessellation is resized to the new image.
				state.tess.reset(state.m.sizex, state.m.sizey);
				// a new image was loaded, all tools who requested this inform
				// are resized

				// zoom:

				double tempzoom = 1;
				// The zoom is the larger of the image-to-display ratios on the two axes, never
				// below 1. A 3000x2000 image on a 1000x800 display gives ratios 3.0 and 2.5, so
				// the zoom is 3.0; a 500x400 image keeps zoom 1.
				if (((double) state.m.sizex / (double) state.displx.intValue()) > tempzoom)
					tempzoom = ((double) state.m.sizex / (double) state.displx.intValue());
				if (((double) state.m.sizey / (double) state.disply.intValue()) > tempzoom)
					tempzoom = ((double) state.m.sizey / (double) state.disply.intValue());
				if (tempzoom < 1)
					tempzoom = 1;

				// The view is centred on the image before the zoom is applied.
				state.updatePan(state.m.sizex / 2, (state.m.sizey / 2));
				state.updateZoom(tempzoom);
				// The path is set only after every allocation succeeded, so isImageOpened turns
				// true only once the image is fully loaded. Vectors stay "", which loadVectors
				// relies on after reloading an image.
				setImage(imageFileName);

				changing = false;
				state.gui.stop_wait_loadImg();

				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(0);

			} else if (imageOpened) { // close vector and image

				// close image + vector
				state.close();
				// now call again the function to load the image
				return loadImage(imageFileName);

			} else { // !imageOpened, so !vectorOpened
				// this can't happen
				changing = false;
				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(2);
			}
			
		
		} catch (Exception e) {
			return new ProjectReturnValue(2);

		}
	}

	// -----------------------------------------------------------------------------
	// load vector
	public ProjectReturnValue loadVectors(String vectorFileName) {
		// A missing file fails with status 2 and changes nothing.
		if (!(new File(vectorFileName).exists()))
			return new ProjectReturnValue(2);

		boolean imageOpened = isImageOpened();
		// Counts as open only if a .dgp path is recorded, not just an image whose local edges
		// exist.
		boolean vectorOpened = isVectorOpened() && !getVectors().equals(""); // a .dgp already loaded, not only the local edges
		String prevImage, prevVectors;
		prevImage = getImage();
		prevVectors = getVectors();

		DGPHeader header;

		// With nothing open, the vectors are shown on a blank canvas sized from the DGP header.
		if (!imageOpened && !vectorOpened) {

			changing = true;

			setImage("");
			setVectors("");
			String fn = vectorFileName;

			state.log("Open vectors:" + fn);

			// A null header means the file could not be read; the previous paths are restored and
			// status 2 is returned.
			header = DGPHeader.readHeader(vectorFileName);
			if (header == null) {

				setImage(prevImage);
				setVectors(prevVectors);

				changing = false;
				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(2);
			}

			// need to allocate memory for the image and other components
			state.gui.start_wait_loadVectors();
			// Bitmap 0 is allocated with 3 as its last argument and bitmaps 1 to 4 with 1. fill(0)
			// clears them, and the sizes are then copied from the header, because no image file
			// supplies them here.
			state.m.add_bitmap(0, header.sizex, header.sizey, 3);
			state.m.add_bitmap(1, header.sizex, header.sizey, 1);
			state.m.add_bitmap(2, header.sizex, header.sizey, 1);
			state.m.add_bitmap(3, header.sizex, header.sizey, 1);
			state.m.add_bitmap(4, header.sizex, header.sizey, 1);
			state.m.fill(0);
			state.m.sizex = header.sizex;
			state.m.sizey = header.sizey;
			state.sizex = state.m.sizex;
			state.sizey = state.m.sizey;
			state.tess.reset(state.m.sizex, state.m.sizey);

			// A return of 1 from graphM.load is treated as failure. The graph is loaded into
			// bitmap 1, which is subsampled afterwards.
			if (state.graphM.load(vectorFileName, state.m.b[1]) == 1) {
				state.gui.stop_wait_loadVectors();
				setImage(prevImage);
				setVectors(prevVectors);
				changing = false;

				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(2);
			}
			state.m.b[1].subSample();
			// Layers are reset and the graph manager is handed the state once the load has
			// succeeded.
			state.layers.resetLayers();
			state.graphM.setState(state);
			// zoom:
			state.updatePan(state.m.sizex / 2, (state.m.sizey / 2));
			// The zoom fit is the same as in loadImage: the largest axis ratio of canvas to
			// display, at least 1.
			double tempzoom = 1;
			if (((double) state.m.sizex / (double) state.displx.intValue()) > tempzoom)
				tempzoom = ((double) state.m.sizex / (double) state.displx.intValue());
			if (((double) state.m.sizey / (double) state.disply.intValue()) > tempzoom)
				tempzoom = ((double) state.m.sizey / (double) state.disply.intValue());
			if (tempzoom < 1)
				tempzoom = 1;
			state.updateZoom(tempzoom);

			// loadProject calls updateShowVectors to switch the display either way, so it acts as
			// a toggle and is called only when the display is off.
			if (!state.showVectors)
				state.updateShowVectors();

			// Only the vectors path records the new file; the image path keeps its previous value.
			setImage(prevImage);
			setVectors(vectorFileName);

			changing = false;
			state.gui.stop_wait_loadVectors();
			state.quabenex.redisplay_restart();
			return new ProjectReturnValue(0);
		} else if (imageOpened && !vectorOpened) {

			// *******************
			// vetors only
			// *******************

			String fn = vectorFileName;

			// With an image open and no .dgp file loaded yet, the vectors are laid over the
			// current image, but only if their header size matches.
			state.log("Open vectors:" + fn);

			header = DGPHeader.readHeader(vectorFileName);
			if (header == null) {

				setImage(prevImage);
				setVectors(prevVectors);

				changing = false;
				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(2);
			}

			// The expected header size is the image size plus 16, rounded up to a multiple of 16.
			// A width of 1000 gives 1016, whose remainder is 8, so 8 more makes 1024. A width of
			// 1024 gives 1040, already a multiple, so it stays.
			int header_expected_x = 16 + state.sizex;
			if (header_expected_x % 16 != 0)
				header_expected_x += 16 - state.sizex % 16;
			int header_expected_y = 16 + state.sizey;
			if (header_expected_y % 16 != 0)
				header_expected_y += 16 - state.sizey % 16;

			// On a size mismatch the file is rejected with a log entry and status 2, and the open
			// image is kept as it was.
			if (header.sizex != header_expected_x
					|| header.sizey != header_expected_y) {

				state.log("Cannot import vectors: different size!" + header.sizex
						+ " " + header.sizey + " " + header_expected_x + " "
						+ header_expected_y + " ");

				setImage(prevImage);
				setVectors(prevVectors);

				changing = false;
				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(2);
			}

			// The wait indicator starts only after all header checks have passed, so early exits
			// never need to stop it.
			state.gui.start_wait_loadVectors();
			if (state.graphM.load(vectorFileName, state.m.b[1]) == 1) {
				setImage(prevImage);
				setVectors(prevVectors);

				changing = false;

				state.gui.stop_wait_loadVectors();
				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(2);
			}

			// resample background;
			state.m.b[1].subSample();
			// Layers are reset and state is set after the graph has loaded, as in the first
			// branch.
			state.layers.resetLayers();
			state.graphM.setState(state);

			// The current pan position is re-applied rather than the view being recentred, and the
			// zoom is left as it was.
			state.updatePan(state.posx1, state.posy1);
			setImage(prevImage);
			setVectors(vectorFileName);
			// Adding vectors to an open image clears the dirty flag.
			state.updateDirtyProject(false);
			changing = false;

			if (!state.showVectors)
				state.updateShowVectors();

			state.gui.stop_wait_loadVectors();
			state.quabenex.redisplay_restart();
			return new ProjectReturnValue(0);

		} // *** end (no vector opened)

			// vector opened, but no image
		else if (!imageOpened && vectorOpened) {
			// With vectors recorded but no image, the current project is closed and the load is
			// retried by recursion.
			state.close(); // close the current project
			state.quabenex.redisplay_restart();
			return loadVectors(vectorFileName);
		}// if no image opened ends here

		else { // vectore opened and image opened

			// Both an image and a .dgp file are open, so the new vectors replace the old ones.
			changing = true;

			// verify vector size corresponds to the image

			DGPHeader h = DGPHeader.readHeader(vectorFileName);
			if (h == null) {
				changing = false;
				state.quabenex.redisplay_restart();
				return new ProjectReturnValue(2);
			}

			int header_expected_x = 16 + state.sizex;
			if (header_expected_x % 16 != 0)
				header_expected_x += 16 - state.sizex % 16;
			int header_expected_y = 16 + state.sizey;
			if (header_expected_y % 16 != 0)
				header_expected_y += 16 - state.sizey % 16;

			// On a size mismatch the open project is closed, and the load is delegated to
			// state.loadVectors rather than to this method.
			if (h.sizex != header_expected_x || h.sizey != header_expected_y) {
				changing = false;

				state.close();
				state.quabenex.redisplay_restart();
				return state.loadVectors(vectorFileName);

			} else {
				// On a size match the image is reloaded from its recorded path, dropping the old
				// vectors. A successful loadImage leaves vectors "", so the second loadVectors
				// call takes the image-only branch and does not recurse here again.
				String tempImagename = prevImage;

				changing = false;

				state.close();
				state.quabenex.redisplay_restart();

				// load the image
				ProjectReturnValue r = loadImage(tempImagename);
				if (r.status != 0) {
					return r;
				}
				// if no error aplay new vectors
				r = loadVectors(vectorFileName);
				return r;
			}

		}
	}

	// -----------------------------------------------------------------------------
	// load project

	/** A project that can't be loaded whole is closed, its load ended; returns r */
	private ProjectReturnValue abortLoadProject(ProjectReturnValue r) {
		// The dirty flag is cleared before state.close(). internalSaveProject(true) shows its save
		// prompt only while state.dirtyProject is set, so a half-loaded project is not offered for
		// saving if close reaches it.
		state.updateDirtyProject(false);
		state.close();
		setImage("");
		setProject("");
		setVectors("");
		changing = false;
		state.quabenex.redisplay_restart();
		// Pairs with the operationStartLoadProject call at the start of loadProject.
		state.operationEndLoadProject();
		return r;
	}
	
	/**
	 * Closes the current project, then reads the zipped XML. It resolves the image path, searching
	 * for the image if it has moved, and loads the image. It then restores tools, undo history and
	 * view settings into State, and records the project in the recently used list. Every return
	 * path calls operationEndLoadProject.
	 */
	public ProjectReturnValue loadProject( String projectFileName) {

		File projectFile = new File(projectFileName);
		state.operationStartLoadProject(projectFile.getName());

	  String fn;
	  // Set when the image had to be found somewhere other than its recorded path; it marks the
	  // project dirty at the end so that the new path gets saved.
	  boolean filesearched=false;
	  

			// close prev project (with save query)
			state.close();

			// OK, now we can load the new one
			changing = true;
			
			fn = projectFileName;
			

			ProjectFileManager temp = null;
			state.log("Loading project from: "+fn);


			//read the file and extract its content
			 //open settings file for input 
			ZipInputStream zis = null; 
			String tempImage="";
			String tempProject="";
			//check if file project exist
			File file = new File(fn);
			Element projectRoot;
			String projectVersion = null;
			  // Only the first zip entry is read, whatever its name, and it is parsed as the
			  // project XML.
			  try { 
				  
				    //wrap a zip input stream to read zip content and then parse xml 
					zis=new ZipInputStream(new FileInputStream(file)); 
					//first entry is the xml file associated with project (moreover there is only one entry in each project file)
					zis.getNextEntry();
					//Create default XML parser
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance(); 
					// DOCTYPE declarations are refused and entity references are not expanded, so
					// any document containing a DOCTYPE fails to parse and is reported as
					// corrupted content.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					dbf.setExpandEntityReferences(false);
					//instatiate an xmldocument
					DocumentBuilder db = dbf.newDocumentBuilder(); 
					//parse the content of the file to a new element
					projectRoot = db.parse (zis).getDocumentElement();
				} catch (FileNotFoundException fnf) {
					// Each failure to open or parse is reported through corruptedProjectFile with
					// its own category. Each one clears changing, ends the load operation and
					// returns status 2.
					state.log("Warning: settings file not found " + fn); 
					state.corruptedProjectFile(file,ProblemNotificationListener.NotificationError.FileNotFound);
					changing = false;
					state.quabenex.redisplay_restart();
					state.operationEndLoadProject();
					return new ProjectReturnValue(2); 
				} catch (IOException io) { 
					//settings file access problem is also to be taken into account; 
					state.log("Warning: settings file read error " + fn); 
					state.corruptedProjectFile(file,ProblemNotificationListener.NotificationError.IO);
					changing = false;
					state.quabenex.redisplay_restart();
					state.operationEndLoadProject();
					return new ProjectReturnValue(2);}
				//these two are a bit more serious, data won't be loaded!
				catch (ParserConfigurationException pce) {
					state.log("Warning: Impossible to load settings from " + fn);
					state.corruptedProjectFile(file,ProblemNotificationListener.NotificationError.CorruptedContent);
					changing = false;
					state.quabenex.redisplay_restart();
					state.operationEndLoadProject();
					return new ProjectReturnValue(2);}
				catch (SAXException se) {
					state.log("Warning: Impossible to load settings from " + fn); 
					state.corruptedProjectFile(file,ProblemNotificationListener.NotificationError.CorruptedContent);
					changing = false;
					state.quabenex.redisplay_restart();
					state.operationEndLoadProject();
					return new ProjectReturnValue(2);}
				//extract project version
				try {
					// getAttribute returns an empty string when the attribute is absent, and the
					// value is passed on to HistoryList.
					projectVersion = projectRoot.getAttribute("version");
					//no catch as the project will support the situation in which project version is not available
				} catch (Exception e) {}

			

				state.log("Project version:"+projectVersion);

				try{
				
				    // A missing tag or an empty element makes item(0) or getFirstChild() null; the
				    // resulting exception is caught below and reported as corrupted. Paths are
				    // joined as dir + DIR_SEPARATOR + name, so "/data" and "a.jpg" give "/data" +
				    // separator + "a.jpg".
				    String  imageDir = projectRoot.getElementsByTagName("imageDir").item(0).getFirstChild().getNodeValue(); 
				    String  imageName = projectRoot.getElementsByTagName("imageName").item(0).getFirstChild().getNodeValue(); 
				    String  projectDir = projectRoot.getElementsByTagName("projectDir").item(0).getFirstChild().getNodeValue(); 
				    String  projectName = projectRoot.getElementsByTagName("projectName").item(0).getFirstChild().getNodeValue(); 
				   
					//building the complete pathnames
				    if( imageDir!=null){tempImage=imageDir + ApplicationConstants.DIR_SEPARATOR + imageName;}
				    else{tempImage=imageName;}
				    
				    if(projectDir!=null){tempProject=projectDir + ApplicationConstants.DIR_SEPARATOR + projectName;}
				    else{tempProject=projectName;}
				    
				    } catch( Exception e){
				    	state.corruptedProjectFile(file,ProblemNotificationListener.NotificationError.CorruptedContent);
				    	changing = false;
				    	state.quabenex.redisplay_restart();
				    	state.operationEndLoadProject();
				    	return new ProjectReturnValue(2);
				}
			 					
			//if image is not specified the project is considered corrupted
			if (tempImage.equals("")) {
				changing = false;
				state.quabenex.redisplay_restart();
				state.operationEndLoadProject();
				return new ProjectReturnValue(2);
			}
				
			//case file image was not found, we search it in several other directories
			file = new File(tempImage);
			if (!file.exists()) {
				//looking in the same dir
				tempImage=(new File(projectFileName)).getParent()+ApplicationConstants.DIR_SEPARATOR+file.getName();
			    file = new File(tempImage);
			    if( !file.exists()){

						// On macOS the native dialog is limited to .jpg and .jpeg names.
						if (OS.isMacOSX()) {
							java.awt.FileDialog fileDialog = new java.awt.FileDialog(Loader.mainFrame);
							fileDialog.setTitle(Language.OpenImg);
							fileDialog.setFilenameFilter(new MyFilenameFilter(".jpg",".jpeg"));
							fileDialog.setMode(java.awt.FileDialog.LOAD);
							fileDialog.setVisible(true);
							if (fileDialog.getFile() != null) {
								file = new File(fileDialog.getDirectory()
										+ fileDialog.getFile());
							}
						} else {
			    	// The chooser uses the locale of the chosen language, starts in the remembered
			    	// directory, and preselects the missing file's name.
			    	JFileChooser fc = new JFileChooser();
					fc.setLocale(new Locale(VisualConstants.ChosenLanguage.name()));

					// Set Current Directory
					
					fc.setCurrentDirectory(new File(state.applicationSettings.currDir));

					fc.setDialogTitle(Language.OpenImg);
					fc.setMultiSelectionEnabled(false);
					fc.setSelectedFile(new File(file.getName()));

					// This frame is never shown; it only parents the dialog so that the dialog
					// carries the folder-picture icon.
					JFrame onlyForIcon = new JFrame();
					onlyForIcon.setIconImage(ImageIconRetreiver
							.getImageFromIcon("/Quabenex/Icons/icons/folder_picture.png"));

					// Add a custom file filter and disable the default
					// (Accept All) file filter.
					fc.setFileFilter(new ImageFileChooserFilter());
					
					// Listeners are told about the missing image before the dialog opens.
					state.missingImageFile(file,projectFile);					//open the image
					int returnVal = fc.showOpenDialog(onlyForIcon);
					// On approval the chooser's directory becomes the remembered current
					// directory.
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						//salvo l'attuale directory
						state.applicationSettings.currDir = fc
								.getCurrentDirectory().getPath();

						file = fc.getSelectedFile();
					}
			    }			// No image found abort the whole operation of project
			    // If the dialog was cancelled, file still names the missing path, so it does not
			    // exist and the load ends with status 2.
			    if( !file.exists()){
				changing = false;
				state.quabenex.redisplay_restart();
				state.operationEndLoadProject();

				return new ProjectReturnValue(2);
			    }else{
			    	tempImage=file.getPath();
			    	filesearched=true;
			    }
			    } else {
			    	// The image was found in the project folder instead of its recorded place, so
			    	// the project is marked dirty to record the new path.
			    	filesearched=true;
			    }
			} else {
				filesearched=false; // found where the project says: nothing to save
			}
			
			// A temporary instance receives the saved settings, so this manager's fields are not
			// overwritten by setElement. Its constructor reassigns the static state to the same
			// object.
			temp = new ProjectFileManager(state);

				// loadImage clears the vectors path; this method never reads the vectorsDir or
				// vectorsName entries.
				ProjectReturnValue r = loadImage(tempImage);
				if (r.status != 0) {
					return abortLoadProject(r);
				}

			// Layers are reset before the undo history is installed into the current layer below.
			state.layers.resetLayers();
			// read data from pro and update temporary variables
			
			try{
				// setElement catches and reports its own parse errors. A bad "this" block
				// therefore leaves temp partly filled and loading continues; this catch sees only
				// exceptions raised outside setElement, such as a failed cast.
				temp.setElement(projectFile, (Element)projectRoot.getElementsByTagName("this").item(0));}  catch( Exception e){
					state.corruptedProjectFile(file,ProblemNotificationListener.NotificationError.CorruptedContent);
					return abortLoadProject(new ProjectReturnValue(2));
				}
			
				try{
					Element stateElement;
					//loading tool settings
					stateElement = (Element)projectRoot.getElementsByTagName("state").item(0);
					// Each tool is rebuilt from its own element under "state", and the history
					// receives the project version. Any exception aborts the whole load and closes
					// the project.
					state.panTool=new PanTool(projectFile,(Element)stateElement.getElementsByTagName("panTool").item(0)); 
					state.trueEdgeTool=new TrueEdgeTool(projectFile,(Element)stateElement.getElementsByTagName("trueEdgeTool").item(0)); 
					state.bezierTool=new BezierTool(projectFile,(Element)stateElement.getElementsByTagName("bezierTool").item(0)); 
					state.editBezierTool=new EditBezierTool(projectFile,(Element)stateElement.getElementsByTagName("editBezierTool").item(0)); 
					state.pathTool=new PathTool(projectFile,(Element)stateElement.getElementsByTagName("pathTool").item(0)); 
					state.localTool=new LocalTool(projectFile,(Element)stateElement.getElementsByTagName("localTool").item(0)); 
					state.layers.getCurrentLayer().setHistory(new HistoryList(projectVersion, projectFile,(Element)stateElement.getElementsByTagName("undo_history").item(0)));					
				} catch( Exception e){
					state.corruptedProjectFile(file,ProblemNotificationListener.NotificationError.CorruptedContent);
					return abortLoadProject(new ProjectReturnValue(2));
				}
				
			//now all data is read and available, project can be updated
			state.updateTool(state.panTool,0,false,false);


			// The saved settings are pushed into State, with the pan applied before the zoom as in
			// the load methods.
			state.updateWorkMode(temp.currentMode);
			state.updateInvertSelection(temp.invertSelection);
			state.updatePan(temp.posx1, temp.posy1);
			state.updateZoom(temp.zoom);
			// Blend mode 4 is set with false here, and the state's own transparencyMode is
			// re-applied with true once the history has been recalculated.
			state.updateShowBlendMode(4, false);
			state.updateSelection(temp.showSelection);
			// updateShowVectors is a toggle, so it is called only when the saved and current
			// display states differ.
			if (temp.showVectors && !state.showVectors)
				state.updateShowVectors();
			else if (!temp.showVectors && state.showVectors)
				state.updateShowVectors();
			
			state.updateAlphaVectors(temp.intensityVector);
			// The stored button value selects precise mode: 0 turns it on, 1 turns it off.
			if (temp.button_cost_shortestp == 0)
				state.updatePrecise(true);
			if (temp.button_cost_shortestp == 1)
				state.updatePrecise(false);
			state.updateGaussContractExpand(temp.sigma, temp.contractExpand);
			state.updateDisplayUndoList();
			state.updateMultiresolution(temp.multires);
			// The history's display and area caches are rebuilt after the multiresolution level
			// and history are in place.
			state.layers.getCurrentLayer().history().recalc_visualizzazione();
			state.layers.getCurrentLayer().history().recalc_aree();
			state.updateShowBlendMode(state.transparencyMode, true);

			// The project path becomes the file actually opened, not the recorded projectDir and
			// projectName, so a moved project is saved where it was opened.
			tempProject=projectFileName;
			
			setProject(tempProject);
			setImage(tempImage);
			
			// The project is dirty only if the image was found in a new place.
			state.updateDirtyProject(filesearched);
			
			changing = false;
			state.quabenex.redisplay_restart();
			
			state.operationEndLoadProject();
			
			//add this project to LRU
		    String nome= (new File(projectFileName)).getName();
			// The recently used list is keyed by the file name without its last extension:
			// "/p/scan.v2.dap" gives "scan.v2".
			int idx = nome.lastIndexOf('.');
			if(idx>=0) nome = nome.substring(0, idx);
			state.applicationSettings.addLRU(nome, projectFileName);
			return new ProjectReturnValue(0);					

		
	}

	// -----------------------------------------------------------------------------
	public ProjectReturnValue loadImageAndVectors(String imageFileName,
			String vectorFileName) {
		// given a corresponding image and vector load it

		state.close();
		changing = true;
		// loadImage clears changing itself, and vectors are loaded only after the image has
		// succeeded. Any failure of either step is returned as status 2.
		ProjectReturnValue result = loadImage(imageFileName);
		if (result.status == 0) {
			result = loadVectors(vectorFileName);
			if (result.status == 0) {
				changing = false;
				state.quabenex.redisplay_restart();
				return result;
			}
		}
		changing = false;
		return new ProjectReturnValue(2);
	}

	// ***************************
	// save image, vector, project
	// ***************************

	// save project
	ProjectReturnValue internalSaveProject(boolean checkDirty) {

		// With checkDirty false, the code saves unconditionally. With checkDirty true, a clean
		// project is not saved, and a dirty one asks Yes/No/Cancel. Cancel returns 1 so that close
		// can stop; closing the dialog matches no branch and leaves shouldSave true.
		boolean shouldSave = true;

		// if check is true check also if it is dirty before prompting
		// the user for the new name
		if (checkDirty) {
			if (state.dirtyProject) {

			int n = MyJOptionPane.showConfirmDialog(state.gui, Language.projectNotSaved + "\n" + Language.saveProject, Language.warning,
					JOptionPane.YES_NO_CANCEL_OPTION);

			if (n == JOptionPane.YES_OPTION) {
				shouldSave = true;
			} else if (n == JOptionPane.NO_OPTION) {
				shouldSave = false;
			} else if (n == JOptionPane.CANCEL_OPTION) {
				return new ProjectReturnValue(1);
			}

			} else {
				shouldSave = false;
			}
		}

		if (shouldSave) {
			// A known project path is saved directly. Otherwise a name is asked for; if that is
			// cancelled, 0 is returned and nothing is written.
			if (!project.equals(""))
				return saveProjectAs(project);

			String temp = getProjectName();
			if (temp != null) {
				project = temp;
				return saveProjectAs(project);
			}
		}

		return new ProjectReturnValue(0);

	}

	public ProjectReturnValue saveProject() {
		return internalSaveProject(false); // called by user wants dialog to
											// come always
	}

	public ProjectReturnValue saveProjectAs(String projectName) {

		// The dirty flag is cleared up front and set back only if the write fails.
		state.updateDirtyProject(false);

		// no ProjectFileName? Call the other function (saveprojectas always
		// want the name)
		if (projectName == null) {
			// With no name given, this goes through internalSaveProject, which saves to the
			// current project path or asks for one.
			return internalSaveProject(false);
		}

		state.log("save project:" + projectName);

		File tempFile = new File(projectName);
		// The project path and the recently used entry are updated before writing, so they stay
		// changed even if the write fails.
		project = projectName;
		int index;
		String nome = tempFile.getName();
		index = nome.lastIndexOf('.');
		if (index >= 0) nome = nome.substring(0, index);
		state.applicationSettings.addLRU(nome, tempFile.getAbsolutePath());

		// Update values to the current state
		currentInternalState = state.currentTool.getInternalStatus();
		currentTool = state.currentTool.getID();
		currentMode = state.currentQuabenexMode;
		invertSelection = state.layers.getCurrentLayer().selection().invertSelection;
		posx1 = state.posx1;
		posy1 = state.posy1;
		zoom = state.zoom;
		showSelection = state.showSelection;
		showVectors = state.showVectors;
		intensityVector = state.intensityVector;
		button_cost_shortestp = state.button_cost_shortestp;
		sigma = state.sigma;
		contractExpand = state.contractExpand;
		multires = state.graphM.getLevel();
			

		// project creation
		state.log("Writing project to: " + projectName);
		
		// The layout is a root "project" element (version "1.1") holding the image, project and
		// vector dir/name pairs, a "this" element, and a "state" element with the tools and the
		// undo history.
		Element element;
        Document projectXmlDocument = new DocumentImpl(); 
        //Create root
		   Element root = projectXmlDocument.createElement("project");
		   root.setAttribute("version", "1.1");
		   projectXmlDocument.appendChild(root);
		   tempFile=new File(image);
		   //write image and project names
		   element = projectXmlDocument.createElement("imageDir");
		   element.setAttribute("type","String");
		   element.appendChild(projectXmlDocument.createTextNode(tempFile.getParent()));
		   root.appendChild(element);
		   element = projectXmlDocument.createElement("imageName");
		   element.setAttribute("type","String");
		   element.appendChild(projectXmlDocument.createTextNode( tempFile.getName()));
		   root.appendChild(element);
		   tempFile=new File(project);
		   element = projectXmlDocument.createElement("projectDir");
		   element.setAttribute("type","String");
		   element.appendChild(projectXmlDocument.createTextNode(tempFile.getParent()));
		   root.appendChild(element);
		   element = projectXmlDocument.createElement("projectName");
		   element.setAttribute("type","String");
		   element.appendChild(projectXmlDocument.createTextNode( tempFile.getName()));
		   root.appendChild(element);
		   //write projected vector names
		   tempFile=new File(vectors);
		   element = projectXmlDocument.createElement("vectorsDir");
		   element.setAttribute("type","String");
		   element.appendChild(projectXmlDocument.createTextNode(tempFile.getParent()));
		   root.appendChild(element);
		   element = projectXmlDocument.createElement("vectorsName");
		   element.setAttribute("type","String");
		   element.appendChild(projectXmlDocument.createTextNode( tempFile.getName()));
		   root.appendChild(element);
		   //other project settings
		   element = projectXmlDocument.createElement("this");
		   element.setAttribute("type","ProjectFileManager");
		   root.appendChild(this.getElement(projectXmlDocument, element));
		   //state setting
		   Element stateContainer=projectXmlDocument.createElement("state");
		   stateContainer.setAttribute("type","State" );
		   // writing all the tools settings
		   element = projectXmlDocument.createElement("panTool");
		   element.setAttribute("type","PanTool");
		   stateContainer.appendChild(state.panTool.getElement(projectXmlDocument, element));
		   element = projectXmlDocument.createElement("trueEdgeTool");
		   element.setAttribute("type","TrueEdgeTool");
		   stateContainer.appendChild(state.trueEdgeTool.getElement(projectXmlDocument, element));
		   element = projectXmlDocument.createElement("bezierTool");
		   element.setAttribute("type","BezierTool");
		   stateContainer.appendChild(state.bezierTool.getElement(projectXmlDocument, element));
		   element = projectXmlDocument.createElement("editBezierTool");
		   element.setAttribute("type","EditBezierTool");
		   stateContainer.appendChild(state.editBezierTool.getElement(projectXmlDocument, element));
		   element = projectXmlDocument.createElement("pathTool");
		   element.setAttribute("type","PathTool");
		   stateContainer.appendChild(state.pathTool.getElement(projectXmlDocument, element));
		   element = projectXmlDocument.createElement("localTool");
		   element.setAttribute("type","LocalTool");
		   stateContainer.appendChild(state.localTool.getElement(projectXmlDocument, element));
		   element = projectXmlDocument.createElement("undo_history");
		   element.setAttribute("type","HistoryList");
		   stateContainer.appendChild(state.layers.getCurrentLayer().history().getElement(projectXmlDocument, element));
		   
		   root.appendChild(stateContainer);
		   boolean written = false;
			try { 
				// The archive holds a single entry, "project"; the loader reads only the first
				// entry.
				ZipOutputStream zos=new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(projectName))); 
				//create zip entry
				ZipEntry ze = new ZipEntry("project");
				//add zip file
				zos.putNextEntry(ze);
				//use dom3 interface to serialize file
				DOMImplementationLS factory; 
				LSSerializer serializer;
				LSOutput output; 
				factory = (DOMImplementationLS) projectXmlDocument.getImplementation(); 
				serializer = factory.createLSSerializer(); 
				//with pretty printing
				serializer.getDomConfig().setParameter("format-pretty-print", Boolean.TRUE);
				//create an output directed to zipoutputsteam
				output =  factory.createLSOutput(); 
				// The serializer writes the XML bytes straight into the open zip entry.
				output.setByteStream(zos);
				//serialize document root with Exception managment.
				serializer.write(projectXmlDocument.getDocumentElement(), output);
				//zip stream flush and close
				zos.close();
				// written becomes true only after close() has finished the zip and flushed the
				// underlying streams.
				written = true;
				} 
			//various exceptions can be thrown, notification is just written in log file
			catch (FileNotFoundException fnf) {
				state.log("Warning: Impossible to access file " + projectName); 
				}
			catch (IOException io) {
				state.log("Warning: Impossible to write to file " + projectName);
				}
			catch (DOMException de) {
				state.log("Warning: Impossible to write to file " + projectName); 
				}
			catch (LSException le) {
				state.log("Warning: Impossible to write to file " + projectName);
				}

			// A failed write marks the project dirty again and returns 2.
			if (!written) {
				state.updateDirtyProject(true);
				return new ProjectReturnValue(2);
			}
			return new ProjectReturnValue(0);


	}

	// =========================================================================
	// CLOSE functions
	// -------------------------------------------------------------------------
	public ProjectReturnValue close() {

		// r stays null unless a save query runs.
		ProjectReturnValue r = null;

		if (!isImageOpened() && !isVectorOpened()) {
			// nothing opened
		}
		if (isImageOpened() && !isVectorOpened()) {
		}

		if (!isImageOpened() && isVectorOpened()) {
			// close vectors
			r = internalSaveProject(true);

		}
		// When an image is open, internalSaveProject(true) offers to save a dirty project before
		// closing.
		if (isImageOpened() && isVectorOpened()) {
			// close image and vector
			r = internalSaveProject(true);
		}

		// Any non-zero status is passed up: 1 when the user cancelled, 2 when the save failed. The
		// caller can then stop closing.
		if (r != null && r.status != 0) {
			return r;
		}

		return new ProjectReturnValue(0);

	}

	/**
	 * changing is raised while the three paths are cleared; afterwards isImageOpened reports
	 * false.
	 */
	public void finalize_close() {

		changing = true;

		setProject("");
		setImage("");
		setVectors("");
		changing = false;
	}

	// ProjectListener Implemetation
	public void loadProjectStarted() {
		// Nothing to do
	}

	public void loadProjectCompleted() {
	}

	/**
	 * Appends one child per field to elementToFill, each with a type attribute and the value as
	 * text; for example, a zoom of 2.5 becomes a "zoom" element with type "float" and text "2.5".
	 * setElement finds them by tag name, so their order does not matter. The image, vector and
	 * project paths are split into a parent directory and a file name.
	 */
	@Override
	public Element getElement(Document master,Element elementToFill) {
		 Element element;
		 //store where the image
		  File file;
		   file = new File(image);
		   element = master.createElement("imageDir");
		   element.setAttribute("type","String");
		   element.appendChild(master.createTextNode(file.getParent()));
		   elementToFill.appendChild(element);
		   element = master.createElement("imageName");
		   element.setAttribute("type","String");
		   element.appendChild(master.createTextNode( file.getName()));
		   elementToFill.appendChild(element);
		 //store associated vector name
		   file = new File(vectors);
		   element = master.createElement("vectorsDir");
		   element.setAttribute("type","String");
		   element.appendChild(master.createTextNode(file.getParent()));
		   elementToFill.appendChild(element);
		   element = master.createElement("vectorsName");
		   element.setAttribute("type","String");
		   element.appendChild(master.createTextNode( file.getName()));
		   elementToFill.appendChild(element);
		   //save also project name
		   file = new File(project);
			   element = master.createElement("projectDir");
			   element.setAttribute("type","String");
			   element.appendChild(master.createTextNode(file.getParent()));
			   elementToFill.appendChild(element);
			   element = master.createElement("projectName");
			   element.setAttribute("type","String");
			   element.appendChild(master.createTextNode( file.getName()));
			   elementToFill.appendChild(element);
		   //save all other settings
		   element = master.createElement("changing");
		   element.setAttribute("type","boolean");
		   element.appendChild(master.createTextNode(Boolean.toString(changing)));
		   elementToFill.appendChild(element);
		   element = master.createElement("statoSelezione");
		   element.setAttribute("type","int");
		   element.appendChild(master.createTextNode(Integer.toString(statoSelezione)));
		   elementToFill.appendChild(element);
		   element = master.createElement("invertSelection");
		   element.setAttribute("type","boolean");
		   element.appendChild(master.createTextNode(Boolean.toString(invertSelection)));
		   elementToFill.appendChild(element);
		   element = master.createElement("multires");
		   element.setAttribute("type","int");
		   element.appendChild(master.createTextNode(Integer.toString(multires)));
		   elementToFill.appendChild(element);
		   element = master.createElement("posx1");
		   element.setAttribute("type","double");
		   element.appendChild(master.createTextNode(Double.toString(posx1)));
		   elementToFill.appendChild(element);
		   element = master.createElement("posy1");
		   element.setAttribute("type","double");
		   element.appendChild(master.createTextNode(Double.toString(posy1)));
		   elementToFill.appendChild(element);
		   element = master.createElement("zoom");
		   element.setAttribute("type","float");
		   element.appendChild(master.createTextNode(Float.toString(zoom)));
		   elementToFill.appendChild(element);
		   element = master.createElement("showVectors");
		   element.setAttribute("type","boolean");
		   element.appendChild(master.createTextNode(Boolean.toString(showVectors)));
		   elementToFill.appendChild(element);
		   element = master.createElement("showSelection");
		   element.setAttribute("type","boolean");
		   element.appendChild(master.createTextNode(Boolean.toString(showSelection)));
		   elementToFill.appendChild(element);
		   element = master.createElement("intensityVector");
		   element.setAttribute("type","float");
		   element.appendChild(master.createTextNode(Float.toString(intensityVector)));
		   elementToFill.appendChild(element);
		   element = master.createElement("button_cost_shortestp");
		   element.setAttribute("type","int");
		   element.appendChild(master.createTextNode(Integer.toString(button_cost_shortestp)));
		   elementToFill.appendChild(element);
		   element = master.createElement("sigma");
		   element.setAttribute("type","float");
		   element.appendChild(master.createTextNode(Float.toString(sigma)));
		   elementToFill.appendChild(element);
		   element = master.createElement("contractExpand");
		   element.setAttribute("type","float");
		   element.appendChild(master.createTextNode(Float.toString(contractExpand)));
		   elementToFill.appendChild(element);
		   element = master.createElement("scale");
		   element.setAttribute("type","float");
		   element.appendChild(master.createTextNode(Float.toString(scale)));
		   elementToFill.appendChild(element);
		   element = master.createElement("currentMode");
		   element.setAttribute("type","int");
		   element.appendChild(master.createTextNode(Integer.toString(currentMode)));
		   elementToFill.appendChild(element);
		   element = master.createElement("currentTool");
		   element.setAttribute("type","String");
		   element.appendChild(master.createTextNode(currentTool));
		   elementToFill.appendChild(element);
		   element = master.createElement("currentInternalState");
		   element.setAttribute("type","int");
		   element.appendChild(master.createTextNode(Integer.toString(currentInternalState)));
		   elementToFill.appendChild(element);			    
		return elementToFill;
	}
	/**
	 * Reads every field written by getElement from the given element. Any missing tag or
	 * unparsable number throws; the exception is caught and reported through corruptedProjectFile.
	 * Fields parsed before the failure keep their new values and later ones keep their old values.
	 * The vectors path is not restored.
	 */
	@Override
	public void setElement(File projectFile,Element element) {
		String projectVersion = null;
		try{
			 //recover images and vectors related to the project
				String  imageDir = element.getElementsByTagName("imageDir").item(0).getFirstChild().getNodeValue(); 
				String  projectDir = element.getElementsByTagName("projectDir").item(0).getFirstChild().getNodeValue(); 
			    String  imageName = element.getElementsByTagName("imageName").item(0).getFirstChild().getNodeValue(); 
			    String  projectName = element.getElementsByTagName("projectName").item(0).getFirstChild().getNodeValue(); 
				changing= Boolean.parseBoolean(element.getElementsByTagName("changing").item(0).getFirstChild().getNodeValue());
				statoSelezione=Integer.parseInt(element.getElementsByTagName("statoSelezione").item(0).getFirstChild().getNodeValue());
				invertSelection=Boolean.parseBoolean(element.getElementsByTagName("invertSelection").item(0).getFirstChild().getNodeValue());
				multires=Integer.parseInt(element.getElementsByTagName("multires").item(0).getFirstChild().getNodeValue());
				// The positions are parsed as float and widened to double, although getElement
				// writes them with Double.toString.
				posx1=Float.parseFloat(element.getElementsByTagName("posx1").item(0).getFirstChild().getNodeValue());
				posy1=Float.parseFloat(element.getElementsByTagName("posy1").item(0).getFirstChild().getNodeValue());
				zoom=Float.parseFloat(element.getElementsByTagName("zoom").item(0).getFirstChild().getNodeValue());
				showVectors=Boolean.parseBoolean(element.getElementsByTagName("showVectors").item(0).getFirstChild().getNodeValue());
				showSelection=Boolean.parseBoolean(element.getElementsByTagName("showSelection").item(0).getFirstChild().getNodeValue());
				intensityVector=Float.parseFloat(element.getElementsByTagName("intensityVector").item(0).getFirstChild().getNodeValue());
				button_cost_shortestp=Integer.parseInt(element.getElementsByTagName("button_cost_shortestp").item(0).getFirstChild().getNodeValue());
				sigma=Float.parseFloat(element.getElementsByTagName("sigma").item(0).getFirstChild().getNodeValue());
				contractExpand=Float.parseFloat(element.getElementsByTagName("contractExpand").item(0).getFirstChild().getNodeValue());
				scale=Float.parseFloat(element.getElementsByTagName("scale").item(0).getFirstChild().getNodeValue());
				currentMode=Integer.parseInt(element.getElementsByTagName("currentMode").item(0).getFirstChild().getNodeValue());
				currentTool=element.getElementsByTagName("currentTool").item(0).getFirstChild().getNodeValue();
				currentInternalState=Integer.parseInt(element.getElementsByTagName("currentInternalState").item(0).getFirstChild().getNodeValue());
				// The image and project paths are rebuilt as dir + DIR_SEPARATOR + name from the
				// elements inside this element.
				if( imageDir!=null){image=imageDir + ApplicationConstants.DIR_SEPARATOR + imageName;}
			    else{image=imageName;}
			    if(projectDir!=null){project=projectDir + ApplicationConstants.DIR_SEPARATOR + projectName;}
			    else{project=projectName;}
			    
			} catch( Exception e){
				state.corruptedProjectFile(projectFile,ProblemNotificationListener.NotificationError.CorruptedContent);
			}
		
	}

}
