package Listeners.data;

import java.util.HashMap;

/**
 * Classe usata solo internamente al NetManager,
 * Viene passata al MainFrame per la Stampa degli ElencoLavori
 */
public class TaskImageNamesAndDates
{

	//visualizzati, associati al taskId
	public HashMap<String, String> task_imageName;
	public HashMap<String, String> task_creationDate;

}
