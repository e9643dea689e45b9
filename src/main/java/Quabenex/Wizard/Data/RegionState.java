package Quabenex.Wizard.Data;

/**
 * This class represents a region by its value and its display message.
 * 
 * @see RegionArray
 */
public class RegionState {
	private String stateValue;
	private String stateMsg;

	public RegionState(String value, String message) {
		this.stateValue = value;
		this.stateMsg = message;
		
	}

	@Override
	public String toString() {
		return this.stateMsg;
	}

	public String getId() {
		return this.stateValue;
	}

}
