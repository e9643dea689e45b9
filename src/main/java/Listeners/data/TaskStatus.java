package Listeners.data;

/**
 * Classe usata solo internamente al NetManager,
 * Viene passata al MainFrame per la Stampa degli ElencoLavori
 */
public class TaskStatus
{
  //PROCEDURA:
  //ricezione epds -> downloading
  //termine download -> uploading

	public String[] uploading;
	//hostsTag mapped tasksIds

	public String[] suspendedUploading;
	//hostsTag mapped tasksIds

	public String[] underVectorization;
	//taskids
	
  public String[] downloadable;
	//taskids

	public String[] downloading;
	//taskids

  public String[] suspendedDownloading;
	//taskids

}
