/*
 * Holds the image's layers in a list with an index to the current one. The constructor registers
 * the object in State's parameter, undo, project and menu lists. Every callback then looks up the
 * current layer at call time, so after resetLayers the new layer gets later events without
 * registering again. Parameter and undo events go to the layer's history first and then to its
 * selection. Project and menu events, and nUndo, reach only the selection.
 */
package Quabenex.Layer;

import Quabenex.ProjectReturnValue;
import Quabenex.State;
import Quabenex.Tools.AbstractTool;

import Listeners.MenuListener;
import Listeners.ParamListener;
import Listeners.ProjectListener;
import Listeners.UndoListener;

import java.util.ArrayList;

/**
 * The layers of the image. Layers is registered once in State for the
 * parameter, undo, project and menu events and forwards each of them to the
 * history and the selection of the current layer, since the layers (and their
 * histories) are replaced on reset and on project load.
 */
public class Layers implements ParamListener, UndoListener, ProjectListener, MenuListener {

	/**
	 * Kept so that resetLayers can build a new Layer with the same State.
	 */
	State state;
	/**
	 * Holds one layer after the constructor and again after resetLayers, so index 0 is always
	 * valid in this code.
	 */
	ArrayList<Layer> layers;
	/**
	 * Index into layers; this code only ever sets it to 0.
	 */
	int currentLayer = 0;

	/**
	 * Runs once per Layers object; from here on State calls this object, never a Layer directly.
	 */
	public Layers(State s) {
		state = s;
		layers = new ArrayList<Layer>();
		layers.add(new Layer(s, 0));
		s.addParamListener(this);
		s.addUndoListener(this);
		s.addProjectListener(this);
		s.addMenuListener(this);
	}

	/**
	 * Evaluated on every forward rather than cached, so each event reaches whichever layer is
	 * current when it arrives.
	 */
	public Layer getCurrentLayer() {
		return layers.get(currentLayer);
	}

	/** Replaces all layers with one fresh layer (empty history and selection). */
	public void resetLayers() {
		// Clearing and adding in the same call keeps the list from being empty, and resetting the
		// index keeps it in range.
		layers.clear();
		layers.add(new Layer(state, 0));
		currentLayer = 0;
	}

	// UndoListener

	public void updateDisplayUndoList() {
		// Every two-target forward in this class calls history before selection, so the selection
		// sees a history that has already been updated.
		getCurrentLayer().history().updateDisplayUndoList();
		getCurrentLayer().selection().updateDisplayUndoList();
	}

	public void lastUndo() {
		getCurrentLayer().history().lastUndo();
		getCurrentLayer().selection().lastUndo();
	}

	public void nUndo(int nUndo) {   // the history's undo is run by HistoryFrame.nUndo
		// Only the selection gets the undo count here; the history is not called from this method.
		getCurrentLayer().selection().nUndo(nUndo);
	}

	public void updateReset() {
		getCurrentLayer().history().updateReset();
		getCurrentLayer().selection().updateReset();
	}

	public void updateRedo() {
		getCurrentLayer().history().updateRedo();
		getCurrentLayer().selection().updateRedo();
	}

	// ParamListener

	public void updateEpsPrecision(double value) {
		getCurrentLayer().history().updateEpsPrecision(value);
		getCurrentLayer().selection().updateEpsPrecision(value);
	}

	public void updateEpsPrecisionCompleted() {
		getCurrentLayer().history().updateEpsPrecisionCompleted();
		getCurrentLayer().selection().updateEpsPrecisionCompleted();
	}

	/**
	 * Zoom and pan reach both targets, so the history and the selection keep the same view
	 * transform.
	 */
	public void updateZoom(double zoomFactor) {
		getCurrentLayer().history().updateZoom(zoomFactor);
		getCurrentLayer().selection().updateZoom(zoomFactor);
	}

	public void updatePan(double xTransl, double yTransl) {
		getCurrentLayer().history().updatePan(xTransl, yTransl);
		getCurrentLayer().selection().updatePan(xTransl, yTransl);
	}

	public void updateDisplayGraph() {
		getCurrentLayer().history().updateDisplayGraph();
		getCurrentLayer().selection().updateDisplayGraph();
	}

	public void updatePrecise(boolean newValue) {
		getCurrentLayer().history().updatePrecise(newValue);
		getCurrentLayer().selection().updatePrecise(newValue);
	}

	public void updateBrush(float value) {
		getCurrentLayer().history().updateBrush(value);
		getCurrentLayer().selection().updateBrush(value);
	}

