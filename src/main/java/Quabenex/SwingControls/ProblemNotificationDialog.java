package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.ProblemNotificationListener;

import lanraRo.ApplicationConstants;
import lanraRo.GeneralInfo;
import lanraRo.Language;

import com.centerkey.utils.BareBonesBrowserLaunch;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * It shows the problem notification dialog.
 * 
 */
public class ProblemNotificationDialog implements ProblemNotificationListener {

	/** under which window show the question dialog? */
	private JFrame parent;
	private State state;

	/** This method show the official message for error in connection with WebServer
	 * 
	 */
	public static void webServerUnavailable(){

		try {
			
			System.setProperty("apple.laf.useScreenMenuBar", "true");

			UIManager.setLookAndFeel((UIManager.getSystemLookAndFeelClassName()));

		} catch (Exception e) {
			State.log("look and feel not detected! using default");
		}
		// A null parent centres the dialog on the screen. ${application} in the text is replaced
		// with the application name.
		MyJOptionPane.showMessageDialog(null, Language.AC_Web_Server_Unavailable_Message.replace("${application}", GeneralInfo.appName), Language.AC_Web_Server_Unavailable_Title,JOptionPane.WARNING_MESSAGE);

	}

	/** This method show the official message for a wrong version.
	 * @param address: the address to visit to download the correct version. 
	 */
	public static void wrongVersion(final String address){

		JPanel message=new JPanel(new GridLayout(2, 1, 0, 0));
		message.setBorder(new EmptyBorder(0,25,0,25));
		message.add(new JLabel(Language.AC_Wrong_Version_Message));
		JLabel jaddr = new JLabel("<html><a href=\""+address+"\">"+address+"</a></html>");
		message.add(jaddr);

		jaddr.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				BareBonesBrowserLaunch.openURL(address);
			}
		});

		// WantsInput false makes this a plain message with a single default button.
		JOptionPane jop =new JOptionPane(message, JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION, ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
		jop.setWantsInput(false);

		JDialog jd = jop.createDialog(null, Language.AC_Wrong_Version_Title);
		jd.setModal(true);
		jd.setVisible(true);
	}

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            the parent frame.
	 */
	public ProblemNotificationDialog(JFrame parent) {
		// Registering with State means project-loading problems reported there are shown by this
		// object.
		this.parent = parent;
		state = State.getState();
		state.addProblemNotificationListener(this);
	}

	/**
	 * This method show a message dialog.
	 * 
	 * @param message
	 *            message to show
	 * @param title
	 *            the title of the dialog
	 * @param type
	 *            the type of the dialog
	 */
	private void messageDialog(String message, String title, int type) {
		MyJOptionPane.showMessageDialog(parent, message, title,
				type);
	}
	
	/**
	 * This method show a non-modal message dialog.
	 * 
	 * @param message
	 *            message to show
	 * @param title
	 *            the title of the dialog
	 * @param type
	 *            the type of the dialog
	 */
	private void nonBlockingMessageDialog(String message, String title, int type) {
		JOptionPane jop =new JOptionPane(message, type,JOptionPane.DEFAULT_OPTION, ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
		jop.setWantsInput(false);

		JDialog jd = jop.createDialog(parent, title);
		jd.setModal(false);
		jd.setVisible(true);
		
	}

	/**
	 * This method show a message dialog.
	 * 
	 * @param message
	 *            message to show (first part)
	 * @param title
	 *            the title of the dialog
	 * @param address
	 *            the (URL) address to open
	 * @param type
	 *            the type of the dialog
	 */
	private void messageDialog(String message, String title, String address, int type) {

		
		JPanel p = new JPanel();
		p.setLayout(new GridLayout(2, 1));

		JLabel l1 = new JLabel(message);
		p.add(l1);

		JLabel l2 = new JLabel("<html><a href=\""+address+"\">"+address.substring(7)+"</a></html>");
		p.add(l2);
		l2.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent me) {
				ApplicationConstants.browserLauncher(address);
			}
		});
		MyJOptionPane.showMessageDialog(parent, p, title,
				type);
	}

	public void corruptedProjectFile(File file,
			NotificationError error) {
		String message = Language.AC_Dialog_Corrupted_Project_File.replace(
				"${projectName}", file.getName());
		switch (error) {
		case CorruptedContent:
			message = message.replace("${cause}",
					Language.AC_Dialog_Corrupted_Project_File_Cause_CorruptedContent);
			break;
		case IO:
			message = message.replace("${cause}",
					Language.AC_Dialog_Corrupted_Project_File_Cause_IO);
			break;
			
		case FileNotFound:
			message = message.replace("${cause}",
					Language.AC_Dialog_Corrupted_Project_File_Cause_FileNotFound);
			break;
		case IllegalVersion:
			message = message.replace("${cause}",
					Language.AC_Dialog_Corrupted_Project_File_Cause_IllegalVersion);
			break;
		// Any other error removes the placeholder, so "${cause}" never appears in the text.
		default:
			message = message.replace("${cause}", "");
		}

		messageDialog(message, Language.AC_Dialog_Corrupted_Project_File_Title,
				JOptionPane.ERROR_MESSAGE);
	}

	public void missingImageFile(File image, File project) {
		String message = Language.AC_Dialog_Missing_Image_File.replace(
				"${imageName}", image.getName()).replace("${projectName}",
				project.getName());
		messageDialog(message, Language.AC_Dialog_Missing_Image_File_Title,
				JOptionPane.ERROR_MESSAGE);
	}

	public void missingRealEdgeFile(File realedges, File project) {
		String message = Language.AC_Dialog_Missing_RealEdge_File.replace(
				"${realEdgeName}", realedges.getName()).replace(
				"${projectName}", project.getName());
		messageDialog(message, Language.AC_Dialog_Missing_RealEdge_File_Title,
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Required by ProblemNotificationListener; does nothing here.
	 */
	public void insufficientKilopixelOnImageSending(File image) {
		// not used

	}

	public void insufficientFilesOnImageSending(File image) {
		// not used

	}

	public void relocateRealEdges(String filename) {
		String message = Language.AC_Dialog_Relocate_RealEdges_File.replace(
				"${realEdgeName}", filename).replace("${defaultLocation}",
						ApplicationConstants.DEFAULT_REALEDGE_DIRECTORY);
		// Non-blocking, so the warning does not stop the relocation that follows.
		nonBlockingMessageDialog(message, Language.AC_Dialog_Relocate_RealEdges_File_Title,
				JOptionPane.WARNING_MESSAGE);
	}

}
