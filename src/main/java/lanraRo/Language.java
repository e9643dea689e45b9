/*
 * Supplies every user-visible text of the application through public static String fields, taken
 * from a language resource file layered over built-in English defaults. The static initializer
 * first fills the private defaultStrings table, one key per text, and then calls loadLanguage(),
 * so the fields are set once the class is initialized. loadLanguage() makes a new Properties whose
 * fallback is defaultStrings, loads the resource named after VisualConstants.ChosenLanguage into
 * it, and copies one key into each field. loadLanguage(lang) hands the language to VisualConstants
 * first and then performs that same reload. Markers such as ${application} or ${quantity} are
 * stored as plain text and are never expanded here.
 */
package lanraRo;

import NetManager.visual.VisualConstants;

import java.util.Properties;

/**
 * No code shown creates an instance; callers read fields such as Language.File directly. Each
 * non-final field starts as null and gets its value only when loadLanguage() runs. That happens at
 * the end of class initialization and again on each later call, and every call overwrites the
 * previous values. The final String fields are compile-time constants whose values the compiler
 * copies into the reading classes, so reading only those does not initialize Language.
 */
public class Language {

	// Preferences

	public static String PREF_Generic;
	/**
	 * Setting-section labels with defaults Networking and Invert arrows direction, next to
	 * PREF_Generic's Generic Settings. loadLanguage reads these three late, after the other
	 * preference entries. Their place there does not matter because each assignment reads only its
	 * own key.
	 */
	public static String PREF_Networking;
	public static String PREF_InvertArrows;
	public static String PREF_CachePath;
	/**
	 * Default text is Cache Size. Like the other fields, it takes the language file's value for
	 * the same key when that file defines one.
	 */
	public static String PREF_CacheSize;
	
	/**
	 * Language-settings label and note. The note's default is Changes take effect the next time
	 * you start ${application}. The marker stays in the text as written, because loadLanguage
	 * copies values without filling placeholders.
	 */
	public static String PREF_LanguagePreferencesLabel;
	public static String PREF_LanguagePreferencesDescription;
	/**
	 * Each of the six PREF_ fields from here down has an English default in the static block, and
	 * loadLanguage assigns all of them. So none of them stays null after class initialization; a
	 * language file can only replace their text, not remove it.
	 */
	public static String PREF_RealEdgesPreferences;
	public static String PREF_ShowConfirmRealEdgesRequest;
	public static String PREF_ShowConfirmDoubleClickRealEdgesAvailable;
	public static String PREF_SelectiveRealEdges;
	public static String PREF_ShowAfterPaintAndSent;
	public static String PREF_ShowAfterDragAndSent;

	/**
	 * Compile-time constant: it is not in the defaults table and loadLanguage never touches it.
	 * The compiler copies the literal into the classes that read it, so such a read does not run
	 * the static initializer. Changing this value therefore requires those readers to be
	 * recompiled.
	 */
	public final static String EmptyText = "";

	/**
	 * Names of editing operations and selection steps. loadLanguage reads each one from the key
	 * spelled exactly like the field; for example Smoothing's default is Filtering. If the loaded
	 * language file lacks a key, getProperty returns the English default from defaultStrings
	 * instead, so these fields are never null after initialization.
	 */
	public static String LoadVectors;
	public static String DecompressVec;
	public static String Smoothing;
	public static String ComputeLayerMask;
	public static String NewSelection;
	public static String CloseSelection;
	public static String FixSelection;
	public static String AddPoint;
	public static String EndFreeSelection;
	public static String AddFreePoint;
	public static String ShiftFreePoint;
	public static String InsertFreePoint;
	public static String RemoveFreePoint;
	/**
	 * Lower-camel names like changeToFree are also the exact keys. Properties keys are
	 * case-sensitive, so a language file entry written as ChangeToFree would be ignored and the
	 * default Free hand tool would be used.
	 */
	public static String changeToFree;
	public static String changeToGuided;

	/**
	 * Captions of the file menu. SavePrj and SaveAsPrj are declared much further down but are
	 * loaded in this same part of loadLanguage, between galleryAndAuthenticationReminder and
	 * PreviewSend. The order of assignments there does not follow the order of declarations.
	 */
	public static String File;
	public static String OpenImg;
	public static String OpenPrj;
	public static String OpenVec;
	public static String RecentPrjs;
	public static String ClosePrj;
	/**
	 * Texts for the edge request and for the startup reminder. galleryAndAuthenticationReminder
	 * defaults to HTML containing both ${imagePreviewer} and ${application}. Both markers come
	 * through loading unchanged, so they show as written unless the reading code replaces them.
	 */
	public static String requestRealEdgeMenu;
	public static String confirmRequestRealEdges;
	public static String galleryAndAuthenticationReminder;
	public static String PreviewSend;
	/**
	 * SavePng and the later SavePNG differ only in letter case and are separate keys. SavePng
	 * defaults to Save image with transparency ..., while SavePNG defaults to Save PNG. A language
	 * file that writes one key with the other's casing sets the other field instead.
	 */
	public static String SavePng;

	public static String SaveLayer;
	public static String Exit;

	/**
	 * Edit-menu captions. copyMenu defaults to Copy to Clipboard, and the trailing ellipsis of
	 * Settings ... is part of the value.
	 */
	public static String Edit;
	public static String copyMenu;
	public static String Settings;

	/**
	 * Help-menu and language-menu captions. The entries for French, English, Italian and Spanish
	 * are translatable names read from the language file. The WZ_Choose_Language_ constants
	 * further down are different: they are final and never reloaded.
	 */
	public static String Help;
	public static String KeysMenu;
	public static String AC_Languages_Menu;
	public static String AC_Languages_French_Menu_Entry;
	public static String AC_Languages_English_Menu_Entry;
	public static String AC_Languages_Italian_Menu_Entry;
	public static String AC_Languages_Spanish_Menu_Entry;
	/**
	 * Title and body for the notice after a language change; the default body asks for a restart
	 * before the selected language is used.
	 */
	public static String AC_Language_Changed_Please_Restart;
	public static String AC_Language_Changed_Please_Restart_Title;

	public static String About;

	/**
	 * View-menu entries. LogEvents defaults to Internal events and MaskTuning to Transparency
	 * layer, so the field names and the visible texts do not match word for word.
	 */
	public static String ViewMenu;
	public static String Navigator;
	public static String Controls;
	public static String History;
	public static String LogEvents;
	public static String MaskTuning;

	/**
	 * Frame titles, with the defaults Visualization, Tools and Properties.
	 */
	public static String VisualizationFrame;
	public static String ToolsFrame;
	public static String PropertiesFrame;

	/**
	 * Default is Images, read from the key openImageDescription, the same spelling as the field.
	 */
	public static String openImageDescription;

	/**
	 * Button captions whose defaults carry a shortcut letter in parentheses, such as Undo (U). The
	 * letter is only text in the value and nothing in this class binds keys. A translation can
	 * change the letter without affecting any key handling here.
	 */
	public static String undoButton;
	public static String redoButton;
	public static String resetButton;
	public static String Smoothness;
	public static String ContractExpand;
	/**
	 * Separate from SavePng above. Only the letter case of the key tells the two apart.
	 */
	public static String SavePNG;
	/**
	 * Captions for the image style choices: Original, Red, White, Black, Transparent and Mask
	 * layer, with PickColor defaulting to Choose color.
	 */
	public static String originalRadio;
	public static String RedRadio;
	public static String PickColor;
	public static String WhiteRadio;
	public static String BlackRadio;
	public static String TranspRadio;
	public static String LayerMaskRadio;
	/**
	 * Toggle captions whose defaults contain the letters V, S and I. The matching tooltip fields
	 * hold those same letters as separate entries, and nothing links the two.
	 */
	public static String ShowVectors;
	public static String ShowSelection;
	public static String InvertButton;

	/**
	 * Loaded from the key ShowTitle, not from a key named after the field. defaultStrings holds no
	 * ShowTitle entry, so the value depends entirely on the language file.
	 */
	public static String showBorderTitle;
	public static String Multiresolution;
	public static String ImageStyleBorderTitle;

	/**
	 * Tool captions. Every default here except toolMark's carries a shortcut letter, for example
	 * Move/Zoom (H) and Bezier (A).
	 */
	public static String toolPanZoom;
	public static String ZoomLevel;
	public static String toolSelection;
	public static String toolEdit;
	public static String toolEps;
	public static String toolMark;
	public static String toolBezier;

	/**
	 * Selection-tool captions. Assisted and Free share the letter A in their defaults, and Fast,
	 * Precise and NewTool share Q.
	 */
	public static String BrushSize;
	public static String SelectionMode;
	public static String SelectionType;
	public static String SelectionModification;
	public static String SmoothSelection;
	public static String Assisted;
	public static String Free;
	public static String Fast;
	public static String Precise;
	public static String NewTool;
	public static String AddSel;
	public static String SubSel;
	/**
	 * Default is Precision (Bytes); the unit is part of the text.
	 */
	public static String precision;

	public static String saveEps; // Export
	/**
	 * Export and selection button captions. sendButton defaults to Send... with the ellipsis
	 * attached.
	 */
	public static String exportPSD;
	public static String exportPatch;
	public static String selectAllButton;
	public static String unselectAllButton;
	public static String sendButton;

	/**
	 * Error texts for files that cannot be read. FileJpgCorrupted defaults to the empty string, so
	 * without a translation it reads as empty rather than null. fileFormatNotSupported and
	 * fileFormatNotSupportedDND share one default text under two keys.
	 */
	public static String FileDgpCorrupted;
	public static String FileJpgCorrupted;
	public static String fileFormatNotSupported;
	public static String fileFormatNotSupportedDND;
	/**
	 * Generic error title, default Error.
	 */
	public static String errorPopup;

	/**
	 * Help-menu link captions: FAQ, User manual, Blog and Ask a question.
	 */
	public static String AC_Faq_Menu_Entry;
	public static String AC_User_Manual_Menu_Entry;
	public static String AC_Blog_Menu_Entry;
	public static String AC_Ask_A_Question_Menu_Entry;

	/**
	 * Splash text defaulting to ${application} ${version}; both markers are kept as written.
	 */
	public static String AC_Splash_Version;
	/**
	 * Defaults to ${xpos} ${ypos}, two markers separated by a space. A language file can reorder
	 * or decorate the coordinates without any code change here.
	 */
	public static String AC_StatusBar_Mouse_Position;
	/**
	 * Status-bar texts for path computation and project loading.
	 * AC_StatusBar_Load_Project_Operation carries a ${project} marker.
	 */
	public static String AC_StatusBar_ShortestPath_No_Current_Operation;
	public static String AC_StatusBar_ShortestPath_Elaboration;
	public static String AC_StatusBar_Load_Project_Operation;

	/**
	 * Compile-time constant holding the empty string, outside the defaults table. loadLanguage
	 * never assigns it, so it is the same in every language.
	 */
	public static final String AC_StatusBar_Operation_Empty = "";
	/**
	 * Status-bar operation texts. Load_Vectors and Decompress_Vectors embed ${level} in
	 * parentheses before the trailing ellipsis; Smooth, Compute_Layer_Mask and
	 * No_Current_Operation have no marker.
	 */
	public static String AC_StatusBar_Operation_No_Current_Operation;
	public static String AC_StatusBar_Operation_Load_Vectors;
	public static String AC_StatusBar_Operation_Decompress_Vectors;
	public static String AC_StatusBar_Operation_Smooth;
	public static String AC_StatusBar_Operation_Compute_Layer_Mask;

	/**
	 * Unit suffix that stays the same in every language. Its leading space lets it follow a number
	 * directly: 12 followed by this value reads 12 KB/s.
	 */
	public static final String NM_KBPS = " KB/s";

	/**
	 * Two capitalization variants of yes and no, stored under the keys NM_Yes, NM_No, NM_yes and
	 * NM_no. Properties keys are case-sensitive, so these are four independent entries, with the
	 * defaults Yes, No, yes and no.
	 */
	public static String NM_Yes;
	public static String NM_No;

	public static String NM_yes;
	public static String NM_no;

	/**
	 * Default is NA. The static block gives the same text to
	 * NM_StatusBar_Downloadable_No_Downloadable_Images and
	 * NM_StatusBar_Downloadable_No_Under_Vectorization_Images, each under its own key.
	 */
	public static String NM_Not_Yet_Available;

	/**
	 * The title and the menu entry share the default NetManaging but are separate keys, so a
	 * language file can give them different wording.
	 */
	public static String NM_NetManager_Title;
	public static String NM_NetManager_Menu_Entry;

	/**
	 * Texts for the farm message log. Most defaults contain markers such as ${imageName}, ${task},
	 * ${cause} or ${server}; this class stores them unchanged and does not replace them.
	 */
	public static String NM_Messages_Title;
	public static String NM_Messages_Menu_Entry;
	/**
	 * Task-summary lines. Each list default ends in ${taskList}, and NM_Messages_Tasks_No_Tasks
	 * defaults to none.
	 */
	public static String NM_Messages_Tasks_Summary;
	public static String NM_Messages_Tasks_Uploading;
	public static String NM_Messages_Tasks_Under_Vectorization;
	public static String NM_Messages_Tasks_Downloadable;
	public static String NM_Messages_Tasks_Downloading;
	public static String NM_Messages_Tasks_No_Tasks;
	/**
	 * Queue messages. The two single-image forms carry ${imageName}, while Revoke_All_Enqueues has
	 * no marker.
	 */
	public static String NM_Messages_Image_Enqueue;
	public static String NM_Messages_Image_Revoke_Enqueue;
	public static String NM_Messages_Image_Revoke_All_Enqueues;
	/**
	 * Kill messages keyed by ${task}. The Restore variants have the same defaults as their plain
	 * counterparts, killed during upload and killed during download, but they are separate keys.
	 */
	public static String NM_Messages_Kill_Non_Transfering_Task;
	public static String NM_Messages_Kill_Uploading_Task;
	public static String NM_Messages_Kill_Restore_Uploading_Task;
	public static String NM_Messages_Kill_Downloading_Task;
	public static String NM_Messages_Kill_Restore_Downloading_Task;
	/**
	 * Each default mentions ${task} twice, once in the sentence about recovery and once in the
	 * consequence. A replacement that handles only the first occurrence would leave the second
	 * marker visible.
	 */
	public static String NM_Messages_Lost_Filename_For_Suspended_Uploading_Task;
	public static String NM_Messages_Lost_Filename_For_Suspended_Downloading_Task;
	/**
	 * MegaPixels status lines; each default ends in ${quantity} after Available:, Locked: or
	 * Free:.
	 */
	public static String NM_Messages_MegaPixelsStatus;
	public static String NM_Messages_MegaPixelsAvailable;
	public static String NM_Messages_MegaPixelsLocked;
	public static String NM_Messages_MegaPixelsFree;
	/**
	 * Connection messages. Requested, Accepted and Rejected reference ${server}, and Rejected also
	 * references ${cause}. The Demo_User default is a plain sentence without markers.
	 */
	public static String NM_Messages_Connection_Requested;
	public static String NM_Messages_Connection_Accepted;
	public static String NM_Messages_Demo_User;
	public static String NM_Messages_Connection_Rejected;
	public static String NM_Messages_Disconnection_Accepted;
	public static String NM_Messages_Disconnection_Requested;
	/**
	 * Transfer progress messages. The Restart forms carry three markers, ${imageName},
	 * ${startPoint} and ${imageSize}, and state bytes as the unit, as in Starting from
	 * ${startPoint} out of ${imageSize} bytes.
	 */
	public static String NM_Messages_Image_Start_Upload;
	public static String NM_Messages_Image_Restart_Upload;
	public static String NM_Messages_Image_Upload_Completed;
	public static String NM_Messages_Image_Upload_Rejected;
	public static String NM_Messages_Image_Upload_Aborted;
	public static String NM_Messages_Image_Upload_Failed;
	public static String NM_Messages_Image_Start_Download;
	public static String NM_Messages_Image_Restart_Download;
	public static String NM_Messages_Image_Download_Completed;
	public static String NM_Messages_Image_Download_Failed;
	/**
	 * Error texts for farm failures. Corrupted_File, File_Length_Mismatch, Kilopixels_Mismatch and
	 * CRC_Mismatch all default to the same sentence about a corruption during transfer. They stay
	 * distinct keys, so a translation may tell them apart.
	 */
	public static String NM_Messages_Error_Server_Not_Available;
	public static String NM_Messages_Error_Already_Uploading;
	public static String NM_Messages_Error_Internal_Error;
	public static String NM_Messages_Error_Insufficient_Kilopixels;
	public static String NM_Messages_Error_Insufficient_Files;
	public static String NM_Messages_Error_Corrupted_File;
	/**
	 * File_Too_Long and Image_Too_Big both use ${maxSize}, but their defaults state different
	 * units: megabytes for the file and megapixels for the image.
	 */
	public static String NM_Messages_Error_File_Too_Long;
	public static String NM_Messages_Error_File_Upload_Too_Long;
	public static String NM_Messages_Error_Image_Too_Big;
	public static String NM_Messages_Error_File_Length_Mismatch;
	public static String NM_Messages_Error_Incorrect_File_Format;
	public static String NM_Messages_Error_Kilopixels_Mismatch;
	public static String NM_Messages_Error_CRC_Mismatch;
	public static String NM_Messages_Error_Missing_File;
	public static String NM_Messages_Error_File_Analysis_Error;
	/**
	 * Account and task error texts; none of these defaults contains a marker.
	 */
	public static String NM_Messages_Error_Already_Connected;
	public static String NM_Messages_Error_Cancelled_User;
	public static String NM_Messages_Error_Non_Active_User;
	public static String NM_Messages_Error_Suspended_User;
	public static String NM_Messages_Error_Incorrect_Credential;
	public static String NM_Messages_Error_Non_Existing_Task;
	public static String NM_Messages_Error_Corrupted_IdTask;
	public static String NM_Messages_Error_Sql_Injection;
	/**
	 * Kill_Task_Failure carries ${task} and ${cause`}; Task_Elaboration_Error carries ${task} and
	 * ${imageName}.
	 */
	public static String NM_Messages_Kill_Task_Failure;
	public static String NM_Messages_Task_Elaboration_Error;
	/**
	 * Defaults to Farm will be unreachable for next ${time} ${unit}. The time-unit words below
	 * come in singular and plural pairs under separate keys, and this class does not choose
	 * between them.
	 */
	public static String NM_Messages_Farm_Suspension_Advice;
	public static String NM_Messages_Time_Second;
	public static String NM_Messages_Time_Seconds;
	public static String NM_Messages_Time_Minute;
	public static String NM_Messages_Time_Minutes;
	public static String NM_Messages_Time_Hour;
	public static String NM_Messages_Time_Hours;
	public static String NM_Messages_Time_Day;
	public static String NM_Messages_Time_Days;

