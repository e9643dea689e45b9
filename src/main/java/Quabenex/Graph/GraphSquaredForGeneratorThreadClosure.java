/*
 * Declares an empty package-private class, with no declared fields or methods.
 */
package Quabenex.Graph;

class GraphSquaredForGeneratorThreadClosure
{
}
