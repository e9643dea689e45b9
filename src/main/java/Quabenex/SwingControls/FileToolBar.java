/*
 * Builds a toolbar of file buttons inside a command bar and keeps their enabled state in step with
 * the loaded project. The constructor creates the buttons and wires each click to a matching
 * method on state.gui. It also sets icons, tooltips and segment styling, then builds the bar
 * through createZoomBar and setupBar, which place the open-image, open-project, save-as and close
 * buttons. As a project listener, it re-checks projectFileManager after each load or close to
 * decide whether save-as and close are enabled. As a key listener, it passes the bar's key events
 * to the application's main listener, and its undo-listener methods do nothing.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.ProjectReturnValue;
import Quabenex.State;

import Listeners.MenuListener;
import Listeners.ProjectListener;
import Listeners.UndoListener;

import lanraRo.Language;
import lanraRo.OS;

import com.jidesoft.action.CommandBar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;

/**
 * This class represents the file toolbar.
 */
public class FileToolBar implements UndoListener, KeyListener, MenuListener, ProjectListener {
        
        //reference to the application state
        State state=null;
        
        // The actions    
        private javax.swing.JButton saveAsMenu;
        /**
         * Public, unlike most of the buttons, so code outside this class can reach the close
         * button directly.
         */
        public javax.swing.JButton closeMenu;
        private javax.swing.JButton openImgMenu;
        /**
         * Also public, so code outside this class can reach the open-vector button.
         */
        public javax.swing.JButton openVecMenu;
        private javax.swing.JButton openProjMenu;    
        private javax.swing.JButton saveLayerMaskMenu;
        private javax.swing.JButton savePngMenu;
        private javax.swing.JButton saveEPSMenuItem;
        private javax.swing.JButton exportAsPSDMenuItem;
        private javax.swing.JButton requestMenu;

        // The command bar, created by this class.
        CommandBar bar = null;