	/**
	 * Task-management texts. Title and Menu_Entry share the default Task management under two
	 * keys.
	 */
	public static String NM_Task_Management_Title;
	public static String NM_Task_Management_Menu_Entry;
	/**
	 * Button captions: Kill, Send an image, Dequeue, Dequeue all images and Refresh.
	 */
	public static String NM_Task_Management_Kill_Button;
	public static String NM_Task_Management_Send_Image_Button;
	public static String NM_Task_Management_Dequeue_Button;
	public static String NM_Task_Management_Dequeue_All_Button;
	public static String NM_Task_Management_Refresh_Button;
	/**
	 * Section labels with a count in parentheses, for example Enqueued images (${quantity}) and
	 * Downloading (${quantity}).
	 */
	public static String NM_Task_Management_Enqueued_Label;
	public static String NM_Task_Management_Uploading_Label;
	public static String NM_Task_Management_Suspended_Uploading_Label;
	public static String NM_Task_Management_Under_Vectorization_Label;
	public static String NM_Task_Management_Downloadable_Label;
	public static String NM_Task_Management_Downloading_Label;
	public static String NM_Task_Management_Suspended_Downloading_Label;
	/**
	 * Fallback texts for missing data: Image name not available, No tasks and No images.
	 */
	public static String NM_Task_Management_Image_Not_Available;
	public static String NM_Task_Management_No_Tasks;
	public static String NM_Task_Management_No_Images;
	/**
	 * File-chooser title and filter caption, with the defaults Choose the file to send and Image
	 * files.
	 */
	public static String NM_Task_Management_File_To_Send_Dialog_Title;
	public static String NM_Task_Management_File_To_Send_Dialog_Image_Filter; 

	/**
	 * Preview panel texts. Item_Description's default is HTML with a <br> between two labelled
	 * markers, ${realEdges} and ${date}, so it spans two lines when rendered as HTML.
	 */
	public static String NM_Image_Preview_Title;
	public static String NM_Image_Preview_Menu_Entry;
	public static String NM_Image_Preview_Item_Description;
	public static String NM_Image_Preview_Reset_Button;

	/**
	 * Rate-limit texts. Upload_At and Download_At each end in ${quantity}, with no unit in the
	 * default.
	 */
	public static String NM_Band_Shaper_Title;
	public static String NM_Band_Shaper_Menu_Entry;
	public static String NM_Band_Shaper_Upload_At;
	public static String NM_Band_Shaper_Download_At;

	/**
	 * Megapixel status window texts. The three status defaults read Available megapixels, Locked
	 * megapixels and Free megapixels, each followed by ${quantity}.
	 */
	public static String NM_KiloPixelsStatus_Title;
	public static String NM_KiloPixelsStatus_Menu_Entry;
	public static String NM_KiloPixelsStatus_Refresh_Button;
	public static String NM_KiloPixelsStatus_Buy_Button;
	public static String NM_KiloPixelsStatus_MegaPixelsAvailable;
	public static String NM_KiloPixelsStatus_MegaPixelsLocked;
	public static String NM_KiloPixelsStatus_MegaPixelsFree;

	/**
	 * Login-window labels. NM_Login_Delay's default, Delay (seconds), states the unit in the text.
	 */
	public static String NM_Login_Title;
	public static String NM_Login_Menu_Entry;
	public static String NM_Login_Server_Address;
	public static String NM_Login_Server_Port;
	public static String NM_Login_User;
	public static String NM_Login_Password;
	public static String NM_Login_Save_Password;
	public static String NM_Login_Connect;
	public static String NM_Login_Disconnect;
	public static String NM_Login_Auto_Reconnect;
	public static String NM_Login_Delay;
	/**
	 * Login outcome and reminder messages, with plain-sentence defaults and no markers.
	 */
	public static String NM_Login_Message_Enqueued_Image;
	public static String NM_Login_Message_Authentication_Failed;
	public static String NM_Login_Message_Authentication_Done;

	/**
	 * Status-bar megapixel texts. Available_StatusBar is the short form, MP: ${quantity}, while
	 * Available spells it out as Available megapixels: ${quantity}.
	 */
	public static String NM_StatusBar_Megapixels_Header;
	public static String NM_StatusBar_Megapixels_Available;
	public static String NM_StatusBar_Megapixels_Available_StatusBar;
	public static String NM_StatusBar_Megapixels_Locked;
	public static String NM_StatusBar_Megapixels_Free;
	/**
	 * Connection status lines. Save_Password, Connected and Auto_Reconnect end in ${yesno}. Delay
	 * reads Auto reconnect delay: ${quantity} seconds, with the unit fixed in the text.
	 */
	public static String NM_StatusBar_Login_Header;
	public static String NM_StatusBar_Login_User;
	public static String NM_StatusBar_Login_Save_Password;
	public static String NM_StatusBar_Login_Connected;
	public static String NM_StatusBar_Login_Auto_Reconnect;
	public static String NM_StatusBar_Login_Delay;
	public static String NM_StatusBar_Login_Upload_At;
	public static String NM_StatusBar_Login_Download_At;
	/**
	 * Upload status lines. Upload_Percentual ends in ${percentual}% with the percent sign outside
	 * the marker. File_Size states megabytes, and Upload_Queue defaults to the empty string.
	 */
	public static String NM_StatusBar_Upload_Header;
	public static String NM_StatusBar_Upload_No_Uploading_Image;
	public static String NM_StatusBar_Upload_File_Name;
	public static String NM_StatusBar_Upload_File_Size;
	public static String NM_StatusBar_Upload_Upload_Percentual;
	public static String NM_StatusBar_Upload_Upload_Rate;
	public static String NM_StatusBar_Upload_Queue;
	/**
	 * Download status lines, mirroring the upload lines with ${image}, ${quantity} and
	 * ${percentual}%.
	 */
	public static String NM_StatusBar_Download_Header;
	public static String NM_StatusBar_Download_No_Downloading_Image;
	public static String NM_StatusBar_Download_File_Name;
	public static String NM_StatusBar_Download_File_Size;
	public static String NM_StatusBar_Download_Download_Percentual;
	public static String NM_StatusBar_Download_Download_Rate;
	/**
	 * Status lines for images ready to download. The two No_ defaults are NA, and the counting
	 * ones end in ${quantity}.
	 */
	public static String NM_StatusBar_Downloadable_StatusBar;
	public static String NM_StatusBar_Downloadable_Header;
	public static String NM_StatusBar_Downloadable_No_Downloadable_Images;
	public static String NM_StatusBar_Downloadable_No_Under_Vectorization_Images;
	public static String NM_StatusBar_Downloadable_Downloadable_Images;
	public static String NM_StatusBar_Downloadable_Under_Vectorization_Images;
	/**
	 * Default is purchase now, in lower case.
	 */
	public static String NM_StatusBar_TrialReminder_StatusBar;

	/**
	 * Project save captions, loaded together with the file-menu group near the top of
	 * loadLanguage.
	 */
	public static String SavePrj;
	public static String SaveAsPrj;

	/**
	 * Confirmation texts for overwriting and for unsaved projects: The file already exists,
	 * Overwrite?, Warning, The project is not saved! and Save project?.
	 */
	public static String fileAlreadyExists;
	public static String overwrite;
	public static String warning;
	public static String projectNotSaved;
	public static String saveProject;

	/**
	 * Configuration-wizard texts. WZ_Title and WZ_Choose_Language_Text contain ${application}.
	 * WZ_Choose_Language_Title is HTML, with a <br> separating the greeting from the explanation.
	 */
	public static String WZ_Title;
	public static String WZ_Choose_Language_Title;
	public static String WZ_Choose_Language;
	public static String WZ_Choose_Language_Text;
	/**
	 * Fixed language names that read the same whichever language is loaded. They are compile-time
	 * constants outside defaultStrings and are never reloaded.
	 */
	public static final String WZ_Choose_Language_english		= "English";
	public static final String WZ_Choose_Language_espanol		= "Espanol";
	public static final String WZ_Choose_Language_francaise		= "FranÃ§aise";
	public static final String WZ_Choose_Language_italiano		= "Italiano";
	/**
	 * Authentication-step texts. Several defaults are HTML, and Wait_Start_Authentication,
	 * Successfully_Authenticated and Authentication_Failed each contain ${button}, which this
	 * class stores without filling.
	 */
	public static String WZ_Authentication_AccessBox_Title;
	public static String WZ_Authentication_Credential_Reminder;
	public static String WZ_Authentication_Username;
	public static String WZ_Authentication_Not_Yet_Registered;
	public static String WZ_Authentication_Password;
	public static String WZ_Authentication_Regain_Password;
	/**
	 * The default puts ${application} in the middle of the sentence about authenticating on
	 * startup.
	 */
	public static String WZ_Authentication_Authenticate_On_Startup;
	public static String WZ_Authentication_Authenticate_Button;
	public static String WZ_Authentication_Trying_Authentication;
	public static String WZ_Authentication_Missing_Credential_Warning;
	public static String WZ_Authentication_Wait_Start_Authentication;
	public static String WZ_Authentication_Successfully_Authenticated;
	public static String WZ_Authentication_Authentication_Failed;
	/**
	 * Captions for the demo gallery option, defaulting to ...or try our demo examples and Try out
	 * our demo examples for free.
	 */
	public static String WZ_Authentication_GalleryBox_Title;
	public static String WZ_Authentication_Gallery_Button;
	/**
	 * Result-page texts. Not_Authenticated_Text_Authentication_Problem_AlreadyConnected defaults
	 * to the empty string, so only a language file gives it visible text.
	 */
	public static String WZ_Authenticated_Title;
	public static String WZ_Authenticated_Text;
	public static String WZ_Not_Authenticated_Title;
	public static String WZ_Not_Authenticated_Text_Authentication_Problem;
	public static String WZ_Not_Authenticated_Text_Authentication_Problem_AlreadyConnected;
	public static String WZ_Not_Authenticated_Text_Connection_Problem;
	/**
	 * Wizard navigation captions: Finish, Back, Next, Sign Up and Try Again.
	 */
	public static String WZ_Button_Finish;
	public static String WZ_Button_Back;
	public static String WZ_Button_Next;
	public static String WZ_Button_Register;
	public static String WZ_Button_TryAgain;
	/**
	 * Registration form labels. EmailInUse defaults to E-mail, the same text as Email, under its
	 * own key. State defaults to State/Nation and Region to Region/State.
	 */
	public static String WZ_Registration_Title;
	public static String WZ_Registration_AlreadyRegistered;
	public static String WZ_Registration_AlreadyRegisteredClickHere;
	public static String WZ_Registration_FirstName;
	public static String WZ_Registration_LastName;
	public static String WZ_Registration_Email;
	public static String WZ_Registration_EmailInUse;
	public static String WZ_Registration_Address;
	public static String WZ_Registration_City;
	public static String WZ_Registration_ZIP;
	public static String WZ_Registration_State;
	public static String WZ_Registration_Region;
	public static String WZ_Registration_Username;
	public static String WZ_Registration_Password;
	public static String WZ_Registration_ConfirmPassword;
	/**
	 * Privacy consent caption and the general notice that all fields are required.
	 */
	public static String WZ_Registration_Privacy;
	public static String WZ_Registration_AllFieldsRequired;
	/**
	 * Validation messages, one for each missing or mismatched field. Each has a plain-sentence
	 * default such as Passwords do not match!.
	 */
	public static String WZ_Registration_PasswordsNoMatch;
	public static String WZ_Registration_MissingPassword;
	public static String WZ_Registration_MissingConfirmPassword;
	public static String WZ_Registration_MissingUsername;
	public static String WZ_Registration_MissingPrivacy;
	public static String WZ_Registration_MissingFirstName;
	public static String WZ_Registration_MissingLastName;
	public static String WZ_Registration_MissingEmail;
	public static String WZ_Registration_MissingAddress;
	public static String WZ_Registration_MissingZip;
	public static String WZ_Registration_MissingCity;
	public static String WZ_Registration_MissingState;
	public static String WZ_Registration_MissingRegion;
	/**
	 * PasswordTooShort's default names a 6-character minimum, and PasswordWrongChar lists letters,
	 * numbers and _ as the allowed characters. These rules exist only as text here; no check in
	 * this class applies them.
	 */
	public static String WZ_Registration_PasswordTooShort;
	public static String WZ_Registration_PasswordWrongChar;
	/**
	 * Results of the server checks. The fields ending in Accepted hold positive texts, Username
	 * available and E-mail accepted. ErrorServer's default contains two \n newlines, so it spans
	 * several lines wherever line breaks are shown.
	 */
	public static String WZ_Registration_ErrorUsername;
	public static String WZ_Registration_ErrorEmail;
	public static String WZ_Registration_ErrorServer;
	public static String WZ_Registration_ErrorUsernameAccepted;
	public static String WZ_Registration_ErrorEmailAccepted;
	public static String WZ_Registration_ErrorEmailFormat;

	/**
	 * Account warnings, all in HTML. No_More_Files carries ${files`}. Few_Megapixels and
	 * Insufficient_Megapixels carry ${megapixels} and share the same default text under two keys.
	 */
	public static String NM_Warning_Demo_User;
	public static String NM_Warning_Few_Megapixels;
	public static String NM_Warning_Insufficient_Megapixels;
	public static String NM_Warning_No_More_Files;

	public static String AC_Dialog_Send_Track;
	public static String AC_Dialog_Send_Track_Title;
	public static String AC_Dialog_Send_Track_Question;
	/**
	 * Relocation notice with ${realEdgeName} and ${defaultLocation} in an HTML body.
	 */
	public static String AC_Dialog_Relocate_RealEdges_File;
	public static String AC_Dialog_Relocate_RealEdges_File_Title;
	/**
	 * Missing-file dialogs. Each HTML body names ${projectName} plus either ${imageName} or
	 * ${realEdgeName}, then asks the user to choose the file.
	 */
	public static String AC_Dialog_Missing_Image_File;
	public static String AC_Dialog_Missing_Image_File_Title;
	public static String AC_Dialog_Missing_RealEdge_File;
	public static String AC_Dialog_Missing_RealEdge_File_Title;
	/**
	 * Corrupted-project dialog whose body carries ${projectName} and ${cause}. The five Cause_
	 * fields below hold short reason texts: Load error, Unknown, File not found, Illegal version
	 * and Corrupted content.
	 */
	public static String AC_Dialog_Corrupted_Project_File;
	public static String AC_Dialog_Corrupted_Project_File_Title;
	public static String AC_Dialog_Corrupted_Project_File_Cause_IO;
	public static String AC_Dialog_Corrupted_Project_File_Cause_Unknown;
	public static String AC_Dialog_Corrupted_Project_File_Cause_FileNotFound;
	public static String AC_Dialog_Corrupted_Project_File_Cause_IllegalVersion;
	public static String AC_Dialog_Corrupted_Project_File_Cause_CorruptedContent;
	/**
	 * Upload refusal dialogs. Their HTML bodies carry ${imageName}, and their titles default to No
	 * more demo files and Insufficient megapixels.
	 */
	public static String AC_Dialog_Insufficient_Files;
	public static String AC_Dialog_Insufficient_Files_Title;
	public static String AC_Dialog_Insufficient_Kilopixels;
	public static String AC_Dialog_Insufficient_Kilopixels_Title;

	// tooltips
	public static String showVectorsToolTip;
	/**
	 * Tooltip values hold key names, not descriptions: showSelectionToolTip is S and
	 * enableSmoothToolTip is Alt + Shift + B.
	 */
	public static String showSelectionToolTip;
	public static String switchPreciseFastModeToolTip;
	public static String switchAddSubModeToolTip;
	public static String enableSmoothToolTip;
	public static String invertButtonToolTip;
	public static String undoButtonToolTip;
	public static String redoButtonToolTip;
	public static String resetHistoryButtonToolTip;
	/**
	 * Defaults are Ctrl + D and Ctrl + A. These are the only two tooltips that loadLanguage
	 * rewrites afterwards: when OS.isMacOSX() returns true, every Ctrl in them becomes Cmd.
	 */
	public static String requestVectorsToolTip;
	public static String selectAllButtonToolTip;

	/**
	 * Unit word pixels, and the title Selected Megapixels.
	 */
	public static String pixelsLabel;
	public static String selectedMegapixelsTitle;

	/**
	 * Start-up dialog texts. The \n escapes in welcomeText's Java literal become real newline
	 * characters, so the value lists three numbered steps after its opening line, which contains
	 * ${application}.
	 */
	public static String dontShowAgain;
	public static String welcome;
	public static String welcomeText;
	/**
	 * showWizard and showLicenser are filled from the keys wizardMenuItem and licenseMenuItem, not
	 * from keys matching the field names. A language file must use those key names to translate
	 * them.
	 */
	public static String showWizard;
	public static String showLicenser; 
	/**
	 * View helper captions: Help Contents, Center Image and Fit To Window.
	 */
	public static String helpContents;
	public static String centerImageButton;
	public static String fitToWindowButton;

	/**
	 * English fallback table. Only the static block fills it, and loadLanguage then uses it as the
	 * defaults of every Properties it creates, reading through it without changing it. It must
	 * stay declared above the static block: Java initializes statics in textual order, and the
	 * block's uses of it by simple name would not compile if it came later.
	 */
	private static Properties defaultStrings = new Properties();

	/**
	 * Message shown when several images are dropped while the selective mode is on.
	 */
	public static String listFileWithSelectAreaNotSupported;

	/**
	 * confirmAfterPaintAndSent and confirmNoExtraPath default to their own key names. Without a
	 * translation, the visible text is literally confirmAfterPaintAndSent or confirmNoExtraPath.
	 */
	public static String selectiveRealEdge;
	public static String confirmAfterPaintAndSent;
	public static String confirmNoExtraPath;

