/*
 * Shared static buffers for a shortest-path search over a square grid sized from DIM_SIZE, plus a
 * table of sub-cell center offsets.
 */
package Quabenex.Tools;

public class ShortestPathData 
  {
    public static final int MAXsideDivisions = 3;
    public static int   sideDivisions   =   1;       

    public static int DIM_SIZE = 1024;
    public static int side = 1 + 2 * DIM_SIZE;

    /**
     * Two codes per grid cell; DIM_SIZE 1024 gives side 2049.
     */
    public static int maxCode = 2 * side * side;
    public static byte[]   arrayBonus = new byte   [side * side];

    public static byte[] comingFrom = new byte[maxCode];
    public static float[] arrayVal = new float[maxCode];
    public static int[] nodi_predSP = new int [maxCode];

    public static double lastSPx = -1;
    public static double lastSPy = -1;
    public static int lastSPxRef = -1;
    public static int lastSPyRef = -1;
    
    public static double [][] convertDiv2real = new double[MAXsideDivisions+1][MAXsideDivisions] ;

    static
    {
        for (int j=1; j<=MAXsideDivisions;j++)
            for(int i=0; i<j; i++)
                convertDiv2real[j][i] = ((double)i + 0.5)/ j;
    }
  }
