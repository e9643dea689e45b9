/*
 * Computes, on a worker thread, shortest-path predecessors from one start node across the squares
 * loaded in the graph's shortest-path square set. run() checks the start node's level, drops and
 * reallocates the per-square predecessor and heap-position arrays, then hands over to
 * prepare_next_expansion_Ori. That method seeds a binary min-heap with the start node, then
 * repeatedly pops the smallest (k1, k2) key and relaxes the popped node's edges through
 * find_next_Ori. Every heap move also rewrites heap_index, so a node's slot can be found again for
 * decrease-key. Results are left in the nodi_predSP arrays, whose outer array is the graph's own.
 */
package Quabenex.Graph;

import Quabenex.GLManager;
import Quabenex.State;
import Quabenex.SwingControls.ConfirmNoExtraPath;
import Quabenex.Threads.SquareLoaderSP;

public class ShortestPathGenerator implements Runnable {
	int heap_max_nodes, heap_n;
	/**
	 * Parallel arrays forming a 1-based binary min-heap: slot 0 is never used, and heap_k1 with
	 * heap_k2 make up the key that g.key_lt orders.
	 */
	int[] heap_vertex, heap_k1, heap_k2;
	/**
	 * Per square [x][y], maps a node's offset from that square's primo_nodo to its heap slot,
	 * where 0 means the node is not in the heap; run() allocates the inner arrays.
	 */
	int[][][] heap_index = null;
	int shortest_path_global = 1;
	Square[][] squaresShortestPath = null;
	/**
	 * Per-node predecessor: -1 means not reached and -2 means blocked and skipped; any other value
	 * is the node it was reached from, and the start node points to itself.
	 */
	int[][][] nodi_predSP = null;
	GraphSquared g = null;
	MultiresNode start_node = null;
	/**
	 * Checked between expansions; clearing it ends the search loop early and also suppresses the
	 * no-path dialog.
	 */
	boolean runnable = true;
	public Thread myThread = null;
	SquareLoaderSP sl = null;
	State state = null;

	/**
	 * Keeps references to the graph's shortest-path squares and its predecessor array; the
	 * heap_index grid is sized from g.maxSquaresX/Y, with its inner arrays left null until run().
	 */
	ShortestPathGenerator(GraphSquared gs, MultiresNode node, SquareLoaderSP slSP, State state) {

		this.sl = slSP;
		this.g = gs;
		squaresShortestPath = this.g.squaresSP.squares;
		nodi_predSP = this.g.nodi_predSP;
		start_node = node;

		heap_max_nodes = 500000;
		heap_n = 0;
		heap_vertex = new int[heap_max_nodes];
		heap_k1 = new int[heap_max_nodes];
		heap_k2 = new int[heap_max_nodes];
		heap_index = new int[g.maxSquaresX][g.maxSquaresY][];
		this.state = state;

	}

	public void setThread(Thread t) {
		myThread = t;
	}

