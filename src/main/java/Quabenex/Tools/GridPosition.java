package Quabenex.Tools;

public class GridPosition { //position whose coordinates are not integers
	public int x, y, l, div, comingFrom, ndiv;
	
	public GridPosition(){
		
	}
	
	public GridPosition(GridPosition gp){
		x = gp.x;
		y = gp.y;
		l = gp.l;
		div = gp.div;
		this.comingFrom = gp.comingFrom;
		
		ndiv = ShortestPathData.sideDivisions;
	}
	
	public GridPosition(int x, int y, int l, int div){
		this.x = x;
		this.y = y;
		this.l = l;
		this.div = div;
	}
	
	public GridPosition(int x, int y, int l, int div, int comingFrom){
		this.x = x;
		this.y = y;
		this.l = l;
		this.div = div;
		this.comingFrom = comingFrom;
	}
	
	public int getCode(){
		return l + 2*(div + ShortestPathData.sideDivisions * (x + y * ShortestPathData.side));
	}
	
	public double getX(){
		double dx = 0;
		double delta = ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][div];
		if(l == 0) dx = delta;
		else dx = 0;
		return ShortestPathData.lastSPxRef - ShortestPathData.DIM_SIZE + x + dx + 0.5;
	}
	
	public double getY(){
		double dy = 0;
		double delta = ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][div];
		if(l == 0) dy = 0;
		else dy = delta;
		return ShortestPathData.lastSPyRef - ShortestPathData.DIM_SIZE + y + dy + 0.5;
	}
	
	public double globalGetX(){ //without considering the dimension of the arrays used in the shortest path
		double dx = 0;
		double delta = ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][div];
		if(l == 0) dx = delta;
		else dx = 0;
		return x + dx;
	}
	
	public double globalGetY(){//without considering the dimension of the arrays used in the shortest path
		double dy = 0;
		double delta = ShortestPathData.convertDiv2real[ShortestPathData.sideDivisions][div];
		if(l == 0) dy = 0;
		else dy = delta;
		return y + dy;
	}
	
	public GridPosition toGridPosition(double posx, double posy){
		posx -= 0.5;
		posy -= 0.5;
		
		int px = (int) Math.floor(posx); 
 		int py = (int) Math.floor(posy); 
 		int pfx = (int) Math.floor((posx-px)*256);
 		int pfy = (int) Math.floor((posy-py)*256);
		
		return toGridPosition(px, py, pfx, pfy);
	}
	
	public GridPosition toGridPosition(int posx, int posy, int posfx, int posfy){

		x = posx - ShortestPathData.lastSPxRef + ShortestPathData.DIM_SIZE;
		y = posy - ShortestPathData.lastSPyRef + ShortestPathData.DIM_SIZE;
		double precx = (double)posfx/256.0;
		double precy = (double)posfy/256.0;
		
		if(precx < precy){
			if(1-precx < precy){ // nearest side is the one of the next row
				y++;
				l = 0;
				div = (int) Math.floor(precx*ShortestPathData.sideDivisions);
			}
			else{ // nearest side is the left one
				l = 1;
				div = (int) Math.floor(precy*ShortestPathData.sideDivisions);
			}
		}
		else{
			if(1-precx < precy){ // nearest side is the one of the next column
				x++;
				l = 1;
				div = (int) Math.floor(precy*ShortestPathData.sideDivisions);
			}
			else{ // nearest side is the top one
				l = 0;
				div = (int) Math.floor(precx*ShortestPathData.sideDivisions);
			}
		}
		
		return this;
	}
}
