/*
 * Builds the net manager's stack of collapsible sections. It creates five sub-panels, connects
 * each to the shared drag-and-drop listener and to the common actions, and places each sub-panel's
 * inner panel in its own CollapsiblePane. The panes are added in this order: login, kilo-pixels
 * status, task management, band shaper, messages. Only the login pane is left expanded. The whole
 * stack sits in a scroll pane returned by getPanel. The login, task and messages panes are kept in
 * fields so that expandLoginForm and expandTaskManager can open one of them and collapse the other
 * two.
 */
package Quabenex.SwingControls;

import Quabenex.Actions.Actions;
import Quabenex.Icons.ImageIconRetreiver;
import Quabenex.State;

import lanraRo.Language;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class NetManagerCollapsiblePanel extends JPanel{

    /**
     * The container of all panes, which becomes the view of jsp.
     */
    private CollapsiblePanes cps;
    private JScrollPane jsp;
    /**
     * Only three panes are kept in fields. The kilo-pixels status and band shaper panes are
     * reachable only through cps, so the expand methods never change them.
     */
    private CollapsiblePane loginForm;
    private CollapsiblePane taskForm;
    private CollapsiblePane messages;

    /**
     * These names are used only through name(), to give each pane a distinguishable component
     * name.
     */
    private enum CollapsibleComponents {
        NETMANAGER_TASK_MANAGEMENT_ID,
        NETMANAGER_MESSAGES_ID,
        NETMANAGER_BANDSHAPER_ID,
        NETMANAGER_KILOPIXELSSTATUS_ID,
        NETMANAGER_LOGIN_ID
    }

    /**
     * A NetManagerCollapsiblePanel object contains all collapsible panels
     * of the net manager.
     */
    public NetManagerCollapsiblePanel(){

        /* Get my panels */
        NetManagerMessagesFrame netManagerMessageFrame = new NetManagerMessagesFrame();
        NetManagerTaskManagementPanel netManagerTaskManagementPanel = new NetManagerTaskManagementPanel();
        NetManagerBandShaperPanel netManagerBandShaperPanel = new NetManagerBandShaperPanel();
        NetManagerKiloPixelsStatusPanel netManagerKiloPixelsStatusPanel  = new NetManagerKiloPixelsStatusPanel();
        NetManagerLoginPanel netManagerLoginPanel = new NetManagerLoginPanel();

        /* register drop targets */
        netManagerTaskManagementPanel.registerDropTargets(State.netManagerDragAndDropManager);
        // All five sub-panels register the same static State.netManagerDragAndDropManager, so a
        // drop anywhere in the stack reaches one listener.
        netManagerMessageFrame.registerDropTargets(State.netManagerDragAndDropManager);
        netManagerBandShaperPanel.registerDropTargets(State.netManagerDragAndDropManager);
        netManagerKiloPixelsStatusPanel.registerDropTargets(State.netManagerDragAndDropManager);
        netManagerLoginPanel.registerDropTargets(State.netManagerDragAndDropManager);

        /* set the panels with the common actions */
        Actions.setCommonActionsTo(netManagerTaskManagementPanel.getPanel());
        // The common actions are attached to each sub-panel's inner panel, which is the component
        // that becomes the pane's content.
        Actions.setCommonActionsTo(netManagerMessageFrame.getPanel());
        Actions.setCommonActionsTo(netManagerBandShaperPanel.getPanel());
        Actions.setCommonActionsTo(netManagerKiloPixelsStatusPanel.getPanel());
        Actions.setCommonActionsTo(netManagerLoginPanel.getPanel());

        /* add the components */
        this.cps = new CollapsiblePanes();
        
        // The login pane is the first one added and the only one not collapsed, so it is open at
        // start.
        CollapsiblePane cp = new CollapsiblePane();
        cp.setName(CollapsibleComponents.NETMANAGER_LOGIN_ID.name());
        cp.setTitle(Language.NM_Login_Title);
        cp.setIcon(netManagerLoginPanel.getIcon());
        cp.setContentPane(netManagerLoginPanel.getPanel());
        // Every pane uses the same style value 3 and emphasis, so the sections look alike.
        cp.setStyle(3);
        cp.setEmphasized(true);
        cps.add(cp);
        this.loginForm = cp;

        cp = new CollapsiblePane();
        cp.setName(CollapsibleComponents.NETMANAGER_KILOPIXELSSTATUS_ID.name());
        cp.setTitle(Language.NM_KiloPixelsStatus_Title);
        cp.setIcon(netManagerKiloPixelsStatusPanel.getIcon());
        cp.setContentPane(netManagerKiloPixelsStatusPanel.getPanel());
        cp.setStyle(3);
        cp.setEmphasized(true);
        // collapse(true) makes this and each later pane start closed.
        cp.collapse(true);
        cps.add(cp);
        
        cp = new CollapsiblePane();
        cp.setName(CollapsibleComponents.NETMANAGER_TASK_MANAGEMENT_ID.name());
        cp.setTitle(Language.NM_Task_Management_Title);
        cp.setIcon(netManagerTaskManagementPanel.getIcon());
        cp.setContentPane(netManagerTaskManagementPanel.getPanel());
        cp.setStyle(3);
        cp.setEmphasized(true);
        cp.collapse(true);
        cps.add(cp);
        this.taskForm = cp;

        cp = new CollapsiblePane();
        cp.setName(CollapsibleComponents.NETMANAGER_BANDSHAPER_ID.name());
        cp.setTitle(Language.NM_Band_Shaper_Title);
        cp.setIcon(netManagerBandShaperPanel.getIcon());
        cp.setContentPane(netManagerBandShaperPanel.getPanel());
        cp.setStyle(3);
        cp.setEmphasized(true);
        cp.collapse(true);
        cps.add(cp);

        cp = new CollapsiblePane();
        cp.setName(CollapsibleComponents.NETMANAGER_MESSAGES_ID.name());
        cp.setTitle(Language.NM_Messages_Title);
        cp.setIcon(netManagerMessageFrame.getIcon());
        cp.setContentPane(netManagerMessageFrame.getPanel());
        cp.setStyle(3);
        cp.setEmphasized(true);
        cp.collapse(true);
        cps.add(cp);
        this.messages = cp;

        // Called after all panes are added, so the expansion filler follows the last pane.
        cps.addExpansion();
        cps.setGap(-1);
        cps.setBorder(BorderFactory.createEmptyBorder());

        /* the scroll pane */
        this.jsp = new JScrollPane(cps, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Returns the collapsible panes inside a scroll pane.
     * @return the collapsible panes inside a scroll pane.
     */
    public JScrollPane getPanel(){
        return this.jsp;
    }

    /**
     * Returns the interface icon.
     * @return the interface icon.
     */
    public ImageIcon getIcon(){
        return ImageIconRetreiver.getImageIcon("/Quabenex/Icons/icons/double_desktop.png");
    }

    /**
     * Expands login form.
     */
    public void expandLoginForm(){
        try{
            // Opens login and collapses task management and messages. Any exception is caught and
            // ignored, so the call never throws; a failure part-way leaves the panes that were not
            // yet reached unchanged.
            this.loginForm.setCollapsed(false);
            this.taskForm.setCollapsed(true);
            this.messages.setCollapsed(true);
        }catch(Exception e){
        }
    }

    /**
     * Expands task manager.
     */
    public void expandTaskManager(){
        try{
            // Opens task management and collapses login and messages. The other two panes keep
            // their state, and exceptions are ignored as in expandLoginForm.
            this.taskForm.setCollapsed(false);
            this.loginForm.setCollapsed(true);
            this.messages.setCollapsed(true);
        }catch(Exception e){
        }
    }
}