        /**
         * key identifies the command bar to create; the State reference is stored first because
         * the listener registrations and every handler below go through it.
         */
        public FileToolBar(State state,String key) {

            this.state=state;  
            // Registers for menu and project events so that the project callbacks further down can
            // update the buttons.
            state.addMenuListener(this);
            state.addProjectListener(this);
            
            openImgMenu = new javax.swing.JButton();
            openVecMenu = new javax.swing.JButton();
            openProjMenu = new javax.swing.JButton();
            saveAsMenu = new javax.swing.JButton();
            closeMenu = new javax.swing.JButton();
            requestMenu= new javax.swing.JButton();
            saveLayerMaskMenu = new javax.swing.JButton();
            savePngMenu = new javax.swing.JButton();
            saveEPSMenuItem= new javax.swing.JButton();
            exportAsPSDMenuItem=new javax.swing.JButton();
            
            // Takes these buttons out of the focus cycle, so clicking one leaves keyboard focus
            // where it was.
            JComponent[] components = new JComponent[]{openImgMenu, openProjMenu, openVecMenu, saveAsMenu, closeMenu, requestMenu, saveLayerMaskMenu, saveEPSMenuItem, savePngMenu};        
            for (JComponent c : components) {
            c.setFocusable(false);
            }
                        
            // Client properties for look-and-feels that draw segmented button groups: "first",
            // "middle" and "last" mark where each button sits in the joined row.
            openImgMenu.putClientProperty("JButton.buttonType", "segmented");
            openImgMenu.putClientProperty("JButton.segmentPosition", "first");
            requestMenu.putClientProperty("JButton.buttonType", "segmented");
            requestMenu.putClientProperty("JButton.segmentPosition", "middle");
            openVecMenu.putClientProperty("JButton.buttonType", "segmented");
            openVecMenu.putClientProperty("JButton.segmentPosition", "middle");
            openProjMenu.putClientProperty("JButton.buttonType", "segmented");
            openProjMenu.putClientProperty("JButton.segmentPosition", "middle");
            saveAsMenu.putClientProperty("JButton.buttonType", "segmented");
            saveAsMenu.putClientProperty("JButton.segmentPosition", "middle");
            closeMenu.putClientProperty("JButton.buttonType", "segmented");
            closeMenu.putClientProperty("JButton.segmentPosition", "last");
            
            // Each listener only calls into state.gui at click time, so this class holds no open
            // or save logic of its own.
            openImgMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.openImageFromAction();                
                }
            });           
            openVecMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.openTrueEdgeFromAction();           
                }
            });            
            openProjMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.openProjectFromAction();                                   
                }
            });              
             saveAsMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.saveProjectAsFromAction();
                }
            });         
            closeMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.closeProjectFromAction();   
                }
            });
            requestMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.requestRealEdgeFromAction();
                }
            });
            
            saveLayerMaskMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.saveLayerMaskFromAction();
                }
            });
            savePngMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.saveAsPngFromAction();
                }
            });
            savePngMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    state.gui.saveAsPngFromAction();
                }
            });           
            
            // saveAsMenu, saveLayerMaskMenu and savePngMenu share the same disk icon, so the
            // tooltips set below are what tell them apart.
            openImgMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/folder_picture.png"));
            openVecMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/folder_pictures.png"));
            openProjMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/folder_page.png"));        
            saveAsMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));
            closeMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/shape_square_delete.png"));
            requestMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/star.png"));
            saveLayerMaskMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));
            savePngMenu.setIcon(ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/disk.png"));
            
            
            openImgMenu.setToolTipText(Language.OpenImg);                
            openVecMenu.setToolTipText(Language.OpenVec);                
            openProjMenu.setToolTipText(Language.OpenPrj);                
            saveAsMenu.setToolTipText(Language.SaveAsPrj);            
            closeMenu.setToolTipText(Language.ClosePrj);            
            requestMenu.setToolTipText(Language.requestRealEdgeMenu);   
            saveLayerMaskMenu.setToolTipText(Language.SaveLayer);
            savePngMenu.setToolTipText(Language.SavePng);  
            saveEPSMenuItem.setToolTipText(Language.saveEps);           
            exportAsPSDMenuItem.setToolTipText(Language.exportPSD);
            
            // Save-as and close start disabled because no project is open yet; the project
            // callbacks enable them once isProject reports true.
            saveAsMenu.setEnabled(false);
            closeMenu.setEnabled(false);
            openImgMenu.setEnabled(true);
            
            // On Windows, six buttons are forced to 36 pixels wide while keeping their own
            // preferred height; on other systems their default sizes stand.
            if(OS.isWindows()){
                int size = 36;
                openImgMenu.setPreferredSize(new java.awt.Dimension(size, openImgMenu.getPreferredSize().height));        
                saveAsMenu.setPreferredSize(new java.awt.Dimension(size, saveAsMenu.getPreferredSize().height));            
                closeMenu.setPreferredSize(new java.awt.Dimension(size, closeMenu.getPreferredSize().height));
                requestMenu.setPreferredSize(new java.awt.Dimension(size, requestMenu.getPreferredSize().height));
                openVecMenu.setPreferredSize(new java.awt.Dimension(size, openVecMenu.getPreferredSize().height));
                openProjMenu.setPreferredSize(new java.awt.Dimension(size, openProjMenu.getPreferredSize().height));        
            }
            
            // The bar must be built after the buttons exist, because setupBar adds them to it.
            bar = createZoomBar(key);            
            openImgMenu.setName("openImgMenu");
            saveAsMenu.setName("saveAsMenu");
            closeMenu.setName("closeMenu");
            requestMenu.setName("requestMenu");
            openVecMenu.setName("openVecMenu");
            openProjMenu.setName("openProjMenu");
            
            // Runs last, so it receives the fully populated bar.
            Actions.setLogClickTo(bar);
        }
    
        /**
        * @return The command bar created by this class.
        */
        public CommandBar getBar() {
            return bar;
        }


        public void setupBar(CommandBar commandBar) {
            // Clearing first means that calling this again on the same bar rebuilds it instead of
            // adding duplicates; the buttons appear in the order they are added.
            commandBar.removeAll();                                    
            commandBar.add(openImgMenu);
            commandBar.add(openProjMenu);
            commandBar.add(saveAsMenu);
            commandBar.add(closeMenu); 
        }
   
        /**
        * @param key the key of the command bar to create
        * @return the file command bar
        */
        private CommandBar createZoomBar(String key) {
            // "Files" and key go to the CommandBar constructor, while the title shown to the user
            // comes from Language.
            CommandBar commandBar = new CommandBar("Files", key);     
            commandBar.setTitle(Language.fileToolBar);
            // The bar cannot be hidden, and it sends its key events to this object's keyTyped,
            // keyPressed and keyReleased.
            commandBar.setHidable(false);
            commandBar.addKeyListener(this);
            // Initial side, mode, index and allowed dock sides are set with fixed codes before the
            // buttons are added.
            commandBar.setInitSide(1);
            commandBar.setInitMode(2);
            commandBar.setInitIndex(1);
            commandBar.setAllowedDockSides(1);            

            setupBar(commandBar);
            return commandBar;
        }  
                      
        private void undoButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
            // Undo comes first, then the shown undo list is refreshed so it reflects the step just
            // undone.
            state.lastUndo();
            state.updateDisplayUndoList();
        }                                          

        private void redoButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
            state.updateRedo();        
        }                                          

        /**
         * The undo-listener callbacks are no-ops because the toolbar has no undo controls to
         * update.
         */
        public void updateDisplayUndoList() {
           //nop
        }

        public void updateRedo() {
            //nop
        }

        public void lastUndo() {
            //nop
        }

        public void nUndo(int quanti) {
            // nop        
        }

        public void updateReset() {
            // nop
        }

        /**
         * Forwards each key event unchanged to the application's main listener, so its shortcuts
         * still respond while the bar has focus.
         */
        public void keyTyped(KeyEvent e) {
            state.quabenex.quabenexListener.keyTyped(e);
        }

        public void keyPressed(KeyEvent e) {
            state.quabenex.quabenexListener.keyPressed(e);
        }

        public void keyReleased(KeyEvent e) {
            state.quabenex.quabenexListener.keyReleased(e); 
        }

        public ProjectReturnValue loadImage(String imageFileName) {
            // isProject is asked once for each button; open-image stays enabled in every case, and
            // a ProjectReturnValue of 0 is returned.
            saveAsMenu.setEnabled(state.projectFileManager.isProject());
            closeMenu.setEnabled(state.projectFileManager.isProject());
            openImgMenu.setEnabled(true);
            return new ProjectReturnValue(0);
        }

        /**
         * Same update as loadImage; the file name argument is not used.
         */
        public ProjectReturnValue loadVectors(String vectorFileName) {
            saveAsMenu.setEnabled(state.projectFileManager.isProject());
            closeMenu.setEnabled(state.projectFileManager.isProject());
            openImgMenu.setEnabled(true);
            return new ProjectReturnValue(0);
        }

        /**
         * Same update again; neither file name is read.
         */
        public ProjectReturnValue loadImageAndVectors(String imageFileName, String vectorFileName) {
            saveAsMenu.setEnabled(state.projectFileManager.isProject());
            closeMenu.setEnabled(state.projectFileManager.isProject());
            openImgMenu.setEnabled(true);
            return new ProjectReturnValue(0);
        }

        /**
         * Loading a project runs the same isProject check, so save-as and close follow whatever
         * the file manager reports afterwards.
         */
        public ProjectReturnValue loadProject(String projectFileName) {           
            saveAsMenu.setEnabled(state.projectFileManager.isProject());
            closeMenu.setEnabled(state.projectFileManager.isProject());
            openImgMenu.setEnabled(true);
            return new ProjectReturnValue(0);
        }

        /**
         * Saving does not change whether a project exists, so both save callbacks leave the
         * buttons alone.
         */
        public ProjectReturnValue saveProject() {
            return new ProjectReturnValue(0);
        }

        public ProjectReturnValue saveProjectAs(String projectName) {
            return new ProjectReturnValue(0);
        }

        /**
         * The same check runs after close, so if no project remains, save-as and close go back to
         * disabled while open-image stays enabled.
         */
        public ProjectReturnValue close() {
            saveAsMenu.setEnabled(state.projectFileManager.isProject());
            closeMenu.setEnabled(state.projectFileManager.isProject());
            openImgMenu.setEnabled(true);
            return new ProjectReturnValue(0);
        }

        public void exitQuabenex() {
            // nop
        }

        /**
         * Switches all four export buttons together: false disables layer-mask, PNG, EPS and PSD
         * export at once, and true enables all four.
         */
        public void set_save_img(boolean b) {
            saveLayerMaskMenu.setEnabled(b);
            savePngMenu.setEnabled(b);
            saveEPSMenuItem.setEnabled(b);
            exportAsPSDMenuItem.setEnabled(b);            
        }

}