	public void updateShowVectors() {
		getCurrentLayer().history().updateShowVectors();
		getCurrentLayer().selection().updateShowVectors();
	}

	public void updateAlphaVectors(float value) {
		getCurrentLayer().history().updateAlphaVectors(value);
		getCurrentLayer().selection().updateAlphaVectors(value);
	}

	public void updateShowBlendMode(int indexBlendMode, boolean value) {
		getCurrentLayer().history().updateShowBlendMode(indexBlendMode, value);
		getCurrentLayer().selection().updateShowBlendMode(indexBlendMode, value);
	}

	public void updateAlpha() {
		getCurrentLayer().history().updateAlpha();
		getCurrentLayer().selection().updateAlpha();
	}

	public void updateSelection(boolean newValue) {
		getCurrentLayer().history().updateSelection(newValue);
		getCurrentLayer().selection().updateSelection(newValue);
	}

	public void updateGaussContractExpand(float sigma, float cntrctExpnd) {
		getCurrentLayer().history().updateGaussContractExpand(sigma, cntrctExpnd);
		getCurrentLayer().selection().updateGaussContractExpand(sigma, cntrctExpnd);
	}

	/**
	 * Both targets get the save request, history first.
	 */
	public void savePng() {
		getCurrentLayer().history().savePng();
		getCurrentLayer().selection().savePng();
	}

	public void saveLayerMask() {
		getCurrentLayer().history().saveLayerMask();
		getCurrentLayer().selection().saveLayerMask();
	}

	public void updateTool(AbstractTool value, int selectedToolId, boolean eraser, boolean symmetric) {
		getCurrentLayer().history().updateTool(value, selectedToolId, eraser, symmetric);
		getCurrentLayer().selection().updateTool(value, selectedToolId, eraser, symmetric);
	}

	public void updateWorkMode(int mode) {
		getCurrentLayer().history().updateWorkMode(mode);
		getCurrentLayer().selection().updateWorkMode(mode);
	}

	public void toggleCombinationOperator(int combinationOperatorId) {
		getCurrentLayer().history().toggleCombinationOperator(combinationOperatorId);
		getCurrentLayer().selection().toggleCombinationOperator(combinationOperatorId);
	}

	public void updateInvertSelection(boolean newValue) {
		getCurrentLayer().history().updateInvertSelection(newValue);
		getCurrentLayer().selection().updateInvertSelection(newValue);
	}

	public void updateMultiresolution(int level) {
		getCurrentLayer().history().updateMultiresolution(level);
		getCurrentLayer().selection().updateMultiresolution(level);
	}

	public void updateSmoothEnabled(boolean status) {
		getCurrentLayer().history().updateSmoothEnabled(status);
		getCurrentLayer().selection().updateSmoothEnabled(status);
	}

	public void updateSmoothValue(double status) {
		getCurrentLayer().history().updateSmoothValue(status);
		getCurrentLayer().selection().updateSmoothValue(status);
	}

	// ProjectListener (HistoryList is not one)

	public ProjectReturnValue loadImage(String imagePath) {
		// The value returned to State comes from the selection alone; the history gets no project
		// call.
		return getCurrentLayer().selection().loadImage(imagePath);
	}

	public ProjectReturnValue loadVectors(String vectorsPath) {
		return getCurrentLayer().selection().loadVectors(vectorsPath);
	}

	public ProjectReturnValue loadImageAndVectors(String imagePath, String vectorsPath) {
		return getCurrentLayer().selection().loadImageAndVectors(imagePath, vectorsPath);
	}

	public ProjectReturnValue loadProject(String projectPath) {
		return getCurrentLayer().selection().loadProject(projectPath);
	}

	/**
	 * Saving reports only the selection's result; its status follows the 0/1/2 meaning in
	 * ProjectReturnValue.
	 */
	public ProjectReturnValue saveProject() {
		return getCurrentLayer().selection().saveProject();
	}

	public ProjectReturnValue saveProjectAs(String projectPath) {
		return getCurrentLayer().selection().saveProjectAs(projectPath);
	}

	public ProjectReturnValue close() {
		return getCurrentLayer().selection().close();
	}

	// MenuListener (HistoryList is not one)

	public void exitQuabenex() {
		// Exit and the save-image flag reach only the selection of the current layer.
		getCurrentLayer().selection().exitQuabenex();
	}

	public void set_save_img(boolean salva) {
		getCurrentLayer().selection().set_save_img(salva);
	}
}
