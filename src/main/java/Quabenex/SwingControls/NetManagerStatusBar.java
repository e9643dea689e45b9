/*
 * Shows network, upload, download, operation and mouse-position status in a status bar and keeps
 * it updated from events that the shared State object delivers through the listener interfaces.
 * The constructor builds each item, its hover popup and its mouse handlers, lays them out, and
 * only then registers this bar with State, so callbacks find every field already set. Upload and
 * download bars compute percentages from byte counters that the start and restart callbacks reset
 * and that the chunk callbacks advance. Operation progress is split into fixed percentage ranges
 * that setBounds hands out one per phase. A single Timer delays the hover popups of five items.
 */
package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import Listeners.LicenseListener;
import Listeners.MousePositionListener;
import Listeners.NetManagerChunkListener;
import Listeners.NetManagerImageListener;
import Listeners.NetManagerMainListener;
import Listeners.NetManagerTaskListener;
import Listeners.OperationListener;
import Listeners.SendImageListener;
import Listeners.SendModeListener;
import Listeners.ShortestPathListener;
import Listeners.data.ExtendedFile;
import Listeners.data.KiloPixelsStatus;
import Listeners.data.TaskImageNamesAndDates;
import Listeners.data.TaskStatus;

import MinaFarmCommons.MessageCodes;

import NetManager.RRManager.RRConstants;
import NetManager.visual.VisualConstants;

