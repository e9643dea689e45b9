package Quabenex.Tools;

/**
 * Binary min-heap of vertex codes with float keys. Slots start at 1, and heap_index maps each code
 * to its slot so keys can be decreased in place.
 */
public class LocalHeap {
	int heap_max_nodes;					//maximum dimension of array
	private int [] heap_vertex;					//array of node codes
	private float [] heap_k1;						//array of keys
	private int [] heap_index;					//heap position of each node code, dimension maxCode
	
	private int heap_n ;
	  
	//costruttori-----------------------------------------------------
	public LocalHeap(){
	  // Only the key arrays grow. heap_index is fixed, so codes must be below maxCode.
	  heap_max_nodes = ShortestPathData.maxCode/128;
	  heap_n = 0;
	  heap_vertex = new int[heap_max_nodes];
	  heap_k1 = new float[heap_max_nodes];
	  heap_index = new int[ShortestPathData.maxCode];
	  
	  reset();
	}
	
	//reset-----------------------------------------------------------
	public void reset(){
	  heap_n = 0;
	  for (int i = 0; i < heap_max_nodes; ++i) 
	  {
	    heap_vertex[i] = -1;
	  }
	  // In heap_index, -1 means never inserted and 0 means removed. inHeap treats both as absent.
	  java.util.Arrays.fill(heap_index, -1);
	}
	
	//size---------------------------------------------------------------
	//return current dimension of heap
	public int size(){
	  return heap_n;
	}
	
	//heap_insert
	public void heap_insert (int heap_vertex_no, float k_k1){
		int i,j;
		
		//controllo se riadattare la grandezza del vettore
		if (heap_n == heap_max_nodes-1){
		  heap_max_nodes *= 2;
		  int []newvect = new int [heap_max_nodes];
			  for(i=1;i<=heap_n;i++) newvect[i] = heap_vertex[i];
		  heap_vertex = newvect;
		  float []newvect1 = new float [heap_max_nodes];
			  for(i=1;i<=heap_n;i++) newvect1[i] = heap_k1[i];
		  heap_k1 = newvect1;
		}
		
		//attacco il nodo in ultima posizione
		heap_n = heap_n+1;
		// Sift-up: ancestors whose key is not smaller move down one level.
		i = heap_n / 2;
		j = heap_n;
		
		//insert_0
		for (;;){
		  if (i == 0) break;
		  if (heap_k1[i] < k_k1) break;
		  heap_vertex[j] = heap_vertex[i];
		  heap_k1[j] = heap_k1[i];
		  heap_index[heap_vertex[i]] = j;
		  
		  j = i;
		  i = j/2;
		}
		heap_vertex[j] = heap_vertex_no;
		heap_k1[j] = k_k1;
		heap_index[heap_vertex_no] = j;
	}
	
	//get_key------------------------------------------------------------
	public float  heap_get_key (int heap_vertex_no){
  	  // The vertex must be in the heap.
  	  int ind = heap_index[heap_vertex_no];
	  return heap_k1[ind];
	}
	
	//decrease_key-------------------------------------------------------
	public void heap_decrease_key (int heap_vertex_no,float k_k1){
		int i,j, ind;
		
		ind = heap_index[heap_vertex_no];
		
		i = ind / 2;
		j = ind;
		
		for (;;){
			if (i == 0) break;
			if (heap_k1[i] < k_k1) break;
			heap_vertex[j] = heap_vertex[i];
			heap_k1[j] = heap_k1[i];
			
			heap_index[heap_vertex[i]] = j;
			
			j = i;
			i = j/2;
		}
		heap_vertex[j] = heap_vertex_no;
		heap_k1[j] = k_k1;
		heap_index[heap_vertex_no] = j;
	}
	
	//get min of heap------------------------------------------------------
	//return key of the minimum element
	public float heap_get_min_key (){
	  // Call only when size() > 0.
	  return heap_k1[1];
	}
	
	//delete_min--------------------------------------------------------
	public int heap_delete_min(){
		int min_vertex;
		int i,j;
		int small_son;
		float k;
		
		if (heap_n == 0) return -1;	//heap vuoto
		min_vertex = heap_vertex[1];
		
		heap_index[min_vertex] = 0;
	
		// Takes the last entry's key and shrinks the heap, then sifts that key down from the root.
		k = heap_k1[heap_n--];  //k = ultimo nodo; dimheap--;
		if (heap_n == 0) return min_vertex;		//heap con un solo nodo
		 
		i = 1;
		j = i*2;
		for (;;){
			if (j > heap_n) break;
			small_son = j;
			// j+1 may be heap_n+1, the slot still holding the moved entry with key k. Choosing it
			// then stops the loop, because k < k is false.
			if (heap_k1[j + 1] < heap_k1[j]) small_son = j+1;
			if (heap_k1[small_son] < k){	//if sonKey<key{
				heap_vertex[i] = heap_vertex[small_son];
				heap_k1[i] = heap_k1[small_son];
				
				heap_index[heap_vertex[small_son]] = i;
				
				i = small_son;
				j = i*2;
			}
			else break;
		}
		heap_vertex[i] = heap_vertex[heap_n+1]; //heap_vertex[i] = ultimo_vertex;
		heap_k1[i] = k;
		
		heap_index[heap_vertex[heap_n+1]] = i;
		
		return min_vertex;
	}
	
	public boolean inHeap (int vert){
		// Codes beyond the index range count as absent instead of throwing.
		if (vert >= heap_index.length) return false;
		return (heap_index[vert] > 0);
	}
}
