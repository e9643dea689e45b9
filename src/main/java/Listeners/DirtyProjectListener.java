/*
 * Single callback receiving the project's dirty flag as a boolean.
 */
package Listeners;

public interface DirtyProjectListener {

  public void updateDirtyProject(boolean dirty);

}
