package Quabenex.SwingControls;

import Quabenex.Icons.ImageIconRetreiver;

import lanraRo.Language;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Replacement for JOptionPane that shows the application icon
 *
 */
public class MyJOptionPane{

  public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
  public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;

  private static final JFrame onlyForIcon = new JFrame();
  
  static {
    onlyForIcon.setIconImage(ImageIconRetreiver.getImageFromIcon("/Quabenex/Icons/pavone16.png"));
  }
  
  public static void showMessageDialog(
        Component parentComponent,
        Object message) {
      if(parentComponent == null){
        parentComponent = onlyForIcon;
      }
      JOptionPane.showMessageDialog( parentComponent, message,  Language.warning,
              JOptionPane.INFORMATION_MESSAGE, ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
    }
    
    public static void showMessageDialog(
        Component parentComponent,
        Object message,
        String title,
        int messageType) {
      if(parentComponent == null){
        parentComponent = onlyForIcon;
      }
      JOptionPane.showMessageDialog( parentComponent, message, title,
              messageType, ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
    }
    
    public static int showOptionDialog(Component parentComponent,
    Object message,
    String title,
    int optionType,
    int messageType,
    Object [] options,
    Object initialValue) {
      
      if(parentComponent == null){
        parentComponent = onlyForIcon;
      }
      Icon icon = ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png");
      return JOptionPane.showOptionDialog(parentComponent,message,title,optionType,messageType,
              icon, options,initialValue) ;
    }
    
    public static int showConfirmDialog(Component parentComponent,
    Object message,
    String title,
    int messageType) {
      
         if(parentComponent == null){
        parentComponent = onlyForIcon;
      }
         
      return JOptionPane.showConfirmDialog(parentComponent,message,title,messageType,messageType,
              ImageIconRetreiver.getImageIcon("/Quabenex/Icons/pavone42.png"));
    }
}
