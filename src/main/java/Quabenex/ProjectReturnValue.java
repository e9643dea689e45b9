package Quabenex;

/**
 * Result of a project operation (load, save, close).
 */
public class ProjectReturnValue {

	/** 0 = ok, 1 = cancelled by the user, 2 = error */
	public int status;

	public ProjectReturnValue(int status) {
		this.status = status;
	}
}
