/*
 * Supplies the list of regions for a selection control. The list is a shared static array: its
 * first two slots are placeholder entries that depend on the chosen language, and the remaining
 * slots are fixed US state names. getList fills in the placeholders and reads the chosen language
 * each time it is called.
 */
package Quabenex.Wizard.Data;

import NetManager.visual.VisualConstants;

/**
 * 
 * This class returns an array of <code>RegionState</code>'s
 */
public class RegionArray {
	/**
	 * Slots 0 and 1 stay null until getList runs, so nothing should read this array directly
	 * before that. From index 2 on, each entry passes the same name as both arguments, in
	 * alphabetical order with District Of Columbia after Delaware.
	 */
	private static RegionState[] regions = { null, null, new RegionState(
			"Alabama", "Alabama"), new RegionState("Alaska", "Alaska"),
			new RegionState("Arizona", "Arizona"), new RegionState("Arkansas",
					"Arkansas"), new RegionState("California", "California"),
			new RegionState("Colorado", "Colorado"), new RegionState(
					"Connecticut", "Connecticut"), new RegionState("Delaware",
					"Delaware"), new RegionState("District Of Columbia",
					"District Of Columbia"), new RegionState("Florida",
					"Florida"), new RegionState("Georgia", "Georgia"),
			new RegionState("Hawaii", "Hawaii"), new RegionState("Idaho",
					"Idaho"), new RegionState("Illinois", "Illinois"),
			new RegionState("Indiana", "Indiana"), new RegionState("Iowa",
					"Iowa"), new RegionState("Kansas", "Kansas"),
			new RegionState("Kentucky", "Kentucky"), new RegionState(
					"Louisiana", "Louisiana"), new RegionState("Maine",
					"Maine"), new RegionState("Maryland", "Maryland"),
			new RegionState("Massachusetts", "Massachusetts"), new RegionState(
					"Michigan", "Michigan"), new RegionState("Minnesota",
					"Minnesota"), new RegionState("Mississippi", "Mississippi"),
			new RegionState("Missouri", "Missouri"), new RegionState("Montana",
					"Montana"), new RegionState("Nebraska", "Nebraska"),
			new RegionState("Nevada", "Nevada"), new RegionState(
					"New Hampshire", "New Hampshire"), new RegionState(
					"New Jersey", "New Jersey"), new RegionState("New Mexico",
					"New Mexico"), new RegionState("New York", "New York"),
			new RegionState("North Carolina", "North Carolina"),
			new RegionState("North Dakota", "North Dakota"), new RegionState(
					"Ohio", "Ohio"), new RegionState("Oklahoma", "Oklahoma"),
			new RegionState("Oregon", "Oregon"), new RegionState(
					"Pennsylvania", "Pennsylvania"), new RegionState(
					"Rhode Island", "Rhode Island"), new RegionState(
					"South Carolina", "South Carolina"), new RegionState(
					"South Dakota", "South Dakota"), new RegionState(
					"Tennessee", "Tennessee"), new RegionState("Texas", "Texas"),
			new RegionState("Utah", "Utah"), new RegionState("Vermont",
					"Vermont"), new RegionState("Virginia", "Virginia"),
			new RegionState("Washington", "Washington"), new RegionState(
					"West Virginia", "West Virginia"), new RegionState(
					"Wisconsin", "Wisconsin"), new RegionState("Wyoming",
					"Wyoming") };

	/**
	 * It returns the array of states
	 */
	public static RegionState[] getList() {
		// Both placeholder slots are rebuilt on every call, so a language switch made between
		// calls shows up the next time the list is fetched.
		switch (VisualConstants.ChosenLanguage) {
		case en:
			// The placeholder gets an empty first value and the outside-USA choice gets N/A, which
			// keeps both apart from state names.
			regions[0] = new RegionState("", "Select region");
			regions[1] = new RegionState("N/A", "Outside USA");
			break;
		// Any language other than en falls here and gets the Italian labels.
		default:
			regions[0] = new RegionState("", "Seleziona regione");
			regions[1] = new RegionState("N/A", "Fuori USA");

		}
		// The static array itself is returned, so every caller shares it. A later call replaces
		// slots 0 and 1 in arrays that earlier callers still hold.
		return regions;
	}
}
