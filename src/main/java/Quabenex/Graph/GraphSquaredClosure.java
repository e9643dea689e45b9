/*
 * Declares an empty package-private class that has no declared fields or methods.
 */
package Quabenex.Graph;

class GraphSquaredClosure
{
}
