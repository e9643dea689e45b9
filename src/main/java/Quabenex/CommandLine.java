package Quabenex;

import Quabenex.Image.SendHandling;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

/*
 * Modes used for command line arguments
 */
public class CommandLine {
	
	public enum MODALITY {SEND_IMAGES, IMAGE_ONLY, REAL_EDGES_ONLY, IMAGE_AND_REAL_EDGES, PROJECT, ERROR};
	public final static String[] COMMANDS = {"--img", "--dgp", "--dap"};
	public final static String HOW_TO_USE = "--img \"file.jpg\" | --dgp \"file.dgp\" | --dap \"file.dap\" | --img \"file.jpg\" --dgp \"file.dgp\""; 
	public final static int IMG=0;
	public final static int DGP=1;
	public final static int DAW=2;
	
	private CommandLine(){}

	/**
	 * Parses the command line arguments and performs the requested action
	 * @param args	the application arguments
	 */
	public static void forwardArgs (String[] args)
	{
		// With no arguments nothing is loaded and the method returns without error.
		if (args.length==0) return;
		
		// each argument starting with "--" begins a new token: "--img file.jpg", "--dgp file.dgp", "--dap file.dap"
		String command="";
		StringBuilder buffer = new StringBuilder();
		for (String s : args)
			buffer.append((s.startsWith("--")?"\0":"")+s+" ");
		StringTokenizer st = new StringTokenizer(buffer.toString(),"\0");
		ArrayList<String> list = new ArrayList<String>(st.countTokens());
		while(st.hasMoreTokens())
			list.add(st.nextToken().trim());
		
		ArrayList<Integer> toRemove = new ArrayList<Integer>();
		for (int i=0;i<list.size();i++){
			String s = list.get(i);
			// Tokens without a known option prefix are dropped, including any text given before
			// the first option.
			if (!s.startsWith(COMMANDS[IMG]) && !s.startsWith(COMMANDS[DGP]) && !s.startsWith(COMMANDS[DAW]))
				toRemove.add(i);
		}
		// remove by index, from the last one so the earlier indices stay valid
		for (int k = toRemove.size() - 1; k >= 0; k--)
			list.remove(toRemove.get(k).intValue());
		list.trimToSize();
		
		ArrayList<File> ai = new ArrayList<File>();//up to n images: many
		File dgp=null;//at most one dgp
		File dap=null;//at most one dap project
		for (String currentToken : list){//obtain files
			
			// Every entry of COMMANDS is five characters, so the option name is the first five;
			// the path is whatever follows the first space.
			command = currentToken.substring(0, 5);
			String path = currentToken.substring(currentToken.indexOf(" ")).trim();
			
			File file = new File(path).getAbsoluteFile();
			if (command.equalsIgnoreCase(COMMANDS[IMG])) {
				ai.add(file);
			} else if (command.equalsIgnoreCase(COMMANDS[DGP])) {
				// Duplicate --dgp or --dap options are ignored; only the first counts.
				dgp = (dgp==null)?file:dgp;//keep the first one
			} else {
				dap = (dap==null)?file:dap;//keep the first one
			}
		}
		/*
		 * - one or many images (not selective)	> send images
		 * - one image with dgp					> image and real edges
		 * - one image							> image only
		 * - dgp alone							> real edges only
		 * - dap alone							> project
		 */
		
		MODALITY modality;
		boolean selective = State.applicationSettings.selectiveRealedge;
		// With selectiveRealedge off, any number of images alone are sent one by one; with it on,
		// only a single image is accepted.
		if(ai.size()>=1 && !selective && dgp == null && dap==null){
			modality = MODALITY.SEND_IMAGES;
		}else{
			if(ai.size()==1 && dgp!=null && dap==null){
				modality = MODALITY.IMAGE_AND_REAL_EDGES;
			}else if(ai.size()==1 && dgp==null && dap==null){
				modality = MODALITY.IMAGE_ONLY;
			}else if(ai.size()==0 && dgp!=null && dap==null){
				modality = MODALITY.REAL_EDGES_ONLY;
			}else if(ai.size()==0 && dgp==null && dap!=null){
				modality = MODALITY.PROJECT;
			} else
				modality = MODALITY.ERROR;
		}
		// Every other combination, such as two images with a dgp or a dgp with a dap, ends the
		// process with exit status -1.
		if (modality == MODALITY.ERROR){
			System.err.println("Error in command line parameters!");
			System.exit(-1);
		}
		
		if (modality == MODALITY.IMAGE_ONLY)	{
			State.getState().requestLoadImg(ai.get(0).getAbsolutePath(),State.requestVectorsTool);
		}else if (modality == MODALITY.REAL_EDGES_ONLY){
			State.getState().close();
			State.getState().requestLoadVec(dgp.getAbsolutePath());
		}else if (modality == MODALITY.IMAGE_AND_REAL_EDGES){
			State.getState().requestLoadImgVec(ai.get(0).getAbsolutePath(), dgp.getAbsolutePath());
		}else if (modality == MODALITY.PROJECT){
			State.getState().requestLoadProj(dap.getAbsolutePath());
		}else if(modality == MODALITY.SEND_IMAGES){
			SendHandling sendHandling = new SendHandling(State.getState());
			for(File file:ai){
				sendHandling.sendImageWithoutMask(file);	
			}
		}
	}

}