import lanraRo.ApplicationConstants;
import lanraRo.Language;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.ProgressStatusBarItem;
import com.jidesoft.status.StatusBar;
import com.jidesoft.status.StatusBarSeparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class NetManagerStatusBar extends StatusBar implements
		NetManagerMainListener, NetManagerChunkListener,
		NetManagerImageListener, NetManagerTaskListener, MousePositionListener, ShortestPathListener, OperationListener, SendModeListener, LicenseListener, SendImageListener {

	/**
	 * Progress item whose showStatus is overridden with an empty body, so calling it on these bars
	 * does nothing.
	 */
	private class MyProgressStatusBarItem extends ProgressStatusBarItem {
	
		@Override
		public void showStatus() {
			
		}
		
	}
	
	/**
	 * Width values passed to setProgressBarWidth: the full value is used for upload and download,
	 * and the half value for the operation bar.
	 */
	private final int progressbar = 2;
	private final int halfprogressbar = 1;
	private final int progressbarDimension = 20;
	State state;
	Border emptyBorder = BorderFactory.createEmptyBorder();
	
	/**
	 * Transfer state for the image upload in progress, set by startImageUpload or
	 * restartImageUpload and advanced by one chunk size per chunkSended call.
	 */
	String uploadTask;
	String uploadFileName;
	long uploaded;
	long uploadSize;
	long uploadChunk;

	/**
	 * Transfer state for the vectors download in progress, set by the start or restart download
	 * callbacks and advanced by chunkReceived.
	 */
	String downloadTask;
	String downloadFileName;
	long downloaded;
	long downloadSize;
	long downloadChunk;
	
	/**
	 * Step counters of the current operation phase; operationStep turns their ratio into a
	 * position inside the phase's percentage range.
	 */
	int operationCurrentSteps;
	int operationTotalSteps;
	
	LabelStatusBarItem login;
	JidePopup loginPopup;
	
	StatusBarSeparator sbs1;

	LabelStatusBarItem megapixels;
	JidePopup megapixelsPopup;
	
	StatusBarSeparator sbs2;

	JLabel uploadIcon;
	JLabel uploadEnqueued;
	MyProgressStatusBarItem upload;
	JidePopup uploadPopup;

	MyProgressStatusBarItem download;
	JidePopup downloadPopup;
	LabelStatusBarItem downloadable;
	JidePopup downloadablePopup;
	
	StatusBarSeparator sbs3;
	
	MyProgressStatusBarItem shortestPathProgressBar;
	JidePopup shortestPathPopup;
	NetManagerSimplePanel shortestPathPopupContent;
	
	LabelStatusBarItem mousePosition;
	
	MyProgressStatusBarItem operationProgressBar;
	JidePopup operationPopup;
	NetManagerSimplePanel operationPopupContent;
	
	LabelStatusBarItem trialReminder;
	
	/**
	 * One Timer thread runs every delayed hover popup; each last...TimerTask field keeps the
	 * pending task so mouseExited can cancel it before it fires.
	 */
	Timer popupper;
	TimerTask lastKiloPixelTimerTask;
	TimerTask lastLoginTimerTask;
	TimerTask lastUploadTimerTask;
	TimerTask lastDownloadTimerTask;
	TimerTask lastDownloadableTimerTask;
	
	JToggleButton sendMode;
	
	/**
	 * A new task is built for every hover because a TimerTask that was already scheduled or
	 * cancelled cannot be scheduled again.
	 */
	private TimerTask getLoginPopupTask() {
		return new TimerTask() {

			@Override
			public void run() {
				loginPopup.setOwner(login);
				if (!loginPopup.isPopupVisible())
					loginPopup.showPopup();
			}
		       
		};
	}
	
	private TimerTask getUploadPopupTask() {
		return new TimerTask() {

			@Override
			public void run() {
				uploadPopup.setOwner(upload);
				if (!uploadPopup.isPopupVisible())
					uploadPopup.showPopup();
			}
		       
		};
	}

	private TimerTask getDownloadPopupTask() {
		return new TimerTask() {

			@Override
			public void run() {
				downloadPopup.setOwner(download);
				if (!downloadPopup.isPopupVisible())
					downloadPopup.showPopup();
			}
		       
		};
	}
	
	private TimerTask getDownloadablePopupTask() {
		return new TimerTask() {

			@Override
			public void run() {
				downloadablePopup.setOwner(downloadable);
				if (!downloadablePopup.isPopupVisible())
					downloadablePopup.showPopup();
			}
		       
		};
	}
	
	private TimerTask getKiloPixelStatusTask() {
		return new TimerTask() {

			@Override
			public void run() {
				megapixelsPopup.setOwner(megapixels);
				if (!megapixelsPopup.isPopupVisible())
					megapixelsPopup.showPopup();
			}
		       
		};
	}

	
	/**
	 * Builds each item and its popup, lays them out, then registers with State as every listener
	 * type; the listeners read the popup fields only when an event arrives, so creating the popups
	 * after them works.
	 */
	public NetManagerStatusBar() {
		popupper = new Timer();
		lastKiloPixelTimerTask = null;
		lastLoginTimerTask = null;
		
		megapixels = new LabelStatusBarItem("megapixels");
		megapixels.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/brick.png"));
		// Until the first kilopixelsStatus event the quantity placeholder holds the
		// not-yet-available text.
		megapixels.setText(Language.NM_StatusBar_Megapixels_Available_StatusBar.replace("${quantity}",Language.NM_Not_Yet_Available));
		megapixels.setAlignment(JLabel.CENTER);
		megapixels.setBorder(emptyBorder);
		megapixels.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				
				// Fills the language and user-name placeholders of the purchase address before
				// opening it in the browser, then moves the tutorial tips.
				ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS.replace("${language}",VisualConstants.ChosenLanguage.name()).replace("${username}", VisualConstants.DEFAULT_USER));
				State.balloonTips.goToTutorialStep(0, 20);
			}
		       
			public void mouseEntered(MouseEvent e) {
				// Entering schedules the popup after POPUP_DELAY; a quick pass over the label
				// cancels the task in mouseExited before it shows anything.
				lastKiloPixelTimerTask = getKiloPixelStatusTask();
				popupper.schedule(lastKiloPixelTimerTask, VisualConstants.POPUP_DELAY);

			}
			
			public void mouseExited(MouseEvent e) {
				// Cancelling first stops a popup that has not yet appeared; hiding then covers one
				// that is already on screen.
				if (lastKiloPixelTimerTask != null)
					lastKiloPixelTimerTask.cancel();
				if (megapixelsPopup.isPopupVisible())
					megapixelsPopup.hidePopup();
			}
			
		});
	
		megapixelsPopup = new JidePopup();
		megapixelsPopup.getContentPane().add(new NetManagerKiloPixelsStatusPanelSummary());
		// A timeout of zero keeps the popup up until the mouseExited handler hides it.
		megapixelsPopup.setTimeout(0);
		
		// Counter of images waiting or uploading, with a leading space; updateLabelNumberEnqImages
		// rewrites it in the same format.
		uploadEnqueued = new JLabel(" 0");
		uploadIcon = new JLabel(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_upright.png"));
		
		upload = new MyProgressStatusBarItem();
		
		
		upload.setProgressBarWidth(progressbar);
		upload.setPreferredWidth(progressbarDimension);
		upload.setBorder(emptyBorder);
		// Zero history items keeps no record of past progress values on this bar.
		upload.setMaxNumberOfHistoryItems(0);
		upload.setProgress(0);
		upload.showProgress();
		upload.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				state.showNetManagerTaskManagementPanel();
			}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {
				lastUploadTimerTask = getUploadPopupTask();
				popupper.schedule(lastUploadTimerTask, VisualConstants.POPUP_DELAY);
			}
			
			public void mouseExited(MouseEvent e) {
				if (lastUploadTimerTask != null)
					lastUploadTimerTask.cancel();
				if (uploadPopup.isPopupVisible())
					uploadPopup.hidePopup();
			}
			
		});
		
		// The counter label and the icon behave like the upload progress bar
		uploadEnqueued.addMouseListener(upload.getMouseListeners()[0]);
		uploadIcon.addMouseListener(upload.getMouseListeners()[0]);

		// The upload summary panel is kept in a field because updateLabelNumberEnqImages pushes
		// the same total into it.
		netManagerUploadPanelSummary = new NetManagerUploadPanelSummary();
		uploadPopup = new JidePopup();
		uploadPopup.getContentPane().add(netManagerUploadPanelSummary);
		uploadPopup.setTimeout(0);
		
		download = new MyProgressStatusBarItem();
		// Download progress stays frozen until a download start or restart callback enables
		// updates.
		canUpdateDownload = false;
		download.setProgressBarWidth(progressbar);
		download.setBorder(emptyBorder);
		download.setProgress(0);
		download.showProgress();
		download.setProgressIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_downleft.png"));
		download.addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
				state.showNetManagerImagePreviewFrame();
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				lastDownloadTimerTask = getDownloadPopupTask();
				popupper.schedule(lastDownloadTimerTask, VisualConstants.POPUP_DELAY);
			}
			
			public void mouseExited(MouseEvent e) {
				if (lastDownloadTimerTask != null)
					lastDownloadTimerTask.cancel();
				if (downloadPopup.isPopupVisible())
					downloadPopup.hidePopup();
			}			
		});
		
		downloadPopup = new JidePopup();
		downloadPopup.getContentPane().add(new NetManagerDownloadPanelSummary());
		downloadPopup.setTimeout(0);
		
		// Count of downloadable tasks; taskStatus replaces the placeholder once task information
		// arrives.
		downloadable = new LabelStatusBarItem();
		downloadable.setText(Language.NM_StatusBar_Downloadable_StatusBar.replace("${quantity}",Language.NM_Not_Yet_Available));
		downloadable.setBorder(emptyBorder);
		downloadable.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/pictures_gear.png"));
		downloadable.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				state.showNetManagerTaskManagementPanel();
			}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {
				lastDownloadableTimerTask = getDownloadablePopupTask();
				popupper.schedule(lastDownloadableTimerTask, VisualConstants.POPUP_DELAY);
			}
			
			public void mouseExited(MouseEvent e) {
				if (lastDownloadableTimerTask != null)
					lastDownloadableTimerTask.cancel();
				if (downloadablePopup.isPopupVisible())
					downloadablePopup.hidePopup();
			}
			
		});
		
		downloadablePopup = new JidePopup();
		downloadablePopup.getContentPane().add(new NetManagerDownloadablePanelSummary());
		downloadablePopup.setTimeout(0);

		// The grey icon marks the disconnected state; netManagerConnected switches it and shows
		// the user name.
		login = new LabelStatusBarItem("login");
		login.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/DigipeeksLogoGrey.png"));
		login.setBorder(emptyBorder);
		login.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				state.showNetManagerLoginPanel();
			}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {
				lastLoginTimerTask = getLoginPopupTask();
				popupper.schedule(lastLoginTimerTask, VisualConstants.POPUP_DELAY);
			}
			
			public void mouseExited(MouseEvent e) {
				if (lastLoginTimerTask != null)
					lastLoginTimerTask.cancel();
				if (loginPopup.isPopupVisible())
					loginPopup.hidePopup();
			}
			
		});
		
		loginPopup = new JidePopup();
		loginPopup.getContentPane().add(new NetManagerLoginPanelSummary());
		loginPopup.setTimeout(0);
		
		// --------------------------------
		
		shortestPathPopupContent = new NetManagerSimplePanel();
		// The shortest-path bar and popup are also reused by the project-loading callbacks, which
		// swap icon and text.
		shortestPathPopupContent.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/shape_handles.png"));
		shortestPathPopupContent.setText(Language.AC_StatusBar_ShortestPath_No_Current_Operation);
		shortestPathPopup = new JidePopup();
		shortestPathPopup.getContentPane().add(shortestPathPopupContent);
		shortestPathPopup.setTimeout(0);

		shortestPathProgressBar = new MyProgressStatusBarItem();
		shortestPathProgressBar.setProgress(0);
		shortestPathProgressBar.showProgress();
		shortestPathProgressBar.setProgressIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/shape_handles.png"));
		shortestPathProgressBar.setBorder(emptyBorder);
		shortestPathProgressBar.setPreferredWidth(VisualConstants.STATUSBAR_SHORTESTPATH_PROGRESSBAR_SIZE);
		shortestPathProgressBar.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {}

			// Unlike the network items, this popup shows at once on hover with no timer delay.
			public void mouseEntered(MouseEvent e) {
				shortestPathPopup.setOwner(shortestPathProgressBar);
				if (!shortestPathPopup.isPopupVisible())
					shortestPathPopup.showPopup();
			}
			
			public void mouseExited(MouseEvent e) {
				if (shortestPathPopup.isPopupVisible())
					shortestPathPopup.hidePopup();
			}
		});

		// --------------------------------
		
		String send = Language.selectiveRealEdge;
		// The toggle starts from the stored selective setting; its label font is two points
		// smaller than the default.
		sendMode = new JToggleButton(send, State.applicationSettings.selectiveRealedge);
		Font f = sendMode.getFont();
		sendMode.setFont(new Font(f.getName(), f.getStyle(), f.getSize() - 2));
		sendMode.putClientProperty("JButton.buttonType", "square"); 
		sendMode.setFocusable(false);
		sendMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clicking asks State for the inverse of the stored setting instead of reading the
				// button, so the stored value decides the new mode.
				state.updateSendMode(!State.applicationSettings.selectiveRealedge);
			}
		});
		
		// --------------------------------

		String position = Language.AC_StatusBar_Mouse_Position;
		// With both placeholders cleared the label shows only its fixed text until the first
		// mousePosition event.
		position = position.replace("${xpos}", "");
		position = position.replace("${ypos}", "");

		mousePosition = new LabelStatusBarItem();
		mousePosition.setText(position);
		mousePosition.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/mouse.png"));
		mousePosition.setBorder(emptyBorder);
		mousePosition.setPreferredWidth(VisualConstants.STATUSBAR_MOUSE_LABEL_SIZE);
		mousePosition.setHorizontalAlignment(SwingConstants.RIGHT);
		// Putting the text before the icon keeps the right-aligned coordinates next to the mouse
		// icon.
		Component c = mousePosition.getComponent();
		if (c instanceof JLabel)
			((JLabel) c).setHorizontalTextPosition(SwingConstants.LEADING);

		// --------------------------------
		
		operationPopupContent = new NetManagerSimplePanel();
		operationPopupContent.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/wrench_orange.png"));
		operationPopupContent.setText(Language.AC_StatusBar_Operation_No_Current_Operation);
		operationPopup = new JidePopup();
		operationPopup.getContentPane().add(operationPopupContent);
		operationPopup.setTimeout(0);

		operationProgressBar = new MyProgressStatusBarItem();
		// The operation bar uses the half width while the transfer bars use the full one.
		operationProgressBar.setProgressBarWidth(halfprogressbar);
		operationProgressBar.setProgress(0);
		operationProgressBar.showProgress();
		operationProgressBar.setBorder(emptyBorder);
		operationProgressBar.setProgressIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/wrench_orange.png"));
		operationProgressBar.setPreferredWidth(VisualConstants.STATUSBAR_OPERATION_PROGRESSBAR_SIZE);
		operationProgressBar.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {
				operationPopup.setOwner(operationProgressBar);
				if (!operationPopup.isPopupVisible())
					operationPopup.showPopup();
			}
			
			public void mouseExited(MouseEvent e) {
				if (operationPopup.isPopupVisible())
					operationPopup.hidePopup();
			}
		});
		
		// --------------------------------------
		
		trialReminder = new LabelStatusBarItem();
		trialReminder.setForeground(Color.RED);
		trialReminder.setText(Language.NM_StatusBar_TrialReminder_StatusBar);
		trialReminder.setBorder(emptyBorder);
		trialReminder.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/license.png"));
		// Clicking opens the same purchase address as the kilopixels label; hovering does nothing.
		trialReminder.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				ApplicationConstants.browserLauncher(ApplicationConstants.DIGIPEEKS_BUY_MORE_KILOPIXELS_ADDRESS.replace("${language}",VisualConstants.ChosenLanguage.name()).replace("${username}", VisualConstants.DEFAULT_USER));
			}

			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}
			
			public void mouseExited(MouseEvent e) {}
			
		});
		
		// --------------------------------------
		
		setAutoAddSeparator(false);
		
		// Items marked fix keep their preferred width; the single vary item, the empty filler,
		// takes the spare space and pushes the items after it to the right edge.
		add(shortestPathProgressBar, "fix");
		add(operationProgressBar, "fix");
		
		// The trial reminder is added only while the license is not accepted; licenseAccepted
		// removes it later.
		if (!State.applicationSettings.license_accepted)
			add(trialReminder, "fix");
		
		LabelStatusBarItem filler = new LabelStatusBarItem();
		filler.setBorder(emptyBorder);
		filler.setText("");
		filler.setIcon(null);
		
		add(filler, "vary");
		add(login, "fix");
		add(sbs1 = new StatusBarSeparator(), "fix");
		add(megapixels, "fix");
		add(sbs2 = new StatusBarSeparator(), "fix");
		add(uploadIcon, "fix");
		add(uploadEnqueued, "fix");
		add(upload, "fix");
		add(download, "fix");
		add(downloadable, "fix");
		add(sbs3 = new StatusBarSeparator(), "fix");
		add(sendMode, "fix");
		add(mousePosition, "fix");
		
		
		// Recupero lo stato - approccio Singleton
		state = State.getState();
		
		// Registration comes last so no callback can reach a field that is still null.
		state.addNetManagerMainListener(this);
		state.addNetManagerChunkListener(this);
		state.addNetManagerImageListener(this);
		state.addNetManagerTaskListener(this);
		state.addMousePositionListener(this);
		state.addShortestPathListener(this);
		state.addOperationListener(this);
		state.addSendModeListener(this);
		state.addSendImageListener(this);
		state.addLicenseListener(this);

	}

	/**
	 * Each item gets its own copy-only, active DropTarget sharing one listener, so a drop on any
	 * of them reaches the same handler.
	 */
	public void registerDropTargets(DropTargetListener dtl) {
		new DropTarget(this, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(megapixels, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(sbs2, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(uploadIcon, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(uploadEnqueued, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(upload, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(download, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(downloadable, DnDConstants.ACTION_COPY, dtl, true);
		
		new DropTarget(sbs3, DnDConstants.ACTION_COPY, dtl, true);
		
		new DropTarget(login, DnDConstants.ACTION_COPY, dtl, true);
		
		new DropTarget(shortestPathProgressBar, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(mousePosition, DnDConstants.ACTION_COPY, dtl, true);
		new DropTarget(operationProgressBar, DnDConstants.ACTION_COPY, dtl, true);
		
		
	}

	@Override
	public void vectorsReceived(File vectors) {
		
	}

	@Override
	public void kilopixelsStatus(KiloPixelsStatus kps) {
		// Below the hard warning threshold the label turns the warning colour, otherwise it
		// returns to the standard colour, so it recovers when the balance rises again.
		if (kps.megapixelsAvailableAsLong < VisualConstants.STATUSBAR_MEGAPIXEL_HARD_WARNING_THRESHOLD)
			megapixels.setForeground(VisualConstants.STATUSBAR_MEGAPIXEL_HARD_WARNING_COLOR);
		else
			megapixels.setForeground(VisualConstants.STATUSBAR_MEGAPIXEL_STANDARD_COLOR);
		megapixels.setText(Language.NM_StatusBar_Megapixels_Available_StatusBar.replace("${quantity}", kps.megapixelsAvailable));
	}

	@Override
	public void netManagerConnected(String username, String remoteAddr, int remotePort) {
		// Connection swaps to the coloured icon and shows the user name; disconnection restores
		// the grey icon and clears the text.
		login.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/DigipeeksLogo.png"));
		login.setText(username);
	}

	@Override
	public void netManagerDisconnected() {
		login.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/DigipeeksLogoGrey.png"));
		login.setText(null);
	}

	@Override
	public void farmSuspensionAdvice(int timeToSuspension,
			MessageCodes.measureUnit timeUM) {
		
	}

	@Override
	public void taskImageNamesAndDates(TaskImageNamesAndDates truc) {
		
	}

	@Override
	public void taskStatus(TaskStatus truc) {
		// Sums downloadable and under-vectorization tasks; an array whose first entry is empty
		// counts as zero, e.g. downloadable {""} and underVectorization {"a","b"} gives 0 + 2,
		// shown as 2.
		int downloadableTasks = truc.downloadable.length;
		int underVectorizationTasks = truc.underVectorization.length;
		if (truc.downloadable[0].length() == 0) downloadableTasks = 0;
		if (truc.underVectorization[0].length() == 0) underVectorizationTasks = 0;
		downloadable.setText(Language.NM_StatusBar_Downloadable_StatusBar.replace("${quantity}",Integer.toString(downloadableTasks+underVectorizationTasks)));
	}

	@Override
	public void chunkReceived(MessageCodes.messages messageType) {
		// Bytes are counted even when updates are off, so the counter keeps matching the chunks
		// actually received.
		downloaded += downloadChunk;
		if (canUpdateDownload) {
			// Percentage in double arithmetic: with chunk 65536 and size 262144, two chunks give
			// 131072 and 100 * 131072 / 262144 = 50.
			download.setProgress((int) (100D * downloaded / downloadSize));
			download.showProgress();
		}
	}

	@Override
	public void chunkSended(MessageCodes.messages messageType) {
		uploaded+= uploadChunk;
		// Same percentage rule as downloads, with no on/off flag; e.g. three chunks of 1000 on a
		// 12000 byte image show 25.
		upload.setProgress((int) (100D * uploaded / uploadSize));
		upload.showProgress();
	}

	@Override
	public void startImageUpload(String task, File image, long imageSize, int ch) {
		uploadTask = task;
		uploadChunk = ch;
		uploadSize = imageSize;
		uploadFileName = image.getName();
		// A fresh upload starts from zero bytes; the single image now sending is counted in the
		// label total.
		uploaded = 0;
		upload.setProgress(0);
		upload.showProgress();
		
		localNumberUploading = 1;
		updateLabelNumberEnqImages();
		
	}

	@Override
	public void restartImageUpload(String task, File image, long imageSize,
			long startPoint, int ch) {
		uploadTask = task;
		uploadChunk = ch;
		uploadSize = imageSize;
		uploadFileName = image.getName();
		uploaded = startPoint;
		// Resuming starts the counter at the resume offset, e.g. startPoint 250 of 1000 bytes
		// shows 25 at once.
		upload.setProgress((int) (100D * startPoint / imageSize));
		upload.showProgress();
		
		localNumberUploading = 1;
		updateLabelNumberEnqImages();
	}

	@Override
	public void imageUploadRejected(String task, File image,
			MessageCodes.failureCauses cause) {
		//reset upload bar
		upload.setProgress(0);
		upload.showProgress();
		
		// Rejected, aborted, completed and failed uploads all clear the bar and drop the in-flight
		// count from the label total.
		localNumberUploading = 0;
		updateLabelNumberEnqImages();
	}

	@Override
	public void imageUploadAborted(String task, File image,
			MessageCodes.failureCauses cause) {
		//reset upload bar
		upload.setProgress(0);
		upload.showProgress();
		
		localNumberUploading = 0;
		updateLabelNumberEnqImages();
	}

	@Override
	public void imageUploadCompleted(String task, File image) {
		//reset upload bar
		upload.setProgress(0);
		upload.showProgress();
		
		localNumberUploading = 0;
		updateLabelNumberEnqImages();
	}

	@Override
	public void imageUploadFailed(String task, File image,
			MessageCodes.failureCauses cause) {
		//reset upload bar
		upload.setProgress(0);
		upload.showProgress();
		
		localNumberUploading = 0;
		updateLabelNumberEnqImages();
	}

	/**
	 * Gate for chunkReceived: true only between a download start or restart and its completion,
	 * failure or kill.
	 */
	boolean canUpdateDownload = false;
	
	@Override
	public void startVectorsDownload(String task, String vectorsname,
			long fileSize, int chunkSize) {
		downloadTask = task;
		downloadChunk = chunkSize;
		downloadSize = fileSize;
		downloadFileName = vectorsname;
		downloaded = 0;
		// Enabled only after size and chunk size are stored, so the first received chunk already
		// divides by the new size.
		canUpdateDownload = true;
		download.setProgress(0);
		download.showProgress();
	}

	@Override
	public void restartVectorsDownload(String task, String vectorsname,
			long fileSize, long startPoint, int chunkSize) {
		downloadTask = task;
		downloadChunk = chunkSize;
		downloadSize = fileSize;
		downloadFileName = vectorsname;
		downloaded = startPoint;
		canUpdateDownload = true;
		// A resumed download shows the share already on disk, e.g. startPoint 500 of 2000 gives
		// 25.
		download.setProgress((int) (100D * startPoint / fileSize));
		download.showProgress();
	}

	@Override
	public void vectorsDownloadFailed(String task, File vectors,
			MessageCodes.failureCauses cause) {
		// Completion and failure both stop updates and return the bar to zero.
		canUpdateDownload = false;
		download.setProgress(0);
		download.showProgress();
	}

	@Override
	public void vectorsDownloadCompleted(String task, File vectors) {
		canUpdateDownload = false;
		download.setProgress(0);
		download.showProgress();
	}

	@Override
	public void requireTaskKill(String task) {
		
	}

	@Override
	public void taskKilled(RRConstants.killEvent event, String taskName) {
		// A kill resets a bar only when the killed task is the one that bar is tracking, so
		// killing another task leaves the current transfer shown.
		switch (event) {
		case UPLOADING: case RESTORE_UPLOADING:
			//reset upload bar
			if (uploadTask != null && uploadTask.equals(taskName)) {
				upload.setProgress(0);
				upload.showProgress();
				
				localNumberUploading = 0;
				updateLabelNumberEnqImages();
			}
			break;
		
		case DOWNLOADING: case RESTORE_DOWNLOADING:
			//reset download bar
			if (downloadTask != null && downloadTask.equals(taskName)) {
				canUpdateDownload = false;
				download.setProgress(0);
				download.showProgress();
			}
			break;
		}
	}

	@Override
	public void failedTaskKill(MessageCodes.failureCauses cause, String taskName) {
		
	}

	@Override
	public void taskElaborationError(String vectorizer, String taskName) {
		
	}

	@Override
	public void taskStatusEvolved(TaskStatus truc) {
		String[] list = truc.uploading;
		int uploading = -1;
		
		if (list == null || list.length == 0 || list[0].equals("")) {
			uploading = 0;
		} else {
			uploading = list.length;
		}
		
	}

	@Override
	public void requireTaskStatus() {
		
	}

	@Override
	public void requireImageNamesAndDates() {
		
	}

	public void mousePosition(String x, String y) {
		String position = Language.AC_StatusBar_Mouse_Position;
		position = position.replace("${xpos}", x);
		position = position.replace("${ypos}", y);
		mousePosition.setText(position);
	}

	@Override
	public void shortestPathStart() {
		// An indeterminate bar shows activity without a percentage while the path is computed.
		shortestPathProgressBar.setIndeterminate(true);
		shortestPathPopupContent.setText(Language.AC_StatusBar_ShortestPath_Elaboration);
	}

	@Override
	public void shortestPathEnd() {
		// Ending the computation returns the bar to determinate mode and the popup to its idle
		// text.
		if (shortestPathProgressBar != null)
			shortestPathProgressBar.setIndeterminate(false);
		shortestPathPopupContent.setText(Language.AC_StatusBar_ShortestPath_No_Current_Operation);
	}

	/**
	 * startValue and stopValue bound the current phase in percent; n is the index of the next
	 * phase that setBounds hands out.
	 */
	int startValue, stopValue, n;
	
	// Picks the progress range of the n-th operation, then advances n
	private void setBounds() {
		// Phases 0 to 6 have fixed ranges; e.g. with n = 1 the range becomes 30 to 40 and n moves
		// to 2.
		switch (n) {
			case 0: startValue = 0; stopValue = 30; break;
			case 1: startValue = 30; stopValue = 40; break;
			case 2: startValue = 40; stopValue = 50; break;
			case 3: startValue = 50; stopValue = 60; break;
			case 4: startValue = 60; stopValue = 70; break;
			case 5: startValue = 70; stopValue = 77; break;
			case 6: startValue = 77; stopValue = 85; break;
		}
		
		// Below 11 phases 7 to 10 use coarse ranges ending at 100; from 11 on the one-point ranges
		// 92 to 100 apply, and any n above 16 leaves the previous range in place.
		if (n < 11)
			switch (n) {
				case 7: startValue = 85; stopValue = 90; break;
				case 8: startValue = 90; stopValue = 95; break;
				case 9: startValue = 95; stopValue = 98; break;
				case 10: startValue = 98; stopValue = 100; break;
			}
		else
			// Finer grain
			switch (n) {
				case 7: startValue = 85; stopValue = 86; break;
				case 8: startValue = 86; stopValue = 87; break;
				
				case 9: startValue = 88; stopValue = 89; break;
				case 10: startValue = 90; stopValue = 91; break;

				case 11: startValue = 92; stopValue = 93; break;
				case 12: startValue = 93; stopValue = 94; break;
				case 13: startValue = 94; stopValue = 95; break;
				case 14: startValue = 95; stopValue = 96; break;
				case 15: startValue = 96; stopValue = 97; break;
				
				case 16: startValue = 98; stopValue = 100; break;
			}		
		// Advancing here means each setBounds call takes the next range in call order.
		n++;
	}

	@Override
	public void operationStartLoadVectors(int steps, int maxLevel) {
		// Loading vectors starts a new sequence: n returns to 0, so this phase always gets 0 to
		// 30.
		operationTotalSteps = steps;
		operationCurrentSteps = 0;
		n = 0;
		setBounds();
		// The bar starts at the lower end of the first range.
		operationProgressBar.setProgress(startValue);
		operationProgressBar.showProgress();
		
	}

	@Override
	public void operationStartDecompressVectors(int steps, int level) {
		operationPopupContent.setText(Language.AC_StatusBar_Operation_Decompress_Vectors.replace("${level}", Integer.toString(level)));
		
		// Each following phase resets its step counters and takes the next range from setBounds.
		operationTotalSteps = steps;
		operationCurrentSteps = 0;
		setBounds();
		// The bar is set to the upper end of the new range; operationStep later places it inside
		// the range from its lower end.
		operationProgressBar.setProgress(stopValue);
		operationProgressBar.showProgress();
	}
	
	@Override
	public void operationStartSmooth(int steps) {
		operationPopupContent.setText(Language.AC_StatusBar_Operation_Smooth);
		
		operationTotalSteps = steps;
		operationCurrentSteps = 0;
		setBounds();
		operationProgressBar.setProgress(stopValue);
		operationProgressBar.showProgress();
	}

	@Override
	public void operationStartComputeLayerMask(int steps) {
		operationPopupContent.setText(Language.AC_StatusBar_Operation_Compute_Layer_Mask);
		
		operationTotalSteps = steps;
		operationCurrentSteps = 0;
		setBounds();
		operationProgressBar.setProgress(stopValue);
		operationProgressBar.showProgress();
	}

	
	@Override
	public void operationStep() {
		operationCurrentSteps++;
		int newValue = 0;
		
		// Scales the completed share into the current range: start 30, stop 40, 5 of 20 steps
		// gives (int)(0.25 * 10) = 2, so 32.
		newValue = (int) (operationCurrentSteps / (double) operationTotalSteps * (stopValue - startValue));
		newValue = startValue + newValue;
		// Keeps the bar at or above the lower end of the range.
		if (newValue < startValue)
			newValue = startValue;
		
		operationProgressBar.setProgress(newValue);
		operationPopupContent.setText("Progress: " + newValue + "%");
		operationProgressBar.showProgress();		
	}

	@Override
	public void operationEnd() {
		// Clears the popup text and the bar; n is not reset here, only by
		// operationStartLoadVectors.
		operationPopupContent.setText(Language.AC_StatusBar_Operation_No_Current_Operation);
		operationProgressBar.setProgress(0);
		operationProgressBar.showProgress();
	}

	
	@Override
	public void operationStartLoadProject(String projectName) {
		// Loading a project borrows the shortest-path bar, showing a folder icon and an
		// indeterminate bar until the end callback.
		shortestPathProgressBar.setProgressIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/folder_page.png"));
		shortestPathProgressBar.setIndeterminate(true);
		shortestPathPopupContent.setText(Language.AC_StatusBar_Load_Project_Operation.replace("${project}", projectName));
	}

	@Override
	public void operationEndLoadProject() {
		// Restores the shortest-path icon, determinate mode and idle text that the constructor
		// set.
		shortestPathProgressBar.setProgressIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/shape_handles.png"));
		shortestPathProgressBar.setIndeterminate(false);
		shortestPathPopupContent.setText(Language.AC_StatusBar_ShortestPath_No_Current_Operation);
	}

	public void updateSendMode(boolean value) {
		// Depends on the action listener added in the constructor; it is detached while the
		// selection changes and reattached after, so it is not run during this update.
		ActionListener a = sendMode.getActionListeners()[0];
		sendMode.removeActionListener(a);
		sendMode.setSelected(value);
		sendMode.addActionListener(a);
	}
	
	@Override
	public void sendImage(ExtendedFile image) {

	}

	@Override
	public void enqueuedImageWithAuthenticationStatus(ExtendedFile extFile,
			boolean needsAuthentication) {
		
	}

	@Override
	public void revokeSendImage(ExtendedFile image) {
		
	}

	@Override
	public void revokeAllSendImages() {
		
	}
	
	@Override
	public void requireEnqueuedImages() {
		
	}

	/**
	 * Parts of the upload total: images in State's queue as reported by enqueuedImages, and one
	 * image while an upload is sending.
	 */
	int localNumberEnqueued = 0;
	int localNumberUploading = 0;
	
	@Override
	public void enqueuedImages(LinkedList<ExtendedFile> images) {
		// Only the stored count changes; the label shows it on the next updateLabelNumberEnqImages
		// call.
		localNumberEnqueued = images.size();
	}

	public void updateLabelNumberEnqImages() {
		System.out.println("SUM: pre " + state.getPreQueuedImages() + " enq " + localNumberEnqueued + " up " + localNumberUploading);
		// Total = pre-queued + enqueued + uploading, e.g. 2 + 3 + 1 shows " 6"; the same number
		// goes to the upload summary panel.
		uploadEnqueued.setText(" " + (state.getPreQueuedImages() + localNumberEnqueued + localNumberUploading));
		netManagerUploadPanelSummary.setNumberUpload(state.getPreQueuedImages() + localNumberEnqueued + localNumberUploading);
	}
	
	NetManagerUploadPanelSummary netManagerUploadPanelSummary;

	@Override
	public void licenseAccepted() {
		// Drops the trial reminder from the bar once the license is accepted.
		if (trialReminder != null)
			remove(trialReminder);
	}
}
