package Quabenex.Graph;

public class DoubleLinkedQueue {
	static final int MAXLOADEDSQUARES = 40;
	static final int MAXLEVELS = 5;
	private class Node {
		Square square;
		Node next;
		Node prev;
	};
	
	int maxx = 0;
	int maxy = 0;
	
	Node base;
	
	Node[][][] mapping;
	int nelem;
	
	DoubleLinkedQueue(int maxx, int maxy){
		this.maxx = maxx;
		this.maxy = maxy;
	
		mapping = new Node[maxx][maxy][MAXLEVELS];
	     
		base = new Node();
		base.prev = base.next = base;
		base.square = null;
		nelem = 0;
	}
	
	public void clear() {
        mapping = new Node[maxx][maxy][MAXLEVELS];
		     
		base = new Node();
		base.prev = base.next = base;
		base.square = null;
		nelem = 0;		
	}
	
	public void put(int xi, int yi, int lev, Square q){
		Node newnode = new Node();
		newnode.square=q;
		//adding the node at the end of the list
		newnode.prev = base.prev;
		base.prev.next = newnode;
		base.prev = newnode;
		newnode.next = base;
		
		Node n = mapping[xi][yi][lev];
		mapping[xi][yi][lev] = newnode;
		if (n!=null){
			//deleting old version of the square
			n.prev.next = n.next;
			n.next.prev = n.prev;
		}
		else nelem++; 
		
		if (nelem>MAXLOADEDSQUARES){
			//if the limit of the number of square that can be loaded is reached
			Node nextnode = base.next;
			Square s = nextnode.square;
			//delete the first node of the list
			base.next = nextnode.next;
			nextnode.next.prev = base;
			//even from the mapping
			mapping[s.squareX][s.squareY][s.lev] = null;
			nelem--;
		}
	}
	
	public Square get(int xi, int yi, int lev){
		Node n = mapping[xi][yi][lev];
		if (n!=null)
			return n.square;
		return null;
	}
	
	public void refresh(int xi, int yi, int lev){
		Node n = mapping[xi][yi][lev];
		if (n!=null){
			n.prev.next = n.next;
			n.next.prev = n.prev;
			//adding the node at the end of the list
			n.prev = base.prev;
			base.prev.next = n;
			base.prev = n;
			n.next = base;
		}
	}
	
}
