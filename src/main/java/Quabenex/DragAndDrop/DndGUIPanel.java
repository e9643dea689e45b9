/*
 * Hosts an OpenGL canvas that fills the panel, takes files dropped onto it and forwards its key
 * events to the application-wide listener. The drop handler reads the dropped files from one of
 * three transfer formats and turns them into a list of File objects. A lone .dap file leads to a
 * project load request on the State, and a lone .jpg file leads to an image load request. Any
 * other drop is filtered down to its jpg files, which are either sent one by one through
 * SendHandling or, if only one remains, loaded as an image.
 */
package Quabenex.DragAndDrop;

import Quabenex.Image.SendHandling;
import Quabenex.State;
import Quabenex.SwingControls.MyJOptionPane;

import lanraRo.ApplicationConstants;
import lanraRo.Language;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import com.jogamp.opengl.awt.GLCanvas;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class DndGUIPanel extends JPanel implements DropTargetListener, KeyListener{
	
	private State state = null;
	private GLCanvas canvasArea = null;
	/**
	 * Used only when a drop holds more than one jpg file, to send each one without a mask.
	 */
	private SendHandling sh = null;
	
	public DndGUIPanel(State state){
		this.state = state;
		
		sh = sh = new SendHandling(state); 
		addKeyListener(this);
		// The panel is its own drop listener and accepts copy drops only; the final true makes the
		// target active at once.
		new DropTarget(this, DnDConstants.ACTION_COPY, this, true);
		canvasArea = new GLCanvas();
		canvasArea.setMinimumSize(new java.awt.Dimension(0, 0)); // a heavyweight canvas would never shrink below its size when the dock panels appear
		// The canvas is the only child and stretches in both directions, starting from 524 by 86
		// and growing up to Short.MAX_VALUE.
		GroupLayout canvasPanelLayout = new GroupLayout(this);
		this.setLayout(canvasPanelLayout);
		canvasPanelLayout.setHorizontalGroup(
				canvasPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(canvasArea, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
		);
		canvasPanelLayout.setVerticalGroup(
				canvasPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(canvasArea, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE)
		);
		canvasArea.requestFocus();
	}
	
	public GLCanvas getCanvas(){
		return canvasArea;
	}

	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragOver(DropTargetDragEvent dte) {
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	@Override
	public void dragExit(DropTargetEvent dte) {
	}

	/**
	 * Formats are tried in this order: a native file list, then a plain string of URLs, then
	 * text/uri-list; a drop offering none of them leaves fileList null, so nothing is loaded.
	 */
	@Override
	public void drop(DropTargetDropEvent dtde) {
		File lastFileDrop=null;
		File lastFileDrop2=null;
		String action="";
		List<File> fileList = null;
		ArrayList<File> filteredFileList = new ArrayList<File>();
	    try
	    {
	      Transferable tr = dtde.getTransferable();

	      if (tr.isDataFlavorSupported( DataFlavor.javaFileListFlavor))
	      {
	        dtde.acceptDrop(DnDConstants.ACTION_COPY);

	        fileList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor );
	      }
	      else if (tr.isDataFlavorSupported( DataFlavor.stringFlavor))
	      {
	        dtde.acceptDrop(DnDConstants.ACTION_COPY);

	        fileList = new LinkedList<File>();

	        String files = (String) tr.getTransferData( DataFlavor.stringFlavor);
	        // Each line-break, form-feed or NUL separated token must be a URL; its path part is
	        // URL-decoded, so file:/tmp/a%20b.jpg becomes /tmp/a b.jpg, and URLDecoder also turns
	        // '+' into a space.
	        StringTokenizer st = new StringTokenizer(files, "\r\n\f\0");
	        while ( st.hasMoreTokens() )
	        {
	          String fileString = st.nextToken();

	          // convert from URL to filesystem
	          URL url = new URL(fileString);
	          File file = new File( URLDecoder.decode(url.getFile(),
	        		  ApplicationConstants.FILE_ENCODING));

	          fileList.add( file);
	        }
	      }
	      else
	      {
	        // Used when a source offers URIs only under this MIME type rather than as a file list
	        // or plain string.
	        DataFlavor xfceDF
	          = new DataFlavor( "text/uri-list;class=java.lang.String");
	        if ( tr.isDataFlavorSupported( xfceDF))
	        {
	          dtde.acceptDrop(DnDConstants.ACTION_COPY);

	          fileList = new LinkedList<File>();

	          String files = (String) tr.getTransferData( xfceDF );

	          StringTokenizer st = new StringTokenizer(files, "\r\n\f\0");
	          while ( st.hasMoreTokens() )
	          {
	            String fileString = st.nextToken();

	            // convert from URL to filesystem
	            URL url = new URL(fileString);
	            File file = new File( URLDecoder.decode(url.getFile(),
	            		ApplicationConstants.FILE_ENCODING));

	            fileList.add( file);
	          }
	        }
	      }
	      // sendBatch stays true unless the drop is a single .dap or .jpg file, and then every
	      // dropped file goes through the jpg filter below.
	      boolean sendBatch=true;
	      boolean sendPair=false;
	      boolean error=false;
	      if (fileList!=null) {
	    	  if (fileList.size()==1) {
	    		  if (fileList.get(0).getPath().toLowerCase().endsWith(".dap".toLowerCase())) {
	    			  lastFileDrop=fileList.get(0);
	    			  action="prj";
	    			  sendBatch=false;
	    		  } else if (fileList.get(0).getPath().toLowerCase().endsWith(".jpg")) {
	    			  lastFileDrop=fileList.get(0);
	    			  sendBatch=false;
	    			  action="img";
	    		  }
	    	  }

	    	  if (error) {
	    		  MyJOptionPane.showMessageDialog(this, Language.fileFormatNotSupported, Language.errorPopup, JOptionPane.ERROR_MESSAGE);
	    	  }
			  	
			  if (!error) {
				  if (!sendBatch) {
					  if (action.equals("prj")) {
						  System.out.println("Request load prj");
						  state.requestLoadProj(lastFileDrop.getAbsolutePath());
					  }
					  if (action.equals("img")) {
						  System.out.println("Request load img "+lastFileDrop.getAbsolutePath());
						  state.requestLoadImg(lastFileDrop.getAbsolutePath());
					  }
				  } else {
					  boolean nonSupportedFiles=false;
					  int ct=0;
					  // The match is on the lowercased path ending in jpg, so PHOTO.JPG counts;
					  // every other file only sets the warning flag.
					  for (File file : fileList) {
						  if (file.getPath().toLowerCase().endsWith("jpg")) {
							  ++ct;
							  filteredFileList.add(file);
						  } else {
							  nonSupportedFiles=true;
						  }
					  }
					  // With selectiveRealedge on, several jpg files are refused together and none
					  // of them is sent.
					  if (ct>1 && State.applicationSettings.selectiveRealedge) {
						  MyJOptionPane.showMessageDialog(this, Language.listFileWithSelectAreaNotSupported, Language.errorPopup, JOptionPane.ERROR_MESSAGE);
					  } else {
						  // For example, three jpg files and a png give three sends and then a
						  // warning, while one jpg and a txt give one image load and then a
						  // warning.
						  if (ct>1) {
							  for (File file : filteredFileList) {
								  sh.sendImageWithoutMask(file);
							  }
						  } else if (ct>0) {
							  state.requestLoadImg(filteredFileList.get(0).getAbsolutePath());
						  }
						  if (nonSupportedFiles) {
							  MyJOptionPane.showMessageDialog(canvasArea, Language.fileFormatNotSupportedDND,
									  Language.warning, JOptionPane.WARNING_MESSAGE);
						  }
					  }
				  }
			  }
		  }
	      
	      // Reached only if no step above threw, since any exception jumps straight to the catch
	      // block.
	      dtde.getDropTargetContext().dropComplete(true);
	    }
	    catch (Exception ex)
	    {

	    }
	}
	
	/**
	 * Forwarding to the shared listener lets keys typed while this panel has focus reach the same
	 * handler used elsewhere.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		State.quabenex.quabenexListener.keyTyped(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		State.quabenex.quabenexListener.keyPressed(e);
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		State.quabenex.quabenexListener.keyReleased(e);
	}
}
