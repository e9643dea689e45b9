/*
 * Declares an empty package-private interface, visible only inside this package.
 */
package Quabenex.SwingControls;

interface ProjectListenerct {
}