	private void heap_insert(int heap_vertex_no, int k_k1, int k_k2) {
		InfoSquare isq = null;
		Square q = null;

		// Grows when slot heap_n+1 would be the last one, and one spare slot is kept because slot
		// 0 is unused; only slots 1..heap_n are copied. For example, at 499999 entries the
		// capacity becomes 1000000.
		if (heap_n == heap_max_nodes - 1) {
			heap_max_nodes *= 2;
			int[] newvect = new int[heap_max_nodes];
			for (int i = 1; i <= heap_n; i++)
				newvect[i] = heap_vertex[i];
			heap_vertex = newvect;

			newvect = new int[heap_max_nodes];
			for (int i = 1; i <= heap_n; i++)
				newvect[i] = heap_k1[i];
			heap_k1 = newvect;

			newvect = new int[heap_max_nodes];
			for (int i = 1; i <= heap_n; i++)
				newvect[i] = heap_k2[i];
			heap_k2 = newvect;
		}

		int father, child;

		// Sift-up with the new slot as the hole: with 3 entries, the new item starts at slot 4
		// with father 2. A father whose key is not strictly lower moves down into the hole, and
		// its heap_index entry is rewritten.
		heap_n++;
		father = heap_n / 2;
		child = heap_n;

		while (father != 0) {
			if (g.key_lt(heap_k1[father], heap_k2[father], k_k1, k_k2)) {
				heap_vertex[child] = heap_vertex_no;
				heap_k1[child] = k_k1;
				heap_k2[child] = k_k2;
				isq = g.getInfoSquare(heap_vertex_no);
				q = squaresShortestPath[isq.posx][isq.posy];
				heap_index[isq.posx][isq.posy][heap_vertex_no - q.primo_nodo] = child;
				return;
			} else {
				heap_vertex[child] = heap_vertex[father];
				heap_k1[child] = heap_k1[father];
				heap_k2[child] = heap_k2[father];
				isq = g.getInfoSquare(heap_vertex[father]);
				q = squaresShortestPath[isq.posx][isq.posy];
				heap_index[isq.posx][isq.posy][heap_vertex[father] - q.primo_nodo] = child;
				child = father;
				father = child / 2;
			}
		}
		// The loop reached the root, so the new key is the smallest and goes into slot 1.
		heap_vertex[child] = heap_vertex_no;
		heap_k1[child] = k_k1;
		heap_k2[child] = k_k2;
		isq = g.getInfoSquare(heap_vertex_no);
		q = squaresShortestPath[isq.posx][isq.posy];
		heap_index[isq.posx][isq.posy][heap_vertex_no - q.primo_nodo] = child;
	}

	/**
	 * Moves an existing entry upward after its key dropped. The node must already be in the heap,
	 * and the new key must not be larger, because the method only sifts up; find_next_Ori checks
	 * this with key_lt before calling.
	 */
	private void heap_decrease_key(int heap_vertex_no, int k_k1, int k_k2) {
		InfoSquare isq = null;
		Square q = null;

		int child, father, ind;
		isq = g.getInfoSquare(heap_vertex_no);
		q = squaresShortestPath[isq.posx][isq.posy];
		ind = heap_index[isq.posx][isq.posy][heap_vertex_no - q.primo_nodo];
		father = ind / 2;
		child = ind;

		while (father != 0) {
			if (g.key_lt(heap_k1[father], heap_k2[father], k_k1, k_k2)) {
				heap_vertex[child] = heap_vertex_no;
				heap_k1[child] = k_k1;
				heap_k2[child] = k_k2;
				isq = g.getInfoSquare(heap_vertex_no);
				q = squaresShortestPath[isq.posx][isq.posy];
				heap_index[isq.posx][isq.posy][heap_vertex_no - q.primo_nodo] = child;
				return;
			} else {
				heap_vertex[child] = heap_vertex[father];
				heap_k1[child] = heap_k1[father];
				heap_k2[child] = heap_k2[father];
				isq = g.getInfoSquare(heap_vertex[father]);
				q = squaresShortestPath[isq.posx][isq.posy];
				heap_index[isq.posx][isq.posy][heap_vertex[father] - q.primo_nodo] = child;
				child = father;
				father = child / 2;
			}
		}

		heap_vertex[child] = heap_vertex_no;
		heap_k1[child] = k_k1;
		heap_k2[child] = k_k2;
		isq = g.getInfoSquare(heap_vertex_no);
		q = squaresShortestPath[isq.posx][isq.posy];
		heap_index[isq.posx][isq.posy][heap_vertex_no - q.primo_nodo] = child;
	}

