/*
 * Project file operations, each returning a ProjectReturnValue: loading an image, vectors, both,
 * or a saved project; saving in place or to a new path; and closing.
 */
package Listeners;

import Quabenex.ProjectReturnValue;

public interface ProjectListener {
  
  public ProjectReturnValue loadImage(String imagePath);
  
  public ProjectReturnValue loadVectors(String vectorsPath);
  
  public ProjectReturnValue loadImageAndVectors(String imagePath, String vectorsPath);
  
  public ProjectReturnValue loadProject(String projectPath);
  
  public ProjectReturnValue saveProject();
  
  public ProjectReturnValue saveProjectAs(String projectPath);
  
  public ProjectReturnValue close();

}
