/*
 * Single callback receiving a project path for dgpToSqrTransformation.
 */
package Listeners;

public interface DgpToSqrTransformationListener {
  
  public void dgpToSqrTransformation(String projectPath);
  
}