	/**
	 * Choice texts for an incoming image. chooseImportImage defaults to Import it, and
	 * whatToDoWithImage to What would you like to do with the image?.
	 */
	public static String chooseRequestRealEdge;
	public static String chooseImportImage;
	public static String whatToDoWithImage;
	/**
	 * confirmDoubleClickAvailableRealEdges defaults to a loading notice ending in please wait....
	 * doubleClickIncomingRealEdges defaults to the hint Double click an icon to load the image.
	 */
	public static String confirmDoubleClickAvailableRealEdges;
	public static String doubleClickIncomingRealEdges;

	/**
	 * Pieces of the problem-report dialogs, all in HTML. P1 of each pair contains ${application}
	 * and P2 asks whether to send logs. The Report and Crash variants share the same User_Message
	 * default.
	 */
	public static String AC_Report_Question_Title;
	public static String AC_Report_Question_P1;
	public static String AC_Report_Question_P2;
	public static String AC_Report_Question_User_Message;
	public static String AC_Crash_Question_Title;
	public static String AC_Crash_Question_P1;
	public static String AC_Crash_Question_P2;
	public static String AC_Crash_Question_User_Message;

	/**
	 * Progress and empty-state texts, such as Opening image, please wait... and No properties for
	 * this tool.
	 */
	public static String waitingMessage;
	public static String waitingMessageImg;
	public static String noProperties;

	/**
	 * Start-up connectivity and version texts. The unavailable message contains ${application},
	 * and the wrong-version message is HTML.
	 */
	public static String AC_Web_Server_Unavailable_Message;
	public static String AC_Web_Server_Unavailable_Title;
	public static String AC_Wrong_Version_Message;
	public static String AC_Wrong_Version_Title;

	/**
	 * Drop-target hint, default Drop here your image to get the contours.
	 */
	public static String openglMessage;

	// toolbars names
	public static String fileToolBar;
	/**
	 * Toolbar names default to single CamelCase words such as FileToolBar; thumbnailToolBar's
	 * default is the shorter ThumbToolBar.
	 */
	public static String saveToolBar;
	public static String zoomToolBar;
	public static String undoToolBar;
	public static String displayToolBar;
	public static String transparencyToolBar;
	public static String propertiesToolBar;
	public static String thumbnailToolBar;

	// Thumbnail Panel
	public static String recent;

	/**
	 * Training-mode captions, Training Mode and Exiting training mode.
	 */
	public static String trainingMode;
	public static String exitTrainingMode;
	
	/**
	 * Default is Click to buy more Megapixels.
	 */
	public static String NM_Click_Ricarica;
	//training mode
	/* Main tutorial */
	public static String S_TUTORIAL_START;
	/**
	 * Tutorial step texts. Every S_TUTORIAL_ and S_TUTORIAL1_ default is the empty string, so
	 * unless a language file defines these keys they read as empty strings, never null.
	 */
	public static String S_TUTORIAL_UPLOAD;
	public static String S_TUTORIAL_PROCESS;
	public static String S_TUTORIAL_DOWNLOAD;
	public static String S_TUTORIAL_OPEN;
	public static String S_TUTORIAL_TOOL;
	public static String S_TUTORIAL_SELECT;
	public static String S_TUTORIAL_SELECT1;
	public static String S_TUTORIAL_SELECT2;
	public static String S_TUTORIAL_SELECT3;
	public static String S_TUTORIAL_SELECT4;
	public static String S_TUTORIAL_SELECT5;
	public static String S_TUTORIAL_SELECT6;
	public static String S_TUTORIAL_SELECT7;
	public static String S_TUTORIAL_SELECT8;
	public static String S_TUTORIAL_SELECT9;
	public static String S_TUTORIAL_TRANSPARENT;
	public static String S_TUTORIAL_SAVEPSD;
	public static String S_TUTORIAL_SAVEPNG;
	public static String S_TUTORIAL_RICARICA;
	public static String S_TUTORIAL_END;
	public static String S_TUTORIAL_RESTART;
	public static String S_TUTORIAL_EXIT;

	/* Advanced selection */
	public static String S_TUTORIAL1_START;
	public static String S_TUTORIAL1_STARTING_POINT;
	public static String S_TUTORIAL1_MOUSE_PRECISE;
	public static String S_TUTORIAL1_MOUSE_FAST;
	public static String S_TUTORIAL1_AMMORBIDISCI;
	public static String S_TUTORIAL1_CHIUDI_SELEZIONE;
	public static String S_TUTORIAL1_AGGIUNGI_SELEZIONE;
	public static String S_TUTORIAL1_TOGLI_SELEZIONE;
	public static String S_TUTORIAL1_END;
	/* menu training mode */
	public static String menuTutorial1; 
	/**
	 * Tutorial menu captions, which also default to empty strings.
	 */
	public static String menuTutorial2; 
	public static String menuTutorial3; 
	public static String menuStepByStepTutorial1; 
	public static String menuStepByStepTutorial2; 
	public static String menuStepByStepTutorial3; 

	/* final panel of advanced tutorial */
	public static String GoToTUTORIAL_SELECTION;
	/**
	 * Tutorial navigation captions. prev, next and endButton default to empty strings, and
	 * loadLanguage happens to read next before prev.
	 */
	public static String GoToTUTORIAL_OVERVIEW;
	public static String correctNumber;
	public static String prev;
	public static String next;
	public static String endButton;

	/* customer dialog */
	public static String tipologia;
	/**
	 * Captions of the customer-type dialog, with empty defaults. The field names are the exact
	 * keys, so the language file supplies all the visible words.
	 */
	public static String azienda;
	public static String privato;
	public static String pIva;
	public static String codiceFiscale;
	public static String ragioneSociale;

	/**
	 * closeWizard defaults to the empty string, as do growlEnabled and the arrivedPath texts below
	 * it.
	 */
	public static String closeWizard;

	public static String growlEnabled;
	public static String arrivedPathGrowlTitle;
	public static String arrivedPathGrowl;
	
	/**
	 * Error texts for size limits and transfer failures, each with an empty default.
	 */
	public static String nonMatchingSize;
	public static String tryFastSmooth;
	public static String mpSizeExceeded;
	public static String errorSending;
	public static String errorReceiving;
	public static String errorInternal;
	public static String errorRefused;
	/**
	 * Rating dialog texts: four vote captions plus two questions, all defaulting to empty strings.
	 */
	public static String AC_Rating_Title;
	public static String AC_Rating_Vote_Question;
	public static String AC_Rating_Vote1;
	public static String AC_Rating_Vote2;
	public static String AC_Rating_Vote3;
	public static String AC_Rating_Vote4;
	public static String AC_Rating_Motivation_Question;
	/**
	 * License dialog texts, empty by default. AC_License_RegisteredOk has a separate _Title key.
	 */
	public static String AC_License_Title;
	public static String AC_License_Introduction;
	public static String AC_License_Email;
	public static String AC_License_SN;
	public static String AC_License_Register;
	public static String AC_License_RegisteredOk;
	public static String AC_License_RegisteredOk_Title;
	public static String AC_License_Shareware;
	public static String AC_License_Usage;
	public static String AC_License_WrongLicense;
	public static String AC_License_WrongEmail;
	public static String AC_License_Expired;
	public static String AC_License_BuyQuabenex;
	public static String AC_License_AlreadyRegistered;
	
	/**
	 * New-version notice. The label default is HTML anchor text reading Download ${application},
	 * and the message mentions ${application} twice.
	 */
	public static String AC_NewVersion_Download_Label;
	public static String AC_NewVersion_Message;
	
	/**
	 * Color chooser title, default Choose color and transparency. Opaque's default text is
	 * Opacity.
	 */
	public static String ColorChooserTitle;
	public static String Opaque;