	private int heap_delete_min() {
		InfoSquare isq = null;
		Square q = null;
		if (heap_n == 0)
			return -1;

		int item, itemToPlace, current, child;
		item = heap_vertex[1];
		isq = g.getInfoSquare(item);
		q = squaresShortestPath[isq.posx][isq.posy];
		// Index 0 marks the popped node as out of the heap, so later relaxations take the
		// insert-or-skip path rather than decrease-key.
		heap_index[isq.posx][isq.posy][item - q.primo_nodo] = 0;
		// The last entry is the one to re-seat, and its data stays in slot heap_n+1 after the
		// decrement. When child equals heap_n, slot child+1 is that same entry, and comparing
		// against it simply leads to placing it.
		itemToPlace = heap_n;
		heap_n--;
		if (heap_n == 0)
			return item;

		current = 1;
		child = current * 2;
		while (child <= heap_n) {
			if (g.key_lt(heap_k1[child + 1], heap_k2[child + 1], heap_k1[child], heap_k2[child])) {
				child++;
			}
			if (g.key_lt(heap_k1[child], heap_k2[child], heap_k1[itemToPlace], heap_k2[itemToPlace])) {
				heap_vertex[current] = heap_vertex[child];
				heap_k1[current] = heap_k1[child];
				heap_k2[current] = heap_k2[child];
				isq = g.getInfoSquare(heap_vertex[child]);
				q = squaresShortestPath[isq.posx][isq.posy];
				heap_index[isq.posx][isq.posy][heap_vertex[child] - q.primo_nodo] = current;

				current = child;
				child = 2 * current;
			} else {
				heap_vertex[current] = heap_vertex[itemToPlace];
				heap_k1[current] = heap_k1[itemToPlace];
				heap_k2[current] = heap_k2[itemToPlace];
				isq = g.getInfoSquare(heap_vertex[itemToPlace]);
				q = squaresShortestPath[isq.posx][isq.posy];
				heap_index[isq.posx][isq.posy][heap_vertex[itemToPlace] - q.primo_nodo] = current;
				return item;
			}
		}
		heap_vertex[current] = heap_vertex[itemToPlace];
		heap_k1[current] = heap_k1[itemToPlace];
		heap_k2[current] = heap_k2[itemToPlace];
		isq = g.getInfoSquare(heap_vertex[itemToPlace]);
		q = squaresShortestPath[isq.posx][isq.posy];
		heap_index[isq.posx][isq.posy][heap_vertex[itemToPlace] - q.primo_nodo] = current;
		return item;
	}

	/**
	 * Returns the node's heap slot, or 0 if the node was never inserted or has already been
	 * popped.
	 */
	private int heap_pos(int vert) {
		InfoSquare isq = null;
		Square q = null;
		isq = g.getInfoSquare(vert);
		q = squaresShortestPath[isq.posx][isq.posy];
		return heap_index[isq.posx][isq.posy][vert - q.primo_nodo];
	}

