package Quabenex.Selection;

/**
 * An editable Bezier handle: type is Selection.PUNTI_EDIT_NODO (anchor) or
 * Selection.PUNTI_EDIT_CTRL (control point); history_idx is the history element
 * whose list_bezier holds it, ct the index of its x in that list.
 */
public class PuntiEditabiliInfo {
	public double posx, posy;
	public int type;
	public int history_idx;
	public int ct;

	public PuntiEditabiliInfo(double posx, double posy, int type, int history_idx, int ct) {
		this.posx = posx;
		this.posy = posy;
		this.type = type;
		this.history_idx = history_idx;
		this.ct = ct;
	}
}