	static {
		// Every setProperty here must run before the loadLanguage call that closes this block,
		// since that call resolves the fields through these defaults. A default added after that
		// call would not reach the fields until the next reload. Most keys match a field name, and
		// calling setProperty twice with the same key keeps only the later value.
		defaultStrings.setProperty("LoadVectors", "RealEdge Load");
		defaultStrings.setProperty("DecompressVec", "RealEdge Decompression");
		defaultStrings.setProperty("Smoothing", "Filtering");
		defaultStrings.setProperty("ComputeLayerMask", "Transparency layer computation");
		defaultStrings.setProperty("NewSelection", "Start new selection");
		defaultStrings.setProperty("CloseSelection", "Close selection");
		defaultStrings.setProperty("FixSelection", "Fix selection");
		defaultStrings.setProperty("AddPoint", "Add control point");
		defaultStrings.setProperty("EndFreeSelection", "End free hand selection");
		defaultStrings.setProperty("AddFreePoint", "Add free hand point");
		defaultStrings.setProperty("ShiftFreePoint", "Shift free hand point");
		defaultStrings.setProperty("InsertFreePoint", "Insert free hand point");
		defaultStrings.setProperty("RemoveFreePoint", "Remove free hand point");
		defaultStrings.setProperty("changeToFree", "Free hand tool");
		defaultStrings.setProperty("changeToGuided", "Guided tool");

		// File-menu defaults. The ellipses in entries like Open image... are part of the text.
		defaultStrings.setProperty("openImageDescription", "Images");
		defaultStrings.setProperty("File", "File");
		defaultStrings.setProperty("OpenImg", "Open image...");
		defaultStrings.setProperty("OpenPrj", "Open project...");
		defaultStrings.setProperty("OpenVec", "Open RealEdge...");
		defaultStrings.setProperty("RecentPrjs", "Recent Projects");
		defaultStrings.setProperty("ClosePrj", "Close project");
		defaultStrings.setProperty("requestRealEdgeMenu", "Request RealEdges");
		defaultStrings.setProperty("confirmRequestRealEdges", "Confirm the request for RealEdges?");
		defaultStrings.setProperty("SavePrj", "Save project");
		defaultStrings.setProperty("SaveAsPrj","Save project as ...");
		defaultStrings.setProperty("fileAlreadyExists","The file already exists");
		defaultStrings.setProperty("overwrite","Overwrite?");
		defaultStrings.setProperty("warning","Warning");
		defaultStrings.setProperty("projectNotSaved","The project is not saved!");
		defaultStrings.setProperty("saveProject","Save project?");
		defaultStrings.setProperty("PreviewSend", "Preview and send RealEdge ...");
		defaultStrings.setProperty("SavePng", "Save image with transparency ...");
		defaultStrings.setProperty("SaveLayer", "Save  transparency layer ...");
		defaultStrings.setProperty("Exit", "Exit");

		defaultStrings.setProperty("Edit", "Edit");
		defaultStrings.setProperty("copyMenu", "Copy to Clipboard");		
		defaultStrings.setProperty("Settings", "Settings ...");

		defaultStrings.setProperty("Help", "Help");
		defaultStrings.setProperty("KeysMenu", "Keys list");
		defaultStrings.setProperty("AC_Languages_Menu", "Languages");
		defaultStrings.setProperty("AC_Languages_French_Menu_Entry", "French");
		defaultStrings.setProperty("AC_Languages_English_Menu_Entry", "English");
		defaultStrings.setProperty("AC_Languages_Italian_Menu_Entry", "Italian");
		defaultStrings.setProperty("AC_Languages_Spanish_Menu_Entry", "Spanish");
		defaultStrings.setProperty("AC_Language_Changed_Please_Restart", "Please restart application to use the selected language");
		defaultStrings.setProperty("AC_Language_Changed_Please_Restart_Title", "Please restart application");

		defaultStrings.setProperty("About","About");

		defaultStrings.setProperty("ViewMenu","View");
		defaultStrings.setProperty("Navigator", "Navigator");
		defaultStrings.setProperty("Controls", "Controls");
		defaultStrings.setProperty("History", "History");
		defaultStrings.setProperty("LogEvents", "Internal events");
		defaultStrings.setProperty("MaskTuning", "Transparency layer");

		defaultStrings.setProperty("VisualizationFrame","Visualization");
		defaultStrings.setProperty("ToolsFrame","Tools");
		defaultStrings.setProperty("PropertiesFrame","Properties");

		// Button defaults carry shortcut letters in parentheses. The tooltip defaults further down
		// hold key names on their own, and nothing here links the two sets.
		defaultStrings.setProperty("undoButton", "Undo (U)");
		defaultStrings.setProperty("redoButton", "Redo (Y)");
		defaultStrings.setProperty("resetButton", "Reset (R)");
		defaultStrings.setProperty("Smoothness", "Smooth");
		defaultStrings.setProperty("ContractExpand", "Contract/Expand");
		defaultStrings.setProperty("SavePNG", "Save PNG");
		defaultStrings.setProperty("originalRadio", "Original");
		defaultStrings.setProperty("RedRadio", "Red");
		defaultStrings.setProperty("PickColor", "Choose color");
		defaultStrings.setProperty("WhiteRadio", "White");
		defaultStrings.setProperty("BlackRadio", "Black");
		defaultStrings.setProperty("TranspRadio", "Transparent");
		defaultStrings.setProperty("LayerMaskRadio", "Mask layer");
		defaultStrings.setProperty("ShowVectors", "Show RealEdge (V)");
		defaultStrings.setProperty("ShowSelection", "Show selection (S)");
		defaultStrings.setProperty("InvertButton", "Invert selection (I)");

		defaultStrings.setProperty("Multiresolution", "Multiresolution");
		defaultStrings.setProperty("ImageStyleBorderTitle", "Image style (1)");

		defaultStrings.setProperty("toolPanZoom", "Move/Zoom (H)");
		defaultStrings.setProperty("ZoomLevel", "Zoom (-/+)");
		defaultStrings.setProperty("toolSelection", "Selection (X)");
		defaultStrings.setProperty("toolEdit", "Edit (E)");
		defaultStrings.setProperty("toolEps", "Layout (T)");
		defaultStrings.setProperty("toolBezier", "Bezier (A)");
		defaultStrings.setProperty("toolMark", "Require RealEdges");

		defaultStrings.setProperty("BrushSize", "Brush size");
		defaultStrings.setProperty("SelectionMode", "Selection mode");
		defaultStrings.setProperty("SelectionType", "Selection type");
		defaultStrings.setProperty("SelectionModification", "New selection (ctrl)");
		defaultStrings.setProperty("SmoothSelection", "Smooth Selection");
		defaultStrings.setProperty("Assisted", "Assisted (A)");
		defaultStrings.setProperty("Free", "Free (A)");
		defaultStrings.setProperty("Fast", "Fast (Q)");
		defaultStrings.setProperty("Precise", "Precise (Q)");
		defaultStrings.setProperty("NewTool", "Laser (Q)");
		defaultStrings.setProperty("AddSel", "Add");
		defaultStrings.setProperty("SubSel", "Sub");
		defaultStrings.setProperty("precision", "Precision (Bytes)");

		defaultStrings.setProperty("saveEps", "Export To EPS");
		defaultStrings.setProperty("exportPSD", "Export To PSD");
		defaultStrings.setProperty("exportPatch", "Export patch To PNG");
		defaultStrings.setProperty("selectAllButton", "Select all");
		defaultStrings.setProperty("unselectAllButton", "Deselect all");
		defaultStrings.setProperty("sendButton", "Send...");

		defaultStrings.setProperty("FileDgpCorrupted","Error: corrupted dgp file");
		defaultStrings.setProperty("FileJpgCorrupted", "");
		defaultStrings.setProperty("fileFormatNotSupported", "File format not supported");
		defaultStrings.setProperty("fileFormatNotSupportedDND","File format not supported");

		defaultStrings.setProperty("errorPopup", "Error");

		defaultStrings.setProperty("AC_Faq_Menu_Entry", "FAQ");
		defaultStrings.setProperty("AC_User_Manual_Menu_Entry", "User manual");
		defaultStrings.setProperty("AC_Blog_Menu_Entry", "Blog");
		defaultStrings.setProperty("AC_Ask_A_Question_Menu_Entry", "Ask a question");

		// Defaults with ${...} markers are stored as written. Properties treats $ and braces as
		// ordinary characters, both in setProperty and in a language file read by load(), so no
		// escaping is needed.
		defaultStrings.setProperty("AC_Splash_Version", "${application} ${version}");
		defaultStrings.setProperty("AC_StatusBar_Mouse_Position", "${xpos} ${ypos}");
		defaultStrings.setProperty("AC_StatusBar_ShortestPath_No_Current_Operation", "No current operation...");
		defaultStrings.setProperty("AC_StatusBar_ShortestPath_Elaboration", "RealEdge elaboration...");
		defaultStrings.setProperty("AC_StatusBar_Load_Project_Operation", "Loading project ${project}...");

		defaultStrings.setProperty("AC_StatusBar_Operation_No_Current_Operation", "No current operation...");
		defaultStrings.setProperty("AC_StatusBar_Operation_Smooth", "Filtering...");
		defaultStrings.setProperty("AC_StatusBar_Operation_Compute_Layer_Mask", "Transparency layer computation...");
		defaultStrings.setProperty("AC_StatusBar_Operation_Load_Vectors", "RealEdge load (${level})...");
		defaultStrings.setProperty("AC_StatusBar_Operation_Decompress_Vectors", "RealEdge decompression (${level})...");

		// Lower- and upper-case yes/no pairs, stored under separate case-sensitive keys.
		defaultStrings.setProperty("NM_yes", "yes");
		defaultStrings.setProperty("NM_no", "no");
		defaultStrings.setProperty("NM_Yes", "Yes");
		defaultStrings.setProperty("NM_No", "No");

		defaultStrings.setProperty("NM_Not_Yet_Available", "NA");

		defaultStrings.setProperty("NM_NetManager_Title", "NetManaging");
		defaultStrings.setProperty("NM_NetManager_Menu_Entry", "NetManaging");

		// Message-log defaults. A language file replaces whole values, so each translation can
		// place the markers wherever its grammar needs them.
		defaultStrings.setProperty("NM_Messages_Title", "Farm messages");
		defaultStrings.setProperty("NM_Messages_Menu_Entry", "Farm messages");
		defaultStrings.setProperty("NM_Messages_MegaPixelsStatus", "-- MegaPixels Status --");
		defaultStrings.setProperty("NM_Messages_MegaPixelsAvailable", "Available: ${quantity}");
		defaultStrings.setProperty("NM_Messages_MegaPixelsLocked", "Locked: ${quantity}");
		defaultStrings.setProperty("NM_Messages_MegaPixelsFree", "Free: ${quantity}");
		defaultStrings.setProperty("NM_Messages_Tasks_Summary", "-- Tasks Summary --");
		defaultStrings.setProperty("NM_Messages_Tasks_Uploading", "Uploading tasks: ${taskList}");
		defaultStrings.setProperty("NM_Messages_Tasks_Suspended_Uploading", "Suspended uploading tasks: ${taskList}");
		defaultStrings.setProperty("NM_Messages_Tasks_Under_Vectorization", "Tasks under RealEdge detection: ${taskList}");
		defaultStrings.setProperty("NM_Messages_Tasks_Downloadable", "Downloadable tasks: ${taskList}");
		defaultStrings.setProperty("NM_Messages_Tasks_Downloading", "Downloading tasks: ${taskList}");
		defaultStrings.setProperty("NM_Messages_Tasks_Suspended_Downloading", "Suspended downloading tasks: ${taskList}");
		defaultStrings.setProperty("NM_Messages_Tasks_No_Tasks", "none");
		defaultStrings.setProperty("NM_Messages_Image_Enqueue", "Enqueued image ${imageName}. Wait to upload");
		defaultStrings.setProperty("NM_Messages_Image_Revoke_Enqueue", "Revoked enqueuing of image ${imageName}");
		defaultStrings.setProperty("NM_Messages_Image_Revoke_All_Enqueues", "Revoked all enqueued images");
		defaultStrings.setProperty("NM_Messages_Kill_Non_Transfering_Task", "Task ${task} killed correctly");
		defaultStrings.setProperty("NM_Messages_Kill_Uploading_Task", "Task ${task} killed during upload");
		defaultStrings.setProperty("NM_Messages_Kill_Restore_Uploading_Task", "Task ${task} killed during upload");
		defaultStrings.setProperty("NM_Messages_Kill_Downloading_Task", "Task ${task} killed during download");
		defaultStrings.setProperty("NM_Messages_Kill_Restore_Downloading_Task", "Task ${task} killed during download");
		// Kill_Task_Failure is stored among the kill messages even though its field is declared
		// further down. A default's position inside this block has no effect on lookups.
		defaultStrings.setProperty("NM_Messages_Kill_Task_Failure", "Impossible to kill task ${task}. Cause: ${cause}");
		defaultStrings.setProperty("NM_Messages_Lost_Filename_For_Suspended_Uploading_Task", "Recover upload: impossible to recover file relative to task ${task}. Task ${task} will be automatically killed");
		defaultStrings.setProperty("NM_Messages_Lost_Filename_For_Suspended_Downloading_Task", "Recover download: impossible to recover local partial file relative to task ${task}. Task ${task} will be downloaded again from beginning");
		defaultStrings.setProperty("NM_Messages_Connection_Requested", "Trying to connect to server ${server}");
		defaultStrings.setProperty("NM_Messages_Connection_Accepted", "Connection accepted by server ${server}");
		defaultStrings.setProperty("NM_Messages_Demo_User", "You are a demo user. You can require a limited number of RealEdges. Buy more megapixel to require all RealEdges you desire.");
		defaultStrings.setProperty("NM_Messages_Connection_Rejected", "Connection failed with server ${server}. Cause: ${cause}");
		defaultStrings.setProperty("NM_Messages_Disconnection_Accepted", "Successfully disconnected");
		defaultStrings.setProperty("NM_Messages_Disconnection_Requested", "Disconnect required");
		defaultStrings.setProperty("NM_Messages_Image_Start_Upload", "Starting upload of image ${imageName}. Transfer size: ${imageSize}");
		defaultStrings.setProperty("NM_Messages_Image_Restart_Upload", "Restart to upload image ${imageName}. Starting from ${startPoint} out of ${imageSize} bytes");
		defaultStrings.setProperty("NM_Messages_Image_Upload_Completed", "Image ${imageName} successfully uploaded");
		defaultStrings.setProperty("NM_Messages_Image_Upload_Rejected", "Image ${imageName} rejected by server. Cause: ${cause}");
		defaultStrings.setProperty("NM_Messages_Image_Upload_Aborted", "Image ${imageName} upload aborted by server. Cause: ${cause}");
		defaultStrings.setProperty("NM_Messages_Image_Upload_Failed", "Failed to upload image ${imageName}. Cause: ${cause}");
		defaultStrings.setProperty("NM_Messages_Image_Start_Download", "Start to download vectors for image ${imageName}");
		defaultStrings.setProperty("NM_Messages_Image_Restart_Download", "Restart to download vectors for image ${imageName}. Starting from ${startPoint} out of ${imageSize} bytes");
		defaultStrings.setProperty("NM_Messages_Image_Download_Completed", "Download vectors for image ${imageName} completed");
		defaultStrings.setProperty("NM_Messages_Image_Download_Failed", "Download vectors for image ${imageName} failed. Cause: ${cause}");
		// Internal_Error and the three user-state errors end by asking the user to contact the
		// administrators; they are plain sentences without markers.
		defaultStrings.setProperty("NM_Messages_Error_Server_Not_Available", "Unable to contact server");
		defaultStrings.setProperty("NM_Messages_Error_Already_Uploading", "Already uploading an image");
		defaultStrings.setProperty("NM_Messages_Error_Internal_Error", "Internal server error. Please contact Digipeeks administrators");
		defaultStrings.setProperty("NM_Messages_Error_Insufficient_Kilopixels", "Available megapixels are not sufficient to elaborate required image");
		defaultStrings.setProperty("NM_Messages_Error_Insufficient_Files", "Available files are not sufficient to elaborate required image");
		defaultStrings.setProperty("NM_Messages_Error_Corrupted_File", "A file corruption is happened during file transfer");
		defaultStrings.setProperty("NM_Messages_Error_File_Too_Long", "File length exceeds the maximal dimension (${maxSize} megabytes)");
		defaultStrings.setProperty("NM_Messages_Error_File_Upload_Too_Long", "Uploading file size changed during upload");
		defaultStrings.setProperty("NM_Messages_Error_Image_Too_Big", "Image pixel quantity exceeds the maximal dimension (${maxSize} megapixels)");
		defaultStrings.setProperty("NM_Messages_Error_File_Length_Mismatch", "A file corruption is happened during file transfer");
		defaultStrings.setProperty("NM_Messages_Error_Incorrect_File_Format", "Uploaded file is not an acceptable image");
		defaultStrings.setProperty("NM_Messages_Error_Kilopixels_Mismatch", "A file corruption is happened during file transfer");
		defaultStrings.setProperty("NM_Messages_Error_CRC_Mismatch", "A file corruption is happened during file transfer");
		defaultStrings.setProperty("NM_Messages_Error_Missing_File", "Unable to find required file");
		defaultStrings.setProperty("NM_Messages_Error_File_Analysis_Error", "Found problems during file management");
		defaultStrings.setProperty("NM_Messages_Error_Already_Connected", "User is already connected to the server");
		defaultStrings.setProperty("NM_Messages_Error_Non_Active_User", "Authentication failed. Required user is not yet active. Please complete the registration procedure or contact Digipeeks administrators");
		defaultStrings.setProperty("NM_Messages_Error_Cancelled_User", "Authentication failed. Required user is cancelled. Please contact Digipeeks administrators");
		defaultStrings.setProperty("NM_Messages_Error_Suspended_User", "Authentication failed. Required user is suspended. Please contact Digipeeks administrators");
		defaultStrings.setProperty("NM_Messages_Error_Incorrect_Credential", "Authentication failed. Incorrect username/password");
		defaultStrings.setProperty("NM_Messages_Error_Non_Existing_Task", "Non existing task");
		defaultStrings.setProperty("NM_Messages_Error_Corrupted_IdTask", "Corrupted task identifier");
		defaultStrings.setProperty("NM_Messages_Error_Sql_Injection", "An attach to the server is identified. This attempt is logged in the server");
		defaultStrings.setProperty("NM_Messages_Task_Elaboration_Error", "An error is occured during the elaboration of task ${task} relative to image ${imageName}");
		defaultStrings.setProperty("NM_Messages_Farm_Suspension_Advice", "Farm will be unreachable for next ${time} ${unit}");
		defaultStrings.setProperty("NM_Messages_Time_Second", "second");
		defaultStrings.setProperty("NM_Messages_Time_Seconds", "seconds");
		defaultStrings.setProperty("NM_Messages_Time_Minute", "minute");
		defaultStrings.setProperty("NM_Messages_Time_Minutes", "minutes");
		defaultStrings.setProperty("NM_Messages_Time_Hour", "hour");
		defaultStrings.setProperty("NM_Messages_Time_Hours", "hours");
		defaultStrings.setProperty("NM_Messages_Time_Day", "day");
		defaultStrings.setProperty("NM_Messages_Time_Days", "days");

		// Task-management defaults; titles and menu entries repeat the same text under separate
		// keys.
		defaultStrings.setProperty("NM_Task_Management_Title", "Task management");
		defaultStrings.setProperty("NM_Task_Management_Menu_Entry", "Task management");
		defaultStrings.setProperty("NM_Task_Management_Kill_Button", "Kill");
		defaultStrings.setProperty("NM_Task_Management_Send_Image_Button", "Send an image");
		defaultStrings.setProperty("NM_Task_Management_Dequeue_Button", "Dequeue");
		defaultStrings.setProperty("NM_Task_Management_Dequeue_All_Button", "Dequeue all images");
		defaultStrings.setProperty("NM_Task_Management_Refresh_Button", "Refresh");
		defaultStrings.setProperty("NM_Task_Management_Enqueued_Label", "Enqueued images (${quantity})");
		defaultStrings.setProperty("NM_Task_Management_Uploading_Label", "Uploading (${quantity})");
		defaultStrings.setProperty("NM_Task_Management_Under_Vectorization_Label", "Under RealEdge detection (${quantity})");
		defaultStrings.setProperty("NM_Task_Management_Downloadable_Label", "Downloadable (${quantity})");
		defaultStrings.setProperty("NM_Task_Management_Downloading_Label", "Downloading (${quantity})");
		defaultStrings.setProperty("NM_Task_Management_Image_Not_Available", "Image name not available");
		defaultStrings.setProperty("NM_Task_Management_No_Tasks", "No tasks");
		defaultStrings.setProperty("NM_Task_Management_No_Images", "No images");
		defaultStrings.setProperty("NM_Task_Management_File_To_Send_Dialog_Title", "Choose the file to send");
		defaultStrings.setProperty("NM_Task_Management_File_To_Send_Dialog_Image_Filter", "Image files"); 

		defaultStrings.setProperty("NM_Image_Preview_Title", "Incoming RealEdges");
		defaultStrings.setProperty("NM_Image_Preview_Menu_Entry", "Incoming RealEdges");
		defaultStrings.setProperty("NM_Image_Preview_Item_Description", "<html>RealEdges: ${realEdges}<br>Date: ${date}</html>");
		defaultStrings.setProperty("NM_Image_Preview_Reset_Button", "Reset list");

		defaultStrings.setProperty("NM_Band_Shaper_Title", "Band shaper");
		defaultStrings.setProperty("NM_Band_Shaper_Menu_Entry", "Band shaper");
		defaultStrings.setProperty("NM_Band_Shaper_Upload_At", "Maximum upload rate: ${quantity}");
		defaultStrings.setProperty("NM_Band_Shaper_Download_At", "Maximum download rate: ${quantity}");

		defaultStrings.setProperty("NM_KiloPixelsStatus_Title", "MegaPixels Status");
		defaultStrings.setProperty("NM_KiloPixelsStatus_Menu_Entry", "MegaPixels Status");
		defaultStrings.setProperty("NM_KiloPixelsStatus_Refresh_Button", "Refresh status");
		defaultStrings.setProperty("NM_KiloPixelsStatus_Buy_Button", "Buy more megapixels");
		defaultStrings.setProperty("NM_KiloPixelsStatus_MegaPixelsAvailable", "Available megapixels: ${quantity}");
		defaultStrings.setProperty("NM_KiloPixelsStatus_MegaPixelsLocked", "Locked megapixels: ${quantity}");
		defaultStrings.setProperty("NM_KiloPixelsStatus_MegaPixelsFree", "Free megapixels: ${quantity}");

		// Login defaults. Address and Port label the server fields.
		defaultStrings.setProperty("NM_Login_Title", "Authentication");
		defaultStrings.setProperty("NM_Login_Menu_Entry", "Authentication");
		defaultStrings.setProperty("NM_Login_Server_Address", "Address");
		defaultStrings.setProperty("NM_Login_Server_Port", "Port");
		defaultStrings.setProperty("NM_Login_User", "Username");
		defaultStrings.setProperty("NM_Login_Password", "Password");
		defaultStrings.setProperty("NM_Login_Save_Password", "Save password");
		defaultStrings.setProperty("NM_Login_Connect", "Connect");
		defaultStrings.setProperty("NM_Login_Disconnect", "Disconnect");
		defaultStrings.setProperty("NM_Login_Auto_Reconnect", "Auto reconnect");
		defaultStrings.setProperty("NM_Login_Delay", "Delay (seconds)");
		defaultStrings.setProperty("NM_Login_Message_Authentication_Failed", "Authentication failed");
		defaultStrings.setProperty("NM_Login_Message_Authentication_Done", "Authentication accepted");
		defaultStrings.setProperty("NM_Login_Message_Enqueued_Image", "An image is waiting to upload but you are not connected");

		// Status-bar defaults. Most follow the pattern label, colon, then a marker, and
		// Upload_Queue is empty.
		defaultStrings.setProperty("NM_StatusBar_Megapixels_Header", "Megapixels");
		defaultStrings.setProperty("NM_StatusBar_Megapixels_Available", "Available megapixels: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Megapixels_Locked", "Locked megapixels: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Megapixels_Free", "Free megapixels: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Megapixels_Available_StatusBar", "MP: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Login_Header", "Connection");
		defaultStrings.setProperty("NM_StatusBar_Login_User", "Username: ${username}");
		defaultStrings.setProperty("NM_StatusBar_Login_Save_Password", "Save password: ${yesno}");
		defaultStrings.setProperty("NM_StatusBar_Login_Connected", "Connected: ${yesno}");
		defaultStrings.setProperty("NM_StatusBar_Login_Auto_Reconnect", "Auto reconnect: ${yesno}");
		defaultStrings.setProperty("NM_StatusBar_Login_Delay", "Auto reconnect delay: ${quantity} seconds");
		defaultStrings.setProperty("NM_StatusBar_Login_Upload_At", "Maximum upload rate: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Login_Download_At", "Maximum download rate: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Upload_Header", "Upload");
		defaultStrings.setProperty("NM_StatusBar_Upload_No_Uploading_Image", "no uploading image");
		defaultStrings.setProperty("NM_StatusBar_Upload_File_Name", "Image to upload: ${image}");
		defaultStrings.setProperty("NM_StatusBar_Upload_File_Size", "Overall uploading size: ${quantity} megabytes");
		defaultStrings.setProperty("NM_StatusBar_Upload_Upload_Percentual", "Uploaded: ${percentual}%");
		defaultStrings.setProperty("NM_StatusBar_Upload_Upload_Rate", "Current upload rate: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Upload_Queue", "");
		defaultStrings.setProperty("NM_StatusBar_Download_Header", "Download");
		defaultStrings.setProperty("NM_StatusBar_Download_No_Downloading_Image", "no downloading RealEdges");
		defaultStrings.setProperty("NM_StatusBar_Download_File_Name", "RealEdges for image: ${image}");
		defaultStrings.setProperty("NM_StatusBar_Download_File_Size", "Overall downloading size: ${quantity} megabytes");
		defaultStrings.setProperty("NM_StatusBar_Download_Download_Percentual", "Downloaded: ${percentual}%");
		defaultStrings.setProperty("NM_StatusBar_Download_Download_Rate", "Current download rate: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Downloadable_StatusBar", "Waiting: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Downloadable_Header", "Downloadable");
		defaultStrings.setProperty("NM_StatusBar_Downloadable_No_Downloadable_Images", "NA");
		defaultStrings.setProperty("NM_StatusBar_Downloadable_No_Under_Vectorization_Images", "NA");
		defaultStrings.setProperty("NM_StatusBar_Downloadable_Downloadable_Images", "Downloadable RealEdges: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_Downloadable_Under_Vectorization_Images", "Images under RealEdge detection: ${quantity}");
		defaultStrings.setProperty("NM_StatusBar_TrialReminder_StatusBar", "purchase now");

		// Wizard defaults. Several are HTML blocks wrapped in <html>...</html>, so their <br>
		// breaks are part of the value.
		defaultStrings.setProperty("WZ_Title", "${application} Configuration Wizard");
		defaultStrings.setProperty("WZ_Choose_Language_Title", "<html>Welcome in ${application}!<br>This wizard will guide you through the setup process</html>");
		defaultStrings.setProperty("WZ_Choose_Language", "Please choose the language to use:");
		defaultStrings.setProperty("WZ_Choose_Language_Text", "${application} language choice");
		defaultStrings.setProperty("WZ_Authentication_AccessBox_Title", "You can either try out your images for free...");
		// The escaped quotes in this literal put real quotation marks around the example names in
		// the stored value.
		defaultStrings.setProperty("WZ_Authentication_Credential_Reminder", "<html>Please insert the same username and password you provided in web registration process (for example, \"Johnny\", \"Johnny3123\")</html>");
		defaultStrings.setProperty("WZ_Authentication_Username", "Username");
		defaultStrings.setProperty("WZ_Authentication_Not_Yet_Registered", "Not yet registered?");
		defaultStrings.setProperty("WZ_Authentication_Password", "Password");
		defaultStrings.setProperty("WZ_Authentication_Regain_Password", "Regain password");
		defaultStrings.setProperty("WZ_Authentication_Authenticate_On_Startup", "Automatically authenticate yourself on ${application} startup");
		defaultStrings.setProperty("WZ_Authentication_Authenticate_Button", "Log in");
		defaultStrings.setProperty("WZ_Authentication_Trying_Authentication", "trying authentication...");
		defaultStrings.setProperty("WZ_Authentication_Wait_Start_Authentication", "<html>Insert username and password and then click ${button}</html>");
		defaultStrings.setProperty("WZ_Authentication_Missing_Credential_Warning", "<html>Please insert both username and password</html>");
		defaultStrings.setProperty("WZ_Authentication_Successfully_Authenticated", "<html>Successfully authenticated. Click ${button} to finish the setup process</html>");
		defaultStrings.setProperty("WZ_Authentication_Authentication_Failed", "<html>Authentication failed. Click ${button} to have more details</html>");
		defaultStrings.setProperty("WZ_Authentication_GalleryBox_Title", "...or try our demo examples");
		defaultStrings.setProperty("WZ_Authentication_Gallery_Button", "Try out our demo examples for free");
		defaultStrings.setProperty("WZ_Authenticated_Title", "Successfully authenticated");
		defaultStrings.setProperty("WZ_Authenticated_Text", "Congratulations, now you can use ${application} for easily cut out your images!");
		defaultStrings.setProperty("WZ_Not_Authenticated_Title", "Authentication failed");
		defaultStrings.setProperty("WZ_Not_Authenticated_Text_Connection_Problem", "Please check your internet connection and then try again to log in");
		defaultStrings.setProperty("WZ_Not_Authenticated_Text_Authentication_Problem", "Please input the credentials you use to log in the web site and then try again to log in");
		defaultStrings.setProperty("WZ_Not_Authenticated_Text_Authentication_Problem_AlreadyConnected", "");
		defaultStrings.setProperty("WZ_Button_Next", "Next");
		defaultStrings.setProperty("WZ_Button_Register", "Sign Up");
		defaultStrings.setProperty("WZ_Button_TryAgain", "Try Again");
		defaultStrings.setProperty("WZ_Button_Back", "Back");
		defaultStrings.setProperty("WZ_Button_Finish", "Finish");
		defaultStrings.setProperty("WZ_Registration_Title", "Create new account");
		defaultStrings.setProperty("WZ_Registration_AlreadyRegistered", "Do you have an account?");
		defaultStrings.setProperty("WZ_Registration_AlreadyRegisteredClickHere", "Log in");
		defaultStrings.setProperty("WZ_Registration_FirstName", "First name");
		defaultStrings.setProperty("WZ_Registration_LastName", "Last name");
		defaultStrings.setProperty("WZ_Registration_Email", "E-mail");
		defaultStrings.setProperty("WZ_Registration_EmailInUse", "E-mail");
		defaultStrings.setProperty("WZ_Registration_Address", "Address");
		defaultStrings.setProperty("WZ_Registration_ZIP", "ZIP");
		defaultStrings.setProperty("WZ_Registration_City", "City");
		defaultStrings.setProperty("WZ_Registration_State", "State/Nation");
		defaultStrings.setProperty("WZ_Registration_Region", "Region/State");
		defaultStrings.setProperty("WZ_Registration_Username", "Username");
		defaultStrings.setProperty("WZ_Registration_ErrorUsername", "Username unavailable");
		defaultStrings.setProperty("WZ_Registration_ErrorEmail", "E-mail already registered");
		defaultStrings.setProperty("WZ_Registration_ErrorUsernameAccepted", "Username available");
		defaultStrings.setProperty("WZ_Registration_ErrorEmailAccepted", "E-mail accepted");
		defaultStrings.setProperty("WZ_Registration_ErrorEmailFormat", "The e-mail you typed is not a valid e-mail address");
		defaultStrings.setProperty("WZ_Registration_PasswordTooShort", "Password too short: it must be at least 6 character long");
		defaultStrings.setProperty("WZ_Registration_PasswordWrongChar", "Password can contain only letters, numbers and _");
		defaultStrings.setProperty("WZ_Registration_Password", "Password");
		defaultStrings.setProperty("WZ_Registration_ConfirmPassword", "Confirm password");
		defaultStrings.setProperty("WZ_Registration_Privacy", "I accept the privacy policy");
		defaultStrings.setProperty("WZ_Registration_AllFieldsRequired", "All fields are required");
		defaultStrings.setProperty("WZ_Registration_PasswordsNoMatch", "Passwords do not match!");
		defaultStrings.setProperty("WZ_Registration_MissingPassword", "Please enter a password");
		defaultStrings.setProperty("WZ_Registration_MissingConfirmPassword", "Please confirm your password");
		defaultStrings.setProperty("WZ_Registration_MissingPrivacy", "Please accept privacy policy");
		defaultStrings.setProperty("WZ_Registration_MissingUsername", "Please enter an username");
		defaultStrings.setProperty("WZ_Registration_MissingFirstName", "Please enter your first name");
		defaultStrings.setProperty("WZ_Registration_MissingLastName", "Please enter your last name");
		defaultStrings.setProperty("WZ_Registration_MissingAddress", "Please enter your address");
		defaultStrings.setProperty("WZ_Registration_MissingEmail", "Please enter your e-mail");
		defaultStrings.setProperty("WZ_Registration_MissingZip", "Please enter your zip code");
		defaultStrings.setProperty("WZ_Registration_MissingCity", "Please enter your city");
		defaultStrings.setProperty("WZ_Registration_MissingState", "Please choose your state/nation");
		defaultStrings.setProperty("WZ_Registration_MissingRegion", "Please choose your region/state");
		defaultStrings.setProperty("WZ_Registration_ErrorServer", "Unable to contact digipeeks server to create new accout.\n\nPlease check your internet connection or contact digipeeks administrators at info@support.example");

		// Warning defaults in HTML, each ending with a trailing <br> before </html>.
		defaultStrings.setProperty("NM_Warning_Demo_User", "<html>You are a demo user. You can require a limited number of RealEdges.<br>Buy some megapixel to require all RealEdges you desire.<br></html>");
		defaultStrings.setProperty("NM_Warning_No_More_Files", "<html>You are a demo user and you have consumed all evaluation RealEdges.<br>Buy some megapixel to require all RealEdges you desire.<br>Otherwise, wait for the next month to receive again ${files} free trials paths.<br></html>");
		defaultStrings.setProperty("NM_Warning_Few_Megapixels", "<html>You are running out of available megapixel.<br>Buy more megapixels to elaborate all images you desire.<br>Otherwise, wait for the next month to receive again ${megapixels} megapixels for free trial paths.<br></html>");
		defaultStrings.setProperty("NM_Warning_Insufficient_Megapixels", "<html>You are running out of available megapixel.<br>Buy more megapixels to elaborate all images you desire.<br>Otherwise, wait for the next month to receive again ${megapixels} megapixels for free trial paths.<br></html>");

		// Tooltip defaults. requestVectorsToolTip and selectAllButtonToolTip start with Ctrl,
		// which loadLanguage later swaps for Cmd when OS.isMacOSX() returns true.
		defaultStrings.setProperty("requestVectorsToolTip", "Ctrl + D");
		defaultStrings.setProperty("selectAllButtonToolTip", "Ctrl + A");
		defaultStrings.setProperty("showVectorsToolTip", "V");
		defaultStrings.setProperty("showSelectionToolTip", "S");
		defaultStrings.setProperty("switchPreciseFastModeToolTip", "Q");
		defaultStrings.setProperty("switchAddSubModeToolTip", "Ctrl");
		defaultStrings.setProperty("enableSmoothToolTip", "Alt + Shift + B");
		defaultStrings.setProperty("invertButtonToolTip", "I");
		defaultStrings.setProperty("undoButtonToolTip", "Backspace");
		defaultStrings.setProperty("redoButtonToolTip", "Y");
		defaultStrings.setProperty("resetHistoryButtonToolTip", "Shift + R");

		defaultStrings.setProperty("pixelsLabel", "pixels");
		defaultStrings.setProperty("selectedMegapixelsTitle", "Selected Megapixels");

		defaultStrings.setProperty("dontShowAgain", "Don't show this dialog again.");
		defaultStrings.setProperty("welcome", "Welcome");
		// The \n escapes inside welcomeText become newline characters in the stored value, giving
		// three numbered lines after the opening.
		defaultStrings.setProperty("welcomeText", "To start using ${application}:\n 1) Load an image (from menu File | Load image)\n 2) Request cut out lines (from menu File | Request RealEdges)\n 3) Double click on the thumbnail in Incoming RealEdge window, when you receive the data");
		defaultStrings.setProperty("AC_Dialog_Send_Track", "<html>Selecting this option you allow Quabenex to send <br>information about the usage of Quabenex to Digipeeks. <br>This will give us the opportunity to improve the software <br>giving you a better product. <br>The information you submit will be completely anonymus.</html>");
		defaultStrings.setProperty("AC_Dialog_Send_Track_Question", "I agree to send usage information");
		defaultStrings.setProperty("AC_Dialog_Send_Track_Title", "Send execution track authorization");
		defaultStrings.setProperty("AC_Dialog_Relocate_RealEdges_File", "<html>Unable to find original location for RealEdges ${realEdgeName}<br>It will be saved in ${defaultLocation}</html>");
		defaultStrings.setProperty("AC_Dialog_Relocate_RealEdges_File_Title", "Relocate RealEdges file");
		defaultStrings.setProperty("AC_Dialog_Missing_Image_File", "<html>Unable to find image ${imageName} for project ${projectName}<br>Please choose the image</html>");
		defaultStrings.setProperty("AC_Dialog_Missing_Image_File_Title", "Missing image file");
		defaultStrings.setProperty("AC_Dialog_Missing_RealEdge_File", "<html>Unable to find RealEdge file ${realEdgeName} for project ${projectName}<br>Please choose the RealEdge file</html>");
		defaultStrings.setProperty("AC_Dialog_Missing_RealEdge_File_Title", "Missing RealEdge file");
		defaultStrings.setProperty("AC_Dialog_Corrupted_Project_File", "<html>Unable to load project ${projectName}<br>Cause: ${cause}</html>");
		defaultStrings.setProperty("AC_Dialog_Corrupted_Project_File_Title", "Corrupted project file");
		defaultStrings.setProperty("AC_Dialog_Corrupted_Project_File_Cause_IO", "Load error");
		defaultStrings.setProperty("AC_Dialog_Corrupted_Project_File_Cause_Unknown", "Unknown");
		defaultStrings.setProperty("AC_Dialog_Corrupted_Project_File_Cause_FileNotFound", "File not found");
		defaultStrings.setProperty("AC_Dialog_Corrupted_Project_File_Cause_CorruptedContent", "Corrupted content");
		defaultStrings.setProperty("AC_Dialog_Corrupted_Project_File_Cause_IllegalVersion", "Illegal version");
		defaultStrings.setProperty("AC_Dialog_Insufficient_Kilopixels", "<html>Unable to upload image ${imageName}>br/>due to insufficient available megapixels<br>Please buy more megapixels on</html>");
		defaultStrings.setProperty("AC_Dialog_Insufficient_Kilopixels_Title", "Insufficient megapixels");
		defaultStrings.setProperty("AC_Dialog_Insufficient_Files", "<html>Unable to upload image ${imageName}<br>because you have used all available demo files<br>Please buy megapixels on</html>");
		defaultStrings.setProperty("AC_Dialog_Insufficient_Files_Title", "No more demo files");
		// Stored under licenseMenuItem and wizardMenuItem, the keys that loadLanguage reads for
		// showLicenser and showWizard.
		defaultStrings.setProperty("licenseMenuItem", "Register ${application}");
		defaultStrings.setProperty("wizardMenuItem", "Configuration Wizard");
		defaultStrings.setProperty("helpContents", "Help Contents");
		defaultStrings.setProperty("centerImageButton", "Center Image");
		defaultStrings.setProperty("fitToWindowButton", "Fit To Window");

		defaultStrings.setProperty("listFileWithSelectAreaNotSupported", "Mutiple images drop not supported in Selective Realedge mode");
		defaultStrings.setProperty("selectiveRealEdge", "Selective Realedge");
		defaultStrings.setProperty("confirmAfterPaintAndSent", "confirmAfterPaintAndSent");
		defaultStrings.setProperty("confirmNoExtraPath", "confirmNoExtraPath");
		defaultStrings.setProperty("chooseRequestRealEdge", "Request RealEdges");
		defaultStrings.setProperty("chooseImportImage", "Import it");
		defaultStrings.setProperty("AC_Report_Question_Title", "Send logs?");
		defaultStrings.setProperty("AC_Report_Question_User_Message", "<html>Please type all information you think can help to identify the problem:</html>");
		defaultStrings.setProperty("AC_Report_Question_P1", "<html>An unexpected problem happened during ${application} execution.<br></html>");
		defaultStrings.setProperty("AC_Report_Question_P2", "<html><br>Do you want to send execution logs to Digipeeks to help to solve the problem?</html>");
		defaultStrings.setProperty("AC_Crash_Question_Title", "Send crash logs?");
		defaultStrings.setProperty("AC_Crash_Question_User_Message", "<html>Please type all information you think can help to identify the problem:</html>");
		defaultStrings.setProperty("AC_Crash_Question_P1", "<html>Previous execution of ${application} terminated unexpectedly.<br></html>");
		defaultStrings.setProperty("AC_Crash_Question_P2", "<html><br>Do you want to send execution logs to Digipeeks to help to solve the problem?</html>");
		defaultStrings.setProperty("whatToDoWithImage", "What would you like to do with the image?");
		defaultStrings.setProperty("confirmDoubleClickAvailableRealEdges", "The selected image is being loaded, please wait...");
		defaultStrings.setProperty("doubleClickIncomingRealEdges", "Double click an icon to load the image");

		defaultStrings.setProperty("galleryAndAuthenticationReminder", "<html>You can use images in ${imagePreviewer} to try ${application}<br>Remember to authenticate yourself to work with your images</html>");
		defaultStrings.setProperty("waitingMessage", "Decompressing RealEdges, please wait...");
		defaultStrings.setProperty("waitingMessageImg", "Opening image, please wait...");
		defaultStrings.setProperty("noProperties", "No properties for this tool");
		defaultStrings.setProperty("youtubeTutorial", "Tutorials on YouTube"); 

		// Preference defaults. PREF_LanguagePreferencesDescription keeps its ${application}
		// marker.
		defaultStrings.setProperty("PREF_Generic", "Generic Settings");
		defaultStrings.setProperty("PREF_Networking", "Networking");
		defaultStrings.setProperty("PREF_InvertArrows", "Invert arrows direction");
		defaultStrings.setProperty("PREF_CacheSize", "Cache Size");
		defaultStrings.setProperty("PREF_LanguagePreferencesLabel", "Language Settings");

		defaultStrings.setProperty("PREF_LanguagePreferencesDescription", "Changes take effect the next time you start ${application}.");

		defaultStrings.setProperty("PREF_RealEdgesPreferences", "Real Edges Preferences");
		defaultStrings.setProperty("PREF_ShowConfirmRealEdgesRequest", "Show Confirm Real Edges Request");
		defaultStrings.setProperty("PREF_ShowConfirmDoubleClickRealEdgesAvailable", "Show Confirm Double for Available Real Edges");
		defaultStrings.setProperty("PREF_SelectiveRealEdges", "Selective RealEdges");
		defaultStrings.setProperty("PREF_ShowAfterPaintAndSent", "Show Image After Paint and Sent");
		defaultStrings.setProperty("PREF_ShowAfterDragAndSent", "Show Image After Drag and Sent");

		// Connectivity defaults. The unavailable message contains ${application}.
		defaultStrings.setProperty("AC_Web_Server_Unavailable_Message", "Unable to connect to digipeeks. ${application} is running using default configurations");
		defaultStrings.setProperty("AC_Web_Server_Unavailable_Title", "Unable to connect to digipeeks");
		defaultStrings.setProperty("AC_Wrong_Version_Message", "<html>Wrong version<br>Please download new version from</html>");
		defaultStrings.setProperty("AC_Wrong_Version_Title", "Wrong Version");

		defaultStrings.setProperty("openglMessage", "Drop here your image to get the contours");

		// Toolbar-name defaults, one CamelCase word each.
		defaultStrings.setProperty("fileToolBar", "FileToolBar");
		defaultStrings.setProperty("saveToolBar", "SaveToolBar");
		defaultStrings.setProperty("zoomToolBar", "ZoomToolBar");
		defaultStrings.setProperty("undoToolBar", "UndoToolBar");
		defaultStrings.setProperty("displayToolBar", "DisplayToolBar");
		defaultStrings.setProperty("transparencyToolBar", "TransparencyToolBar");
		defaultStrings.setProperty("propertiesToolBar", "PropertiesToolBar");
		defaultStrings.setProperty("thumbnailToolBar", "ThumbToolBar");

		defaultStrings.setProperty("recent","Recent:");
		defaultStrings.setProperty("trainingMode", "Training Mode");
		defaultStrings.setProperty("exitTrainingMode", "Exiting training mode");
		
		defaultStrings.setProperty("NM_Click_Ricarica",  "Click to buy more Megapixels");
		//training mode

		defaultStrings.setProperty("S_TUTORIAL_START",  "");
		// From here on, the tutorial, customer, rating and license keys all get empty-string
		// defaults. The matching fields are therefore empty, not null, until a language file fills
		// them.
		defaultStrings.setProperty("S_TUTORIAL_UPLOAD", "");
		defaultStrings.setProperty("S_TUTORIAL_PROCESS",  "");
		defaultStrings.setProperty("S_TUTORIAL_DOWNLOAD",  "");
		defaultStrings.setProperty("S_TUTORIAL_OPEN", "");
		defaultStrings.setProperty("S_TUTORIAL_TOOL", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT1", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT2", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT3", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT4", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT5", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT6", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT7", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT8", "");
		defaultStrings.setProperty("S_TUTORIAL_SELECT9", "");
		defaultStrings.setProperty("S_TUTORIAL_TRANSPARENT", "");
		defaultStrings.setProperty("S_TUTORIAL_SAVEPSD", "");
		defaultStrings.setProperty("S_TUTORIAL_SAVEPNG", "");
		defaultStrings.setProperty("S_TUTORIAL_RICARICA", "");
		defaultStrings.setProperty("S_TUTORIAL_END", "");
		defaultStrings.setProperty("S_TUTORIAL_RESTART", "");
		defaultStrings.setProperty("S_TUTORIAL_EXIT", "");

		defaultStrings.setProperty("S_TUTORIAL1_START", "");
		defaultStrings.setProperty("S_TUTORIAL1_STARTING_POINT", "");
		defaultStrings.setProperty("S_TUTORIAL1_MOUSE_PRECISE", "");
		defaultStrings.setProperty("S_TUTORIAL1_MOUSE_FAST", "");
		defaultStrings.setProperty("S_TUTORIAL1_AMMORBIDISCI", "");
		defaultStrings.setProperty("S_TUTORIAL1_CHIUDI_SELEZIONE", "");
		defaultStrings.setProperty("S_TUTORIAL1_AGGIUNGI_SELEZIONE", "");
		defaultStrings.setProperty("S_TUTORIAL1_TOGLI_SELEZIONE", "");
		defaultStrings.setProperty("S_TUTORIAL1_END", "");

		defaultStrings.setProperty("menuTutorial1", "");
		defaultStrings.setProperty("menuTutorial2", "");
		defaultStrings.setProperty("menuTutorial3", "");
		defaultStrings.setProperty("menuStepByStepTutorial1", "");
		defaultStrings.setProperty("menuStepByStepTutorial2", "");
		defaultStrings.setProperty("menuStepByStepTutorial3", "");

		defaultStrings.setProperty("GoToTUTORIAL_SELECTION", "");
		defaultStrings.setProperty("GoToTUTORIAL_OVERVIEW", "");
		defaultStrings.setProperty("correctNumber", "");
		defaultStrings.setProperty("prev", "");
		defaultStrings.setProperty("next", "");
		defaultStrings.setProperty("endButton", "");

		defaultStrings.setProperty("tipologia", "");
		defaultStrings.setProperty("azienda", "");
		defaultStrings.setProperty("privato", "");
		defaultStrings.setProperty("pIva", "");
		defaultStrings.setProperty("codiceFiscale", "");
		defaultStrings.setProperty("ragioneSociale", "");

		defaultStrings.setProperty("closeWizard", "");
		defaultStrings.setProperty("growlEnabled", "");
		defaultStrings.setProperty("arrivedPathGrowlTitle", "");
		defaultStrings.setProperty("arrivedPathGrowl", "");
		defaultStrings.setProperty("nonMatchingSize", "");
		defaultStrings.setProperty("tryFastSmooth", "");
		defaultStrings.setProperty("mpSizeExceeded", "");
		defaultStrings.setProperty("errorSending", "");
		defaultStrings.setProperty("errorReceiving", "");
		defaultStrings.setProperty("errorInternal", "");
		defaultStrings.setProperty("errorRefused", "");
		defaultStrings.setProperty("AC_Rating_Title", "");
		defaultStrings.setProperty("AC_Rating_Vote_Question", "");
		defaultStrings.setProperty("AC_Rating_Vote1", "");
		defaultStrings.setProperty("AC_Rating_Vote2", "");
		defaultStrings.setProperty("AC_Rating_Vote3", "");
		defaultStrings.setProperty("AC_Rating_Vote4", "");
		defaultStrings.setProperty("AC_Rating_Motivation_Question", "");
		defaultStrings.setProperty("AC_License_Title", "");
		defaultStrings.setProperty("AC_License_Introduction", "");
		defaultStrings.setProperty("AC_License_Email", "");
		defaultStrings.setProperty("AC_License_SN", "");
		defaultStrings.setProperty("AC_License_Register", "");
		defaultStrings.setProperty("AC_License_RegisteredOk", "");
		defaultStrings.setProperty("AC_License_RegisteredOk_Title", "");
		defaultStrings.setProperty("AC_License_Shareware", "");
		defaultStrings.setProperty("AC_License_Usage", "");
		defaultStrings.setProperty("AC_License_WrongLicense", "");
		defaultStrings.setProperty("AC_License_WrongEmail", "");
		defaultStrings.setProperty("AC_License_Expired", "");
		defaultStrings.setProperty("AC_License_BuyQuabenex", "");
		defaultStrings.setProperty("AC_License_AlreadyRegistered", "");
		
		// New-version defaults in HTML. The quotes of the anchor element are escaped in the Java
		// literal.
		defaultStrings.setProperty("AC_NewVersion_Message", "<html>A new version of ${application} is available!<br>Please update your ${application}</html>");
		defaultStrings.setProperty("AC_NewVersion_Download_Label", "<html><a href=\"\">Download ${application}</a></html>");
		
		defaultStrings.setProperty("ColorChooserTitle", "Choose color and transparency");
		defaultStrings.setProperty("Opaque", "Opacity");

		// Placed last so that every default above is in place before the first lookup. It also
		// means that touching any non-constant field triggers a full language load.
		Language.loadLanguage();
	}