	private void find_next_Ori(int c, int c_k1, int c_k2, int cutoff, int nodeType) {
		int str = 0, col = 0, ct = 0, nodonext = 0, nodos = 0, time = 0, modalita = 0, quality = 0;
		int start = 0, end = 0, nodicn = 0;
		InfoSquare isq = null;
		Square q = null;
		InfoSquare isqnn = null;
		Square qnn = null;

		int nnext, next;

		float coeff_cutoff = 0.8f;

		isq = g.getInfoSquare(c);
		q = squaresShortestPath[isq.posx][isq.posy];

		int qpn = q.primo_nodo;
		int qun = q.ultimo_nodo;

		nnext = q.nodi_nnext[c - qpn];
		next = q.nodi_next[c - qpn];

		// handling of blockages
		if (nodi_predSP[isq.posx][isq.posy][c - qpn] == -2)
			return;

		// determine which edge types (even/odd) leave this node
		for (ct = 0; ct < nnext; ct++) {
			// The parity of nodi_next_s splits edges into two types: str flags an even edge and
			// col an odd one. Negative odd values give -1 here, so they also land in the else
			// branch.
			if (q.nodi_next_s[next + ct] % 2 == 0)
				str = 1;
			else
				col = 1;
		}
		// handling neighbours
		for (ct = 0; ct < nnext; ct++) {
			// Get the information about the node
			nodonext = q.nodi_next_nodo[next + ct];

			// A non-positive id is only logged, and processing then continues with it.
			if (nodonext <= 0)
				state.log("Error: next negative" + nodonext);

			isqnn = g.getInfoSquare(nodonext);
			// Check if the square of the next node is loaded
			if (squaresShortestPath[isqnn.posx][isqnn.posy] == null)
				continue;

			qnn = squaresShortestPath[isqnn.posx][isqnn.posy];

			if (nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] == -2)
				continue;

			// A higher shifted value means a cheaper edge. Example: s = 72 gives nodos 200, which
			// a cutoff of 150 caps at 180. Then time = 256-180 = 76, squared to 5776 in mode 0,
			// and quality = 255*75 = 19125.
			nodos = q.nodi_next_s[next + ct] + 128;

			if (nodos > cutoff * 1.2)
				nodos = (int) (cutoff * 1.2);

			// An edge whose parity differs from the start node's type keeps only a quarter of its
			// value, which raises its time cost.
			if (((q.nodi_next_s[next + ct] + 128) % 2 == 0) && nodeType == 1)
				nodos = nodos / 4;

			if (((q.nodi_next_s[next + ct] + 128) % 2 == 1) && nodeType == 0)
				nodos = nodos / 4;

			if (nodos > 255)
				nodos = 255;

			time = 256 - nodos;

			// Mode 0 squares the time cost. Mode 1 instead raises k1 to the largest quality value
			// met along the path.
			modalita = state.button_cost_shortestp;

			if (modalita == 0)
				time = time * time;

			quality = 255 * (255 - (nodos / 1));
			if (quality < 0)
				quality = 0;
			if (quality > 65025)
				quality = 65025;

			int newk_k1 = c_k1;
			if (modalita == 1 && newk_k1 < quality)
				newk_k1 = quality;

			int newk_k2 = c_k2 + time;

			// A node still in the heap is updated only if its new key is smaller. A node outside
			// the heap is inserted only if it is unreached (-1), which rules out popped nodes, the
			// start node and blocked nodes.
			int nodonextheap = heap_pos(nodonext);
			if (nodonextheap > 0) {
				// update
				if (g.key_lt(newk_k1, newk_k2, heap_k1[nodonextheap], heap_k2[nodonextheap])) {

					heap_decrease_key(nodonext, newk_k1, newk_k2);
					nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] = c;
				}
			} else if (nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] < 0) {
				heap_insert(nodonext, newk_k1, newk_k2);
				nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] = c;
			}
		}
		// handling parallel nodes
		if (str + col != 1)
			return;

		// find the range of nodes sharing the position of c
		for (start = c - 1; start >= qpn; start--) {
			if (q.nodi_x[c - qpn] != q.nodi_x[start - qpn] || q.nodi_y[c - qpn] != q.nodi_y[start - qpn])
				break;
		}
		// The two scans take the run of consecutive ids around c that share its nodi_x and nodi_y,
		// bounded by primo_nodo and ultimo_nodo, giving the half-open range [start, end).
		start++;
		for (end = c + 1; end <= qun; end++) {
			if (q.nodi_x[c - qpn] != q.nodi_x[end - qpn] || q.nodi_y[c - qpn] != q.nodi_y[end - qpn])
				break;
		}
		// Runs only when all of c's edges are of one type. Co-located nodes on the same side of
		// nodi_pos 64 contribute their edges of the other parity, with c recorded as predecessor,
		// and these edges get no cutoff cap.
		for (int cn = start; cn < end; cn++) {
			// both nodes on the same side of the nodi_pos 64 boundary
			if ((c != cn) && ((q.nodi_pos[c - qpn] < 64 && q.nodi_pos[cn - qpn] < 64)
							|| (q.nodi_pos[c - qpn] >= 64 && q.nodi_pos[cn - qpn] >= 64))) {
				// cerco tutti i vicini di cn
				for (ct = 0; ct < q.nodi_nnext[cn - qpn]; ct++) {
					nodicn = q.nodi_next[cn - qpn];
					nodonext = q.nodi_next_nodo[nodicn + ct];

					isqnn = g.getInfoSquare(nodonext);
					if (squaresShortestPath[isqnn.posx][isqnn.posy] == null)
						continue;

					qnn = squaresShortestPath[isqnn.posx][isqnn.posy];

					if (nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] == -2)
						continue;

					nodos = q.nodi_next_s[nodicn + ct] + 128;
					if (((q.nodi_next_s[nodicn + ct] + 128) % 2 == 0) && nodeType == 1)
						nodos = nodos / 4;

					if (((q.nodi_next_s[nodicn + ct] + 128) % 2 == 1) && nodeType == 0)
						nodos = nodos / 4;

					// Keeps edges whose parity equals str: if c has only even edges (str = 1),
					// only odd edges pass, and the reverse when c has only odd edges.
					if (((q.nodi_next_s[nodicn + ct] + 128) % 2) != str)
						continue;

					if (nodos > 255)
						nodos = 255;

					time = 256 - nodos;

					modalita = state.button_cost_shortestp;
					if (modalita == 0)
						time = time * time;

					quality = 255 * (255 - (nodos / 1));

					if (quality < 0)
						quality = 0;
					if (quality > 65025)
						quality = 65025;

					int newk_k1 = c_k1;
					if (modalita == 1 && newk_k1 < quality)
						newk_k1 = quality;

					int newk_k2 = c_k2 + time;
					int nodonextheap = heap_pos(nodonext);
					if (nodonextheap > 0) {
						// update
						if (g.key_lt(newk_k1, newk_k2, heap_k1[nodonextheap], heap_k2[nodonextheap])) {

							heap_decrease_key(nodonext, newk_k1, newk_k2);
							nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] = c;
						}
					} else if (nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] < 0) {
						heap_insert(nodonext, newk_k1, newk_k2);
						nodi_predSP[isqnn.posx][isqnn.posy][nodonext - qnn.primo_nodo] = c;
					}
				}
			}
		}
	}

	private void prepare_next_expansion_Ori(int a) {
		int[] pred = null;
		InfoSquare isq = null;
		Square q = null;
		InfoSquare isqp = null;
		Square qp = null;
		int qpn = 0;

		long pre = System.currentTimeMillis();

		// Taking information on the nodes around the starting point
		isq = g.getInfoSquare(a);
		q = squaresShortestPath[isq.posx][isq.posy];
		qpn = q.primo_nodo;

		int nnext = q.nodi_nnext[a - qpn];
		int next = q.nodi_next[a - qpn];
		int type = 0;
		// Get the maximum sun value and the edge type
		int i;
		int cutoff = -128;
		// cutoff becomes the largest nodi_next_s among the start's edges, shifted by 128, and type
		// is the parity of the last edge scanned. With no edges, both end at 0.
		for (i = 0; i < nnext; i++) {
			if (cutoff < q.nodi_next_s[next + i])
				cutoff = q.nodi_next_s[next + i];
			if (q.nodi_next_s[next + i] % 2 == 0)
				type = 0;
			else
				type = 1;
		}
		cutoff += 128;
		state.log("Launch shortest path init");

		pre = System.currentTimeMillis();
		heap_n = 0;

		// Resets every node of the loaded squares to unreached before the stack marking below, so
		// the reset cannot overwrite those marks; each of these squares needs the array that run()
		// allocates.
		for (i = g.squaresSP.startX; i <= g.squaresSP.endX; i++)
			for (int j = g.squaresSP.startY; j <= g.squaresSP.endY; j++) {
				qp = squaresShortestPath[i][j];
				int size = qp.nodi_size;
				pred = nodi_predSP[i][j];
				for (int k = 0; k < size; k++) {
					pred[k] = -1;
				}
			}

		// Making the node blocked from the stack
		g.mark_from_stack();
		State.log("Launch search");

		// mark all the plug starting points
		if ((state.layers.getCurrentLayer().history().plug != null)
						&& (state.layers.getCurrentLayer().history().plug.node != null)) {
			// The plug node is set back to unreached after the stack marking, so the search can
			// pass through it.
			isqp = g.getInfoSquare(state.layers.getCurrentLayer().history().plug.node);
			if (isqp != null
					&& squaresShortestPath[isqp.posx][isqp.posy] != null) {
				qp = squaresShortestPath[isqp.posx][isqp.posy];
				nodi_predSP[isqp.posx][isqp.posy][state.layers.getCurrentLayer().history().plug.node.node - qp.primo_nodo] = -1;
			}
		}

		// marking start position
		nodi_predSP[isq.posx][isq.posy][a - qpn] = a;
		long l = System.currentTimeMillis();
		// Because the start is marked as its own predecessor, relaxations never reinsert it; it is
		// seeded with key (0, 0).
		heap_insert(a, 0, 0);

		GLManager.last_nodo_no_path = false;
		// Executes the most profitable search
		int ct = 0;
		int i_k1, i_k2, max = 0;
		while (runnable && heap_n > 0) {
			if (heap_n > max)
				max = heap_n;
			// The minimum key is read before heap_delete_min, which overwrites slot 1.
			i_k1 = heap_k1[1];
			i_k2 = heap_k2[1];
			i = heap_delete_min();
			ct++;
			find_next_Ori(i, i_k1, i_k2, cutoff, type);
		}

		// Fewer than 6 expansions means almost nothing was reachable. The dialog gets its own
		// thread, so this method logs and returns without waiting on it.
		if (ct < 6 && runnable) {
			GLManager.last_nodo_no_path = true;
			Thread t = new Thread(new Runnable() {
				public void run() {
					// show a dialog messaging no path is possible from where
					// the user clicked.
					// only show dialog if application settings say it is ok
					// to.
					if (state.applicationSettings.showNoExtraPath) {
						ConfirmNoExtraPath confirm = new ConfirmNoExtraPath(state);
						confirm.pack();

						confirm.setLocationRelativeTo(null);
						confirm.setVisible(true);
						confirm.getDialogResult();
					}
				}
			});
			t.start();
		}
		l = System.currentTimeMillis() - l;
		state.log("End search: cycles " + ct + " Heap: " + max + " time: " + l / 1000.0);
	}

	public void run() {
		if (start_node == null || g == null)
			return;

		// This shortest path runs only in the current level
		if (start_node.level != g.myLevel)
			return;
		state.quabenex.setFlagDisplayShortestPath(false);
		state.quabenex.redisplay();

		InfoSquare info = g.infoSquares.getInfoSquare(start_node);
		info.print();
		// Passes the start square's pixel origin, which is the square index times squarePixelSize;
		// for example, posx 3 with size 256 gives 768.
		sl.setCommand_blockingSP(info.posx * g.squaresSP.squarePixelSize, info.posy * g.squaresSP.squarePixelSize);

		// All per-square arrays are dropped first, and only squares in the loaded range get fresh
		// ones sized to their node count, so no square outside that range keeps arrays from an
		// earlier run.
		for (int si = 0; si < g.squaresSP.maxSquaresX; si++)
			for (int sj = 0; sj < g.squaresSP.maxSquaresY; sj++) {
				nodi_predSP[si][sj] = null;
				heap_index[si][sj] = null;
			}

		for (int si = g.squaresSP.startX; si <= g.squaresSP.endX; si++)
			for (int sj = g.squaresSP.startY; sj <= g.squaresSP.endY; sj++) {
				nodi_predSP[si][sj] = new int[g.squaresSP.squares[si][sj].nodi_size];
				heap_index[si][sj] = new int[g.squaresSP.squares[si][sj].nodi_size];
			}

		Square q = squaresShortestPath[info.posx][info.posy];

		state.log("node: " + start_node + " square:" + q);

		// The display flag was cleared and redisplayed above, and is re-enabled only once the
		// arrays are rebuilt.
		state.quabenex.setFlagDisplayShortestPath(true);
		state.shortestPathStart();
		prepare_next_expansion_Ori(start_node.node);
		state.shortestPathEnd();
		state.log("Shortest path finished");
	}
}