	/**
	 * Passes lang to VisualConstants.setLanguage and then reloads. The reload builds its resource
	 * name from VisualConstants.ChosenLanguage, so the texts follow lang only as far as
	 * setLanguage updated that value.
	 */
	public static void loadLanguage(VisualConstants.Languages lang) {
		VisualConstants.setLanguage(lang);
		loadLanguage();
	}

	/**
	 * Each call starts from a fresh table and reassigns every field it lists. Calling it again
	 * with the same language file therefore gives the same field values as calling it once.
	 */
	public static void loadLanguage() {
		// A fresh table for each call, with defaultStrings as its fallback: getProperty looks here
		// first and then in defaultStrings. Because the table is new, keys loaded for an earlier
		// language do not linger; a key missing from the new file falls back to English, not to
		// the previous language.
		Properties strings = new Properties(defaultStrings);
		try {
			strings.load(ApplicationConstants.getResourceAsStream("/Language/" + VisualConstants.ChosenLanguage + ".lng"));
		} catch (Exception e) {
		}

		// From here on, each field copies one key. getProperty returns the language file's value
		// when present and the default otherwise; it returns null only for a key found in neither
		// table.
		LoadVectors = strings.getProperty("LoadVectors");
		DecompressVec = strings.getProperty("DecompressVec");
		Smoothing = strings.getProperty("Smoothing");
		ComputeLayerMask = strings.getProperty("ComputeLayerMask");
		NewSelection = strings.getProperty("NewSelection");
		CloseSelection = strings.getProperty("CloseSelection");
		FixSelection = strings.getProperty("FixSelection");
		AddPoint = strings.getProperty("AddPoint");
		EndFreeSelection = strings.getProperty("EndFreeSelection");
		AddFreePoint = strings.getProperty("AddFreePoint");
		ShiftFreePoint = strings.getProperty("ShiftFreePoint");
		InsertFreePoint = strings.getProperty("InsertFreePoint");
		RemoveFreePoint = strings.getProperty("RemoveFreePoint");
		changeToFree = strings.getProperty("changeToFree");
		changeToGuided = strings.getProperty("changeToGuided");

		// Field and key names match throughout this group. The exceptions are noted on the
		// declarations.
		File = strings.getProperty("File");
		OpenImg = strings.getProperty("OpenImg");
		OpenPrj = strings.getProperty("OpenPrj");
		OpenVec = strings.getProperty("OpenVec");
		RecentPrjs = strings.getProperty("RecentPrjs");
		ClosePrj = strings.getProperty("ClosePrj");
		requestRealEdgeMenu = strings.getProperty("requestRealEdgeMenu");
		confirmRequestRealEdges = strings.getProperty("confirmRequestRealEdges");
		galleryAndAuthenticationReminder = strings.getProperty("galleryAndAuthenticationReminder");
		SavePrj = strings.getProperty("SavePrj");
		SaveAsPrj = strings.getProperty("SaveAsPrj");
		fileAlreadyExists = strings.getProperty("fileAlreadyExists");
		overwrite = strings.getProperty("overwrite");
		warning = strings.getProperty("warning");
		projectNotSaved = strings.getProperty("projectNotSaved");
		saveProject = strings.getProperty("saveProject");
		PreviewSend = strings.getProperty("PreviewSend");
		SavePng = strings.getProperty("SavePng");
		SaveLayer = strings.getProperty("SaveLayer");
		Exit = strings.getProperty("Exit");
		Edit = strings.getProperty("Edit");
		copyMenu = strings.getProperty("copyMenu");	
		Settings = strings.getProperty("Settings");
		Help = strings.getProperty("Help");
		KeysMenu = strings.getProperty("KeysMenu");
		AC_Languages_Menu = strings.getProperty("AC_Languages_Menu");
		AC_Languages_French_Menu_Entry = strings.getProperty("AC_Languages_French_Menu_Entry");
		AC_Languages_English_Menu_Entry = strings.getProperty("AC_Languages_English_Menu_Entry");
		AC_Languages_Italian_Menu_Entry = strings.getProperty("AC_Languages_Italian_Menu_Entry");
		AC_Languages_Spanish_Menu_Entry = strings.getProperty("AC_Languages_Spanish_Menu_Entry");
		AC_Language_Changed_Please_Restart = strings.getProperty("AC_Language_Changed_Please_Restart");
		AC_Language_Changed_Please_Restart_Title = strings.getProperty("AC_Language_Changed_Please_Restart_Title");
		About = strings.getProperty("About");
		ViewMenu = strings.getProperty("ViewMenu");
		Navigator = strings.getProperty("Navigator");
		Controls = strings.getProperty("Controls");
		History = strings.getProperty("History");
		LogEvents = strings.getProperty("LogEvents");
		MaskTuning = strings.getProperty("MaskTuning");
		VisualizationFrame = strings.getProperty("VisualizationFrame");
		ToolsFrame = strings.getProperty("ToolsFrame");
		PropertiesFrame = strings.getProperty("PropertiesFrame");
		openImageDescription = strings.getProperty("openImageDescription");
		undoButton = strings.getProperty("undoButton");
		redoButton = strings.getProperty("redoButton");
		resetButton = strings.getProperty("resetButton");
		Smoothness = strings.getProperty("Smoothness");
		ContractExpand = strings.getProperty("ContractExpand");
		SavePNG = strings.getProperty("SavePNG");
		originalRadio = strings.getProperty("originalRadio");
		RedRadio = strings.getProperty("RedRadio");
		PickColor = strings.getProperty("PickColor");
		WhiteRadio = strings.getProperty("WhiteRadio");
		BlackRadio = strings.getProperty("BlackRadio");
		TranspRadio = strings.getProperty("TranspRadio");
		LayerMaskRadio = strings.getProperty("LayerMaskRadio");
		ShowVectors = strings.getProperty("ShowVectors");
		ShowSelection = strings.getProperty("ShowSelection");
		InvertButton = strings.getProperty("InvertButton");
		Multiresolution = strings.getProperty("Multiresolution");
		// Reads the key ShowTitle for showBorderTitle. A language file must use that exact key to
		// set this field.
		showBorderTitle = strings.getProperty("ShowTitle");
		ImageStyleBorderTitle = strings.getProperty("ImageStyleBorderTitle");
		toolPanZoom = strings.getProperty("toolPanZoom");
		ZoomLevel = strings.getProperty("ZoomLevel");
		toolSelection = strings.getProperty("toolSelection");
		toolEdit = strings.getProperty("toolEdit");
		toolEps = strings.getProperty("toolEps");
		toolMark = strings.getProperty("toolMark");
		toolBezier = strings.getProperty("toolBezier");
		BrushSize = strings.getProperty("BrushSize");
		SelectionMode = strings.getProperty("SelectionMode");
		SelectionType = strings.getProperty("SelectionType");
		SelectionModification = strings.getProperty("SelectionModification");
		SmoothSelection = strings.getProperty("SmoothSelection");
		Assisted = strings.getProperty("Assisted");
		Free = strings.getProperty("Free");
		Fast = strings.getProperty("Fast");
		Precise = strings.getProperty("Precise");
		NewTool = strings.getProperty("NewTool");
		AddSel = strings.getProperty("AddSel");
		SubSel = strings.getProperty("SubSel");
		precision = strings.getProperty("precision");
		saveEps = strings.getProperty("saveEps");
		exportPSD = strings.getProperty("exportPSD");
		exportPatch = strings.getProperty("exportPatch");
		selectAllButton = strings.getProperty("selectAllButton");
		unselectAllButton = strings.getProperty("unselectAllButton");
		sendButton = strings.getProperty("sendButton");
		FileDgpCorrupted = strings.getProperty("FileDgpCorrupted");
		FileJpgCorrupted = strings.getProperty("FileJpgCorrupted");
		fileFormatNotSupported = strings.getProperty("fileFormatNotSupported");
		fileFormatNotSupportedDND = strings.getProperty("fileFormatNotSupportedDND");
		errorPopup = strings.getProperty("errorPopup");
		AC_Faq_Menu_Entry = strings.getProperty("AC_Faq_Menu_Entry");
		AC_User_Manual_Menu_Entry = strings.getProperty("AC_User_Manual_Menu_Entry");
		AC_Blog_Menu_Entry = strings.getProperty("AC_Blog_Menu_Entry");
		AC_Ask_A_Question_Menu_Entry = strings.getProperty("AC_Ask_A_Question_Menu_Entry");
		AC_Splash_Version = strings.getProperty("AC_Splash_Version");
		AC_StatusBar_Mouse_Position = strings.getProperty("AC_StatusBar_Mouse_Position");
		AC_StatusBar_ShortestPath_No_Current_Operation = strings.getProperty("AC_StatusBar_ShortestPath_No_Current_Operation");
		AC_StatusBar_ShortestPath_Elaboration = strings.getProperty("AC_StatusBar_ShortestPath_Elaboration");
		AC_StatusBar_Load_Project_Operation = strings.getProperty("AC_StatusBar_Load_Project_Operation");
		AC_StatusBar_Operation_No_Current_Operation = strings.getProperty("AC_StatusBar_Operation_No_Current_Operation");
		AC_StatusBar_Operation_Compute_Layer_Mask = strings.getProperty("AC_StatusBar_Operation_Compute_Layer_Mask");
		AC_StatusBar_Operation_Decompress_Vectors = strings.getProperty("AC_StatusBar_Operation_Decompress_Vectors");
		AC_StatusBar_Operation_Load_Vectors = strings.getProperty("AC_StatusBar_Operation_Load_Vectors");
		AC_StatusBar_Operation_Smooth = strings.getProperty("AC_StatusBar_Operation_Smooth");
		
		NM_yes = strings.getProperty("NM_yes");
		NM_no = strings.getProperty("NM_no");

		NM_Yes = strings.getProperty("NM_Yes");
		NM_No = strings.getProperty("NM_No");

		NM_Not_Yet_Available = strings.getProperty("NM_Not_Yet_Available");

		NM_NetManager_Title = strings.getProperty("NM_NetManager_Title");
		NM_NetManager_Menu_Entry = strings.getProperty("NM_NetManager_Menu_Entry");

		NM_Band_Shaper_Title = strings.getProperty("NM_Band_Shaper_Title");
		NM_Band_Shaper_Menu_Entry = strings.getProperty("NM_Band_Shaper_Menu_Entry");
		NM_Band_Shaper_Upload_At = strings.getProperty("NM_Band_Shaper_Upload_At");
		NM_Band_Shaper_Download_At = strings.getProperty("NM_Band_Shaper_Download_At");

		NM_Messages_MegaPixelsStatus = strings.getProperty("NM_Messages_MegaPixelsStatus");
		NM_Messages_MegaPixelsAvailable = strings.getProperty("NM_Messages_MegaPixelsAvailable");
		NM_Messages_MegaPixelsLocked = strings.getProperty("NM_Messages_MegaPixelsLocked");
		NM_Messages_MegaPixelsFree = strings.getProperty("NM_Messages_MegaPixelsFree");
		NM_Messages_Title = strings.getProperty("NM_Messages_Title");
		NM_Messages_Menu_Entry = strings.getProperty("NM_Messages_Menu_Entry");
		NM_Messages_Tasks_Summary = strings.getProperty("NM_Messages_Tasks_Summary");
		NM_Messages_Tasks_Uploading = strings.getProperty("NM_Messages_Tasks_Uploading");
		NM_Messages_Tasks_Under_Vectorization = strings.getProperty("NM_Messages_Tasks_Under_Vectorization");
		NM_Messages_Tasks_Downloadable = strings.getProperty("NM_Messages_Tasks_Downloadable");
		NM_Messages_Tasks_Downloading = strings.getProperty("NM_Messages_Tasks_Downloading");
		NM_Messages_Tasks_No_Tasks = strings.getProperty("NM_Messages_Tasks_No_Tasks");
		NM_Messages_Image_Enqueue = strings.getProperty("NM_Messages_Image_Enqueue");
		NM_Messages_Image_Revoke_Enqueue = strings.getProperty("NM_Messages_Image_Revoke_Enqueue");
		NM_Messages_Image_Revoke_All_Enqueues = strings.getProperty("NM_Messages_Image_Revoke_All_Enqueues");
		NM_Messages_Kill_Non_Transfering_Task = strings.getProperty("NM_Messages_Kill_Non_Transfering_Task");
		NM_Messages_Kill_Uploading_Task = strings.getProperty("NM_Messages_Kill_Uploading_Task");
		NM_Messages_Kill_Restore_Uploading_Task = strings.getProperty("NM_Messages_Kill_Restore_Uploading_Task");
		NM_Messages_Kill_Downloading_Task = strings.getProperty("NM_Messages_Kill_Downloading_Task");
		NM_Messages_Kill_Restore_Downloading_Task = strings.getProperty("NM_Messages_Kill_Restore_Downloading_Task");
		NM_Messages_Lost_Filename_For_Suspended_Uploading_Task = strings.getProperty("NM_Messages_Lost_Filename_For_Suspended_Uploading_Task");
		NM_Messages_Lost_Filename_For_Suspended_Downloading_Task = strings.getProperty("NM_Messages_Lost_Filename_For_Suspended_Downloading_Task");
		NM_Messages_Connection_Requested = strings.getProperty("NM_Messages_Connection_Requested");
		NM_Messages_Connection_Accepted = strings.getProperty("NM_Messages_Connection_Accepted");
		NM_Messages_Demo_User = strings.getProperty("NM_Messages_Demo_User");
		NM_Messages_Connection_Rejected = strings.getProperty("NM_Messages_Connection_Rejected");
		NM_Messages_Disconnection_Accepted = strings.getProperty("NM_Messages_Disconnection_Accepted");
		NM_Messages_Disconnection_Requested = strings.getProperty("NM_Messages_Disconnection_Requested");
		NM_Messages_Image_Start_Upload = strings.getProperty("NM_Messages_Image_Start_Upload");
		NM_Messages_Image_Restart_Upload = strings.getProperty("NM_Messages_Image_Restart_Upload");
		NM_Messages_Image_Upload_Completed = strings.getProperty("NM_Messages_Image_Upload_Completed");
		NM_Messages_Image_Upload_Rejected = strings.getProperty("NM_Messages_Image_Upload_Rejected");
		NM_Messages_Image_Upload_Aborted = strings.getProperty("NM_Messages_Image_Upload_Aborted");
		NM_Messages_Image_Upload_Failed = strings.getProperty("NM_Messages_Image_Upload_Failed");
		NM_Messages_Image_Start_Download = strings.getProperty("NM_Messages_Image_Start_Download");
		NM_Messages_Image_Restart_Download = strings.getProperty("NM_Messages_Image_Restart_Download");
		NM_Messages_Image_Download_Completed = strings.getProperty("NM_Messages_Image_Download_Completed");
		NM_Messages_Image_Download_Failed = strings.getProperty("NM_Messages_Image_Download_Failed");
		NM_Messages_Error_Server_Not_Available = strings.getProperty("NM_Messages_Error_Server_Not_Available");
		NM_Messages_Error_Already_Uploading = strings.getProperty("NM_Messages_Error_Already_Uploading");
		NM_Messages_Error_Internal_Error = strings.getProperty("NM_Messages_Error_Internal_Error");
		NM_Messages_Error_Insufficient_Kilopixels = strings.getProperty("NM_Messages_Error_Insufficient_Kilopixels");
		NM_Messages_Error_Insufficient_Files = strings.getProperty("NM_Messages_Error_Insufficient_Files");
		NM_Messages_Error_Corrupted_File = strings.getProperty("NM_Messages_Error_Corrupted_File");
		NM_Messages_Error_Image_Too_Big = strings.getProperty("NM_Messages_Error_Image_Too_Big");
		NM_Messages_Error_File_Too_Long = strings.getProperty("NM_Messages_Error_File_Too_Long");
		NM_Messages_Error_File_Length_Mismatch = strings.getProperty("NM_Messages_Error_File_Length_Mismatch");
		NM_Messages_Error_File_Upload_Too_Long = strings.getProperty("NM_Messages_Error_File_Upload_Too_Long");
		NM_Messages_Error_Incorrect_File_Format = strings.getProperty("NM_Messages_Error_Incorrect_File_Format");
		NM_Messages_Error_Kilopixels_Mismatch = strings.getProperty("NM_Messages_Error_Kilopixels_Mismatch");
		NM_Messages_Error_CRC_Mismatch = strings.getProperty("NM_Messages_Error_CRC_Mismatch");
		NM_Messages_Error_Missing_File = strings.getProperty("NM_Messages_Error_Missing_File");
		NM_Messages_Error_File_Analysis_Error = strings.getProperty("NM_Messages_Error_File_Analysis_Error");
		NM_Messages_Error_Already_Connected = strings.getProperty("NM_Messages_Error_Already_Connected");
		NM_Messages_Error_Non_Active_User = strings.getProperty("NM_Messages_Error_Non_Active_User");
		NM_Messages_Error_Cancelled_User = strings.getProperty("NM_Messages_Error_Cancelled_User");
		NM_Messages_Error_Suspended_User = strings.getProperty("NM_Messages_Error_Suspended_User");
		NM_Messages_Error_Incorrect_Credential = strings.getProperty("NM_Messages_Error_Incorrect_Credential");
		NM_Messages_Error_Non_Existing_Task = strings.getProperty("NM_Messages_Error_Non_Existing_Task");
		NM_Messages_Error_Corrupted_IdTask = strings.getProperty("NM_Messages_Error_Corrupted_IdTask");
		NM_Messages_Error_Sql_Injection = strings.getProperty("NM_Messages_Error_Sql_Injection");
		NM_Messages_Kill_Task_Failure = strings.getProperty("NM_Messages_Kill_Task_Failure");
		NM_Messages_Task_Elaboration_Error = strings.getProperty("NM_Messages_Task_Elaboration_Error");
		NM_Messages_Farm_Suspension_Advice = strings.getProperty("NM_Messages_Farm_Suspension_Advice");
		NM_Messages_Time_Second = strings.getProperty("NM_Messages_Time_Second");
		NM_Messages_Time_Seconds = strings.getProperty("NM_Messages_Time_Seconds");
		NM_Messages_Time_Minute = strings.getProperty("NM_Messages_Time_Minute");
		NM_Messages_Time_Minutes = strings.getProperty("NM_Messages_Time_Minutes");
		NM_Messages_Time_Hour = strings.getProperty("NM_Messages_Time_Hour");
		NM_Messages_Time_Hours = strings.getProperty("NM_Messages_Time_Hours");
		NM_Messages_Time_Day = strings.getProperty("NM_Messages_Time_Day");
		NM_Messages_Time_Days = strings.getProperty("NM_Messages_Time_Days");

		NM_Task_Management_Title = strings.getProperty("NM_Task_Management_Title");
		NM_Task_Management_Menu_Entry = strings.getProperty("NM_Task_Management_Menu_Entry");
		NM_Task_Management_Kill_Button = strings.getProperty("NM_Task_Management_Kill_Button");
		NM_Task_Management_Send_Image_Button = strings.getProperty("NM_Task_Management_Send_Image_Button");
		NM_Task_Management_Dequeue_Button = strings.getProperty("NM_Task_Management_Dequeue_Button");
		NM_Task_Management_Dequeue_All_Button = strings.getProperty("NM_Task_Management_Dequeue_All_Button");
		NM_Task_Management_Refresh_Button = strings.getProperty("NM_Task_Management_Refresh_Button");
		NM_Task_Management_Enqueued_Label = strings.getProperty("NM_Task_Management_Enqueued_Label");
		NM_Task_Management_Uploading_Label = strings.getProperty("NM_Task_Management_Uploading_Label");
		NM_Task_Management_Under_Vectorization_Label = strings.getProperty("NM_Task_Management_Under_Vectorization_Label");
		NM_Task_Management_Downloadable_Label = strings.getProperty("NM_Task_Management_Downloadable_Label");
		NM_Task_Management_Downloading_Label = strings.getProperty("NM_Task_Management_Downloading_Label");
		NM_Task_Management_Image_Not_Available = strings.getProperty("NM_Task_Management_Image_Not_Available");
		NM_Task_Management_No_Tasks = strings.getProperty("NM_Task_Management_No_Tasks");
		NM_Task_Management_No_Images = strings.getProperty("NM_Task_Management_No_Images");
		NM_Task_Management_File_To_Send_Dialog_Title = strings.getProperty("NM_Task_Management_File_To_Send_Dialog_Title");
		NM_Task_Management_File_To_Send_Dialog_Image_Filter = strings.getProperty("NM_Task_Management_File_To_Send_Dialog_Image_Filter"); 

		NM_Image_Preview_Title = strings.getProperty("NM_Image_Preview_Title");
		NM_Image_Preview_Menu_Entry = strings.getProperty("NM_Image_Preview_Menu_Entry");
		NM_Image_Preview_Item_Description = strings.getProperty("NM_Image_Preview_Item_Description");
		NM_Image_Preview_Reset_Button = strings.getProperty("NM_Image_Preview_Reset_Button");

		NM_KiloPixelsStatus_Title = strings.getProperty("NM_KiloPixelsStatus_Title");
		NM_KiloPixelsStatus_Menu_Entry = strings.getProperty("NM_KiloPixelsStatus_Menu_Entry");
		NM_KiloPixelsStatus_MegaPixelsAvailable = strings.getProperty("NM_KiloPixelsStatus_MegaPixelsAvailable");
		NM_KiloPixelsStatus_MegaPixelsLocked = strings.getProperty("NM_KiloPixelsStatus_MegaPixelsLocked");
		NM_KiloPixelsStatus_MegaPixelsFree = strings.getProperty("NM_KiloPixelsStatus_MegaPixelsFree");
		NM_KiloPixelsStatus_Buy_Button = strings.getProperty("NM_KiloPixelsStatus_Buy_Button");
		NM_KiloPixelsStatus_Refresh_Button = strings.getProperty("NM_KiloPixelsStatus_Refresh_Button");

		NM_Login_Title = strings.getProperty("NM_Login_Title");
		NM_Login_Menu_Entry = strings.getProperty("NM_Login_Menu_Entry");
		NM_Login_Server_Address = strings.getProperty("NM_Login_Server_Address");
		NM_Login_Server_Port = strings.getProperty("NM_Login_Server_Port");
		NM_Login_User = strings.getProperty("NM_Login_User");
		NM_Login_Password = strings.getProperty("NM_Login_Password");
		NM_Login_Save_Password = strings.getProperty("NM_Login_Save_Password");
		NM_Login_Connect = strings.getProperty("NM_Login_Connect");
		NM_Login_Disconnect = strings.getProperty("NM_Login_Disconnect");
		NM_Login_Auto_Reconnect = strings.getProperty("NM_Login_Auto_Reconnect");
		NM_Login_Delay = strings.getProperty("NM_Login_Delay");
		NM_Login_Message_Authentication_Failed = strings.getProperty("NM_Login_Message_Authentication_Failed");
		NM_Login_Message_Authentication_Done = strings.getProperty("NM_Login_Message_Authentication_Done");
		NM_Login_Message_Enqueued_Image = strings.getProperty("NM_Login_Message_Enqueued_Image");
		NM_StatusBar_Megapixels_Header = strings.getProperty("NM_StatusBar_Megapixels_Header");
		NM_StatusBar_Megapixels_Available = strings.getProperty("NM_StatusBar_Megapixels_Available");
		NM_StatusBar_Megapixels_Available_StatusBar = strings.getProperty("NM_StatusBar_Megapixels_Available_StatusBar");
		NM_StatusBar_Megapixels_Locked = strings.getProperty("NM_StatusBar_Megapixels_Locked");
		NM_StatusBar_Megapixels_Free = strings.getProperty("NM_StatusBar_Megapixels_Free");
		NM_StatusBar_Login_Header = strings.getProperty("NM_StatusBar_Login_Header");
		NM_StatusBar_Login_User = strings.getProperty("NM_StatusBar_Login_User");
		NM_StatusBar_Login_Save_Password = strings.getProperty("NM_StatusBar_Login_Save_Password");
		NM_StatusBar_Login_Connected = strings.getProperty("NM_StatusBar_Login_Connected");
		NM_StatusBar_Login_Auto_Reconnect = strings.getProperty("NM_StatusBar_Login_Auto_Reconnect");
		NM_StatusBar_Login_Delay = strings.getProperty("NM_StatusBar_Login_Delay");
		NM_StatusBar_Login_Upload_At = strings.getProperty("NM_StatusBar_Login_Upload_At");
		NM_StatusBar_Login_Download_At = strings.getProperty("NM_StatusBar_Login_Download_At");
		NM_StatusBar_Upload_Header = strings.getProperty("NM_StatusBar_Upload_Header");
		NM_StatusBar_Upload_No_Uploading_Image = strings.getProperty("NM_StatusBar_Upload_No_Uploading_Image");
		NM_StatusBar_Upload_File_Name = strings.getProperty("NM_StatusBar_Upload_File_Name");
		NM_StatusBar_Upload_File_Size = strings.getProperty("NM_StatusBar_Upload_File_Size");
		NM_StatusBar_Upload_Upload_Percentual = strings.getProperty("NM_StatusBar_Upload_Upload_Percentual");
		NM_StatusBar_Upload_Upload_Rate = strings.getProperty("NM_StatusBar_Upload_Upload_Rate");
		NM_StatusBar_Upload_Queue = strings.getProperty("NM_StatusBar_Upload_Queue");
		NM_StatusBar_Download_Header = strings.getProperty("NM_StatusBar_Download_Header");
		NM_StatusBar_Download_No_Downloading_Image = strings.getProperty("NM_StatusBar_Download_No_Downloading_Image");
		NM_StatusBar_Download_File_Name = strings.getProperty("NM_StatusBar_Download_File_Name");
		NM_StatusBar_Download_File_Size = strings.getProperty("NM_StatusBar_Download_File_Size");
		NM_StatusBar_Download_Download_Percentual = strings.getProperty("NM_StatusBar_Download_Download_Percentual");
		NM_StatusBar_Download_Download_Rate = strings.getProperty("NM_StatusBar_Download_Download_Rate");
		NM_StatusBar_Downloadable_StatusBar = strings.getProperty("NM_StatusBar_Downloadable_StatusBar");
		NM_StatusBar_Downloadable_Header = strings.getProperty("NM_StatusBar_Downloadable_Header");
		NM_StatusBar_Downloadable_No_Downloadable_Images = strings.getProperty("NM_StatusBar_Downloadable_No_Downloadable_Images");
		NM_StatusBar_Downloadable_No_Under_Vectorization_Images = strings.getProperty("NM_StatusBar_Downloadable_No_Under_Vectorization_Images");
		NM_StatusBar_Downloadable_Downloadable_Images = strings.getProperty("NM_StatusBar_Downloadable_Downloadable_Images");
		NM_StatusBar_Downloadable_Under_Vectorization_Images = strings.getProperty("NM_StatusBar_Downloadable_Under_Vectorization_Images");
		NM_StatusBar_TrialReminder_StatusBar = strings.getProperty("NM_StatusBar_TrialReminder_StatusBar");

		WZ_Title = strings.getProperty("WZ_Title");
		WZ_Choose_Language_Title = strings.getProperty("WZ_Choose_Language_Title");
		WZ_Choose_Language_Text = strings.getProperty("WZ_Choose_Language_Text");
		WZ_Choose_Language = strings.getProperty("WZ_Choose_Language");
		WZ_Authentication_AccessBox_Title = strings.getProperty("WZ_Authentication_AccessBox_Title");
		WZ_Authentication_Credential_Reminder = strings.getProperty("WZ_Authentication_Credential_Reminder");
		WZ_Authentication_Username = strings.getProperty("WZ_Authentication_Username");
		WZ_Authentication_Not_Yet_Registered = strings.getProperty("WZ_Authentication_Not_Yet_Registered");
		WZ_Authentication_Password = strings.getProperty("WZ_Authentication_Password");
		WZ_Authentication_Regain_Password = strings.getProperty("WZ_Authentication_Regain_Password");
		WZ_Authentication_Authenticate_On_Startup = strings.getProperty("WZ_Authentication_Authenticate_On_Startup");
		WZ_Authentication_Authenticate_Button = strings.getProperty("WZ_Authentication_Authenticate_Button");
		WZ_Authentication_Trying_Authentication = strings.getProperty("WZ_Authentication_Trying_Authentication");
		WZ_Authentication_Missing_Credential_Warning = strings.getProperty("WZ_Authentication_Missing_Credential_Warning");
		WZ_Authentication_Wait_Start_Authentication = strings.getProperty("WZ_Authentication_Wait_Start_Authentication");
		WZ_Authentication_Successfully_Authenticated = strings.getProperty("WZ_Authentication_Successfully_Authenticated");
		WZ_Authentication_Authentication_Failed = strings.getProperty("WZ_Authentication_Authentication_Failed");
		WZ_Authentication_Gallery_Button = strings.getProperty("WZ_Authentication_Gallery_Button");
		WZ_Authentication_GalleryBox_Title = strings.getProperty("WZ_Authentication_GalleryBox_Title");
		WZ_Authenticated_Title = strings.getProperty("WZ_Authenticated_Title");
		WZ_Authenticated_Text = strings.getProperty("WZ_Authenticated_Text");
		WZ_Not_Authenticated_Title = strings.getProperty("WZ_Not_Authenticated_Title");
		WZ_Not_Authenticated_Text_Authentication_Problem = strings.getProperty("WZ_Not_Authenticated_Text_Authentication_Problem");
		WZ_Not_Authenticated_Text_Authentication_Problem_AlreadyConnected = strings.getProperty("WZ_Not_Authenticated_Text_Authentication_Problem_AlreadyConnected");
		WZ_Not_Authenticated_Text_Connection_Problem = strings.getProperty("WZ_Not_Authenticated_Text_Connection_Problem");
		WZ_Button_Back = strings.getProperty("WZ_Button_Back");
		WZ_Button_Next = strings.getProperty("WZ_Button_Next");
		WZ_Button_Register = strings.getProperty("WZ_Button_Register");
		WZ_Button_TryAgain = strings.getProperty("WZ_Button_TryAgain");
		WZ_Button_Finish = strings.getProperty("WZ_Button_Finish");
		WZ_Registration_AllFieldsRequired = strings.getProperty("WZ_Registration_AllFieldsRequired");
		WZ_Registration_AlreadyRegistered = strings.getProperty("WZ_Registration_AlreadyRegistered");
		WZ_Registration_AlreadyRegisteredClickHere = strings.getProperty("WZ_Registration_AlreadyRegisteredClickHere");
		WZ_Registration_ConfirmPassword = strings.getProperty("WZ_Registration_ConfirmPassword");
		WZ_Registration_FirstName = strings.getProperty("WZ_Registration_FirstName");
		WZ_Registration_Password = strings.getProperty("WZ_Registration_Password");
		WZ_Registration_Privacy = strings.getProperty("WZ_Registration_Privacy");
		WZ_Registration_LastName = strings.getProperty("WZ_Registration_LastName");
		WZ_Registration_Title = strings.getProperty("WZ_Registration_Title");
		WZ_Registration_Username = strings.getProperty("WZ_Registration_Username");
		WZ_Registration_PasswordTooShort = strings.getProperty("WZ_Registration_PasswordTooShort");
		WZ_Registration_PasswordWrongChar = strings.getProperty("WZ_Registration_PasswordWrongChar");
		WZ_Registration_PasswordsNoMatch = strings.getProperty("WZ_Registration_PasswordsNoMatch");
		WZ_Registration_MissingPassword = strings.getProperty("WZ_Registration_MissingPassword");
		WZ_Registration_MissingConfirmPassword = strings.getProperty("WZ_Registration_MissingConfirmPassword");
		WZ_Registration_MissingPrivacy = strings.getProperty("WZ_Registration_MissingPrivacy");
		WZ_Registration_MissingUsername = strings.getProperty("WZ_Registration_MissingUsername");
		WZ_Registration_ErrorUsername = strings.getProperty("WZ_Registration_ErrorUsername");
		WZ_Registration_ErrorServer = strings.getProperty("WZ_Registration_ErrorServer");
		WZ_Registration_ErrorEmail = strings.getProperty("WZ_Registration_ErrorEmail");
		WZ_Registration_ErrorUsernameAccepted = strings.getProperty("WZ_Registration_ErrorUsernameAccepted");
		WZ_Registration_ErrorEmailAccepted = strings.getProperty("WZ_Registration_ErrorEmailAccepted");
		WZ_Registration_ErrorEmailFormat = strings.getProperty("WZ_Registration_ErrorEmailFormat");
		WZ_Registration_Email = strings.getProperty("WZ_Registration_Email");
		WZ_Registration_EmailInUse = strings.getProperty("WZ_Registration_EmailInUse");
		WZ_Registration_Address = strings.getProperty("WZ_Registration_Address");

		WZ_Registration_City = strings.getProperty("WZ_Registration_City");
		WZ_Registration_ZIP = strings.getProperty("WZ_Registration_ZIP");
		WZ_Registration_State = strings.getProperty("WZ_Registration_State");
		WZ_Registration_Region = strings.getProperty("WZ_Registration_Region");

		WZ_Registration_MissingAddress = strings.getProperty("WZ_Registration_MissingAddress");
		WZ_Registration_MissingFirstName = strings.getProperty("WZ_Registration_MissingFirstName");
		WZ_Registration_MissingLastName = strings.getProperty("WZ_Registration_MissingLastName");
		WZ_Registration_MissingEmail = strings.getProperty("WZ_Registration_MissingEmail");
		WZ_Registration_MissingZip = strings.getProperty("WZ_Registration_MissingZip");
		WZ_Registration_MissingCity = strings.getProperty("WZ_Registration_MissingCity");
		WZ_Registration_MissingState = strings.getProperty("WZ_Registration_MissingState");
		WZ_Registration_MissingRegion = strings.getProperty("WZ_Registration_MissingRegion");

		NM_Warning_Demo_User = strings.getProperty("NM_Warning_Demo_User");
		NM_Warning_No_More_Files = strings.getProperty("NM_Warning_No_More_Files");
		NM_Warning_Few_Megapixels = strings.getProperty("NM_Warning_Few_Megapixels");
		NM_Warning_Insufficient_Megapixels = strings.getProperty("NM_Warning_Insufficient_Megapixels");

		// ToolTips
		requestVectorsToolTip = strings.getProperty("requestVectorsToolTip");
		// These reads must come before the Cmd rewrite below, which works on the values they
		// store.
		selectAllButtonToolTip = strings.getProperty("selectAllButtonToolTip");
		showVectorsToolTip = strings.getProperty("showVectorsToolTip");
		showSelectionToolTip = strings.getProperty("showSelectionToolTip");
		switchPreciseFastModeToolTip = strings.getProperty("switchPreciseFastModeToolTip");
		switchAddSubModeToolTip = strings.getProperty("switchAddSubModeToolTip");
		enableSmoothToolTip = strings.getProperty("enableSmoothToolTip");
		invertButtonToolTip = strings.getProperty("invertButtonToolTip");
		undoButtonToolTip = strings.getProperty("undoButtonToolTip");
		redoButtonToolTip = strings.getProperty("redoButtonToolTip");
		resetHistoryButtonToolTip = strings.getProperty("resetHistoryButtonToolTip");

		// When OS.isMacOSX() returns true, Ctrl becomes Cmd in the two tooltips; for example Ctrl
		// + D turns into Cmd + D. String.replace changes every occurrence and leaves a text
		// without Ctrl as it is, so a translated value without that word passes through unchanged.
		// The values cannot be null here, because both keys have defaults.
		if (OS.isMacOSX()) {
			requestVectorsToolTip = requestVectorsToolTip.replace("Ctrl", "Cmd");
			selectAllButtonToolTip = selectAllButtonToolTip.replace("Ctrl", "Cmd");
		}

		pixelsLabel = strings.getProperty("pixelsLabel");
		selectedMegapixelsTitle = strings.getProperty("selectedMegapixelsTitle");

		// Tracking dialog
		AC_Dialog_Send_Track = strings.getProperty("AC_Dialog_Send_Track");
		AC_Dialog_Send_Track_Title = strings.getProperty("AC_Dialog_Send_Track_Title");
		AC_Dialog_Send_Track_Question = strings.getProperty("AC_Dialog_Send_Track_Question");

		AC_Dialog_Relocate_RealEdges_File = strings.getProperty("AC_Dialog_Relocate_RealEdges_File");
		AC_Dialog_Relocate_RealEdges_File_Title = strings.getProperty("AC_Dialog_Relocate_RealEdges_File_Title");

		AC_Dialog_Missing_Image_File = strings.getProperty("AC_Dialog_Missing_Image_File");
		AC_Dialog_Missing_Image_File_Title = strings.getProperty("AC_Dialog_Missing_Image_File_Title");

		AC_Dialog_Missing_RealEdge_File = strings.getProperty("AC_Dialog_Missing_RealEdge_File");			
		AC_Dialog_Missing_RealEdge_File_Title = strings.getProperty("AC_Dialog_Missing_RealEdge_File_Title");

		AC_Dialog_Corrupted_Project_File = strings.getProperty("AC_Dialog_Corrupted_Project_File");			
		AC_Dialog_Corrupted_Project_File_Title = strings.getProperty("AC_Dialog_Corrupted_Project_File_Title");

		AC_Dialog_Corrupted_Project_File_Cause_CorruptedContent = strings.getProperty("AC_Dialog_Corrupted_Project_File_Cause_CorruptedContent");
		AC_Dialog_Corrupted_Project_File_Cause_FileNotFound = strings.getProperty("AC_Dialog_Corrupted_Project_File_Cause_FileNotFound");
		AC_Dialog_Corrupted_Project_File_Cause_IO = strings.getProperty("AC_Dialog_Corrupted_Project_File_Cause_IO");
		AC_Dialog_Corrupted_Project_File_Cause_IllegalVersion = strings.getProperty("AC_Dialog_Corrupted_Project_File_Cause_IllegalVersion");
		AC_Dialog_Corrupted_Project_File_Cause_Unknown = strings.getProperty("AC_Dialog_Corrupted_Project_File_Cause_Unknown");

		AC_Dialog_Insufficient_Files = strings.getProperty("AC_Dialog_Insufficient_Files");
		AC_Dialog_Insufficient_Files_Title = strings.getProperty("AC_Dialog_Insufficient_Files_Title");

		AC_Dialog_Insufficient_Kilopixels = strings.getProperty("AC_Dialog_Insufficient_Kilopixels");
		AC_Dialog_Insufficient_Kilopixels_Title= strings.getProperty("AC_Dialog_Insufficient_Kilopixels_Title");

		dontShowAgain = strings.getProperty("dontShowAgain");
		welcome = strings.getProperty("welcome");
		welcomeText = strings.getProperty("welcomeText");
		showLicenser = strings.getProperty("licenseMenuItem");
		showWizard = strings.getProperty("wizardMenuItem");

		helpContents = strings.getProperty("helpContents");
		centerImageButton = strings.getProperty("centerImageButton");
		fitToWindowButton = strings.getProperty("fitToWindowButton");

		AC_Report_Question_Title =  strings.getProperty("AC_Report_Question_Title");
		AC_Report_Question_P1 =  strings.getProperty("AC_Report_Question_P1");
		AC_Report_Question_P2 =  strings.getProperty("AC_Report_Question_P2");
		AC_Report_Question_User_Message =  strings.getProperty("AC_Report_Question_User_Message");

		AC_Crash_Question_Title =  strings.getProperty("AC_Crash_Question_Title");
		AC_Crash_Question_P1 =  strings.getProperty("AC_Crash_Question_P1");
		AC_Crash_Question_P2 =  strings.getProperty("AC_Crash_Question_P2");
		AC_Crash_Question_User_Message =  strings.getProperty("AC_Crash_Question_User_Message");

		listFileWithSelectAreaNotSupported = strings.getProperty("listFileWithSelectAreaNotSupported");

		selectiveRealEdge = strings.getProperty("selectiveRealEdge");
		confirmAfterPaintAndSent = strings.getProperty("confirmAfterPaintAndSent");
		confirmNoExtraPath = strings.getProperty("confirmNoExtraPath");
		chooseRequestRealEdge = strings.getProperty("chooseRequestRealEdge");
		chooseImportImage = strings.getProperty("chooseImportImage");
		whatToDoWithImage = strings.getProperty("whatToDoWithImage");
		confirmDoubleClickAvailableRealEdges = strings.getProperty("confirmDoubleClickAvailableRealEdges");
		doubleClickIncomingRealEdges = strings.getProperty("doubleClickIncomingRealEdges");

		waitingMessage = strings.getProperty("waitingMessage");
		waitingMessageImg = strings.getProperty("waitingMessageImg");
		noProperties = strings.getProperty("noProperties");

		PREF_CachePath = strings.getProperty("PREF_CachePath");
		PREF_CacheSize = strings.getProperty("PREF_CacheSize");
		
		PREF_LanguagePreferencesLabel = strings.getProperty("PREF_LanguagePreferencesLabel");
		PREF_LanguagePreferencesDescription = strings.getProperty("PREF_LanguagePreferencesDescription");

		PREF_RealEdgesPreferences = strings.getProperty("PREF_RealEdgesPreferences");
		PREF_ShowConfirmRealEdgesRequest = strings.getProperty("PREF_ShowConfirmRealEdgesRequest");
		PREF_ShowConfirmDoubleClickRealEdgesAvailable = strings.getProperty("PREF_ShowConfirmDoubleClickRealEdgesAvailable");
		PREF_SelectiveRealEdges = strings.getProperty("PREF_SelectiveRealEdges");
		PREF_ShowAfterPaintAndSent = strings.getProperty("PREF_ShowAfterPaintAndSent");
		PREF_ShowAfterDragAndSent = strings.getProperty("PREF_ShowAfterDragAndSent");

		// PREF_Generic, PREF_Networking and PREF_InvertArrows are assigned here, after the other
		// preference texts. The position has no effect, since each line reads only its own key.
		PREF_Generic = strings.getProperty("PREF_Generic");
		PREF_Networking= strings.getProperty("PREF_Networking");
		PREF_InvertArrows = strings.getProperty("PREF_InvertArrows");

		AC_Web_Server_Unavailable_Message = strings.getProperty("AC_Web_Server_Unavailable_Message");
		AC_Web_Server_Unavailable_Title = strings.getProperty("AC_Web_Server_Unavailable_Title");

		AC_Wrong_Version_Message = strings.getProperty("AC_Wrong_Version_Message");
		AC_Wrong_Version_Title = strings.getProperty("AC_Wrong_Version_Title");

		openglMessage = strings.getProperty("openglMessage");

		fileToolBar = strings.getProperty("fileToolBar");
		saveToolBar = strings.getProperty("saveToolBar");
		zoomToolBar = strings.getProperty("zoomToolBar");
		undoToolBar = strings.getProperty("undoToolBar");
		displayToolBar = strings.getProperty("displayToolBar");
		transparencyToolBar = strings.getProperty("transparencyToolBar");
		propertiesToolBar = strings.getProperty("propertiesToolBar");
		thumbnailToolBar = strings.getProperty("thumbnailToolBar");

		recent = strings.getProperty("recent");

		trainingMode = strings.getProperty("trainingMode");
		exitTrainingMode = strings.getProperty("exitTrainingMode");
		
		NM_Click_Ricarica = strings.getProperty("NM_Click_Ricarica");
		
		// Tutorial keys. Because their defaults are empty, these assignments give empty strings
		// unless the language file defines the keys.
		S_TUTORIAL_START = strings.getProperty("S_TUTORIAL_START");
		S_TUTORIAL_UPLOAD = strings.getProperty("S_TUTORIAL_UPLOAD");
		S_TUTORIAL_PROCESS = strings.getProperty("S_TUTORIAL_PROCESS");
		S_TUTORIAL_DOWNLOAD = strings.getProperty("S_TUTORIAL_DOWNLOAD");
		S_TUTORIAL_OPEN = strings.getProperty("S_TUTORIAL_OPEN");
		S_TUTORIAL_TOOL = strings.getProperty("S_TUTORIAL_TOOL");
		S_TUTORIAL_SELECT = strings.getProperty("S_TUTORIAL_SELECT");
		S_TUTORIAL_SELECT1 = strings.getProperty("S_TUTORIAL_SELECT1");
		S_TUTORIAL_SELECT2 = strings.getProperty("S_TUTORIAL_SELECT2");
		S_TUTORIAL_SELECT3 = strings.getProperty("S_TUTORIAL_SELECT3");
		S_TUTORIAL_SELECT4 = strings.getProperty("S_TUTORIAL_SELECT4");
		S_TUTORIAL_SELECT5 = strings.getProperty("S_TUTORIAL_SELECT5");
		S_TUTORIAL_SELECT6 = strings.getProperty("S_TUTORIAL_SELECT6");
		S_TUTORIAL_SELECT7 = strings.getProperty("S_TUTORIAL_SELECT7");
		S_TUTORIAL_SELECT8 = strings.getProperty("S_TUTORIAL_SELECT8");
		S_TUTORIAL_SELECT9 = strings.getProperty("S_TUTORIAL_SELECT9");
		S_TUTORIAL_TRANSPARENT = strings.getProperty("S_TUTORIAL_TRANSPARENT");
		S_TUTORIAL_SAVEPSD = strings.getProperty("S_TUTORIAL_SAVEPSD");
		S_TUTORIAL_SAVEPNG = strings.getProperty("S_TUTORIAL_SAVEPNG");
		S_TUTORIAL_RICARICA = strings.getProperty("S_TUTORIAL_RICARICA");
		S_TUTORIAL_END = strings.getProperty("S_TUTORIAL_END");
		S_TUTORIAL_RESTART = strings.getProperty("S_TUTORIAL_RESTART");
		S_TUTORIAL_EXIT = strings.getProperty("S_TUTORIAL_EXIT");

		S_TUTORIAL1_START = strings.getProperty("S_TUTORIAL1_START");
		S_TUTORIAL1_STARTING_POINT = strings.getProperty("S_TUTORIAL1_STARTING_POINT");
		S_TUTORIAL1_MOUSE_PRECISE = strings.getProperty("S_TUTORIAL1_MOUSE_PRECISE");
		S_TUTORIAL1_MOUSE_FAST = strings.getProperty("S_TUTORIAL1_MOUSE_FAST");
		S_TUTORIAL1_AMMORBIDISCI = strings.getProperty("S_TUTORIAL1_AMMORBIDISCI");
		S_TUTORIAL1_CHIUDI_SELEZIONE = strings.getProperty("S_TUTORIAL1_CHIUDI_SELEZIONE");
		S_TUTORIAL1_AGGIUNGI_SELEZIONE = strings.getProperty("S_TUTORIAL1_AGGIUNGI_SELEZIONE");
		S_TUTORIAL1_TOGLI_SELEZIONE = strings.getProperty("S_TUTORIAL1_TOGLI_SELEZIONE");
		S_TUTORIAL1_END = strings.getProperty("S_TUTORIAL1_END");

		menuTutorial1 = strings.getProperty("menuTutorial1");
		menuTutorial2 = strings.getProperty("menuTutorial2");
		menuTutorial3 = strings.getProperty("menuTutorial3");
		menuStepByStepTutorial1 = strings.getProperty("menuStepByStepTutorial1");
		menuStepByStepTutorial2 = strings.getProperty("menuStepByStepTutorial2");
		menuStepByStepTutorial3 = strings.getProperty("menuStepByStepTutorial3");

		GoToTUTORIAL_SELECTION = strings.getProperty("GoToTUTORIAL_SELECTION");
		GoToTUTORIAL_OVERVIEW = strings.getProperty("GoToTUTORIAL_OVERVIEW");
		correctNumber = strings.getProperty("correctNumber");
		next = strings.getProperty("next");
		prev = strings.getProperty("prev");
		endButton = strings.getProperty("endButton");

		tipologia = strings.getProperty("tipologia");
		azienda = strings.getProperty("azienda");
		privato = strings.getProperty("privato");
		pIva = strings.getProperty("pIva");
		codiceFiscale = strings.getProperty("codiceFiscale");
		ragioneSociale = strings.getProperty("ragioneSociale");

		closeWizard =  strings.getProperty("closeWizard");

		growlEnabled = strings.getProperty("growlEnabled");
		arrivedPathGrowlTitle = strings.getProperty("arrivedPathGrowlTitle");
		arrivedPathGrowl = strings.getProperty("arrivedPathGrowl");
		
		nonMatchingSize = strings.getProperty("nonMatchingSize");
		tryFastSmooth = strings.getProperty("tryFastSmooth");
		mpSizeExceeded = strings.getProperty("mpSizeExceeded");
		errorSending = strings.getProperty("errorSending");
		errorReceiving = strings.getProperty("errorReceiving");
		errorInternal = strings.getProperty("errorInternal");
		errorRefused = strings.getProperty("errorRefused");
		AC_Rating_Title = strings.getProperty("AC_Rating_Title");
		AC_Rating_Vote_Question = strings.getProperty("AC_Rating_Vote_Question");
		AC_Rating_Vote1 = strings.getProperty("AC_Rating_Vote1");
		AC_Rating_Vote2 = strings.getProperty("AC_Rating_Vote2");
		AC_Rating_Vote3 = strings.getProperty("AC_Rating_Vote3");
		AC_Rating_Vote4 = strings.getProperty("AC_Rating_Vote4");
		AC_Rating_Motivation_Question = strings.getProperty("AC_Rating_Motivation_Question");
		AC_License_Title = strings.getProperty("AC_License_Title");
		AC_License_Introduction = strings.getProperty("AC_License_Introduction");
		AC_License_Email = strings.getProperty("AC_License_Email");
		AC_License_SN = strings.getProperty("AC_License_SN");
		AC_License_Register = strings.getProperty("AC_License_Register");
		AC_License_RegisteredOk = strings.getProperty("AC_License_RegisteredOk");
		AC_License_RegisteredOk_Title = strings.getProperty("AC_License_RegisteredOk_Title");
		AC_License_Shareware = strings.getProperty("AC_License_Shareware");
		AC_License_Usage = strings.getProperty("AC_License_Usage");
		AC_License_WrongLicense = strings.getProperty("AC_License_WrongLicense");
		AC_License_WrongEmail = strings.getProperty("AC_License_WrongEmail");
		AC_License_Expired = strings.getProperty("AC_License_Expired");
		AC_License_BuyQuabenex = strings.getProperty("AC_License_BuyQuabenex");
		AC_License_AlreadyRegistered = strings.getProperty("AC_License_AlreadyRegistered");
		
		AC_NewVersion_Message = strings.getProperty("AC_NewVersion_Message");
		AC_NewVersion_Download_Label = strings.getProperty("AC_NewVersion_Download_Label");
		
		// Last assignments of the reload. After this, each field listed above holds the loaded
		// value for its key or, where one exists, the English default.
		ColorChooserTitle = strings.getProperty("ColorChooserTitle");
		Opaque = strings.getProperty("Opaque");	
	}
}
