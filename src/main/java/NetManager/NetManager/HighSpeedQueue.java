/*
 * A FIFO queue kept as a linked list that always ends in one empty node, with every operation
 * locked on the queue object.
 */
package NetManager.NetManager;

public class HighSpeedQueue <T>{

    private class Node <T> {
        Object request = null;
        Node next  = null;
    }

    private Node head;
    private Node tail;

    public HighSpeedQueue(){
        // One shared empty node, so the queue is empty exactly when head and tail are the same
        // node.
        head = tail = new Node();
    }

    public void enqueue(T wr){
        synchronized (this){
            tail.next = new Node();
            // The old empty tail takes the item, and the new node becomes the empty tail.
            tail.request = wr;
            tail = tail.next;
        }
    }

    @SuppressWarnings("unchecked")
    public T dequeue(){
        synchronized (this){
            if( tail == head){
                // Null also comes back for an enqueued null.
                return null;
            }

            T fm = (T)head.request;
            head = head.next;
            return fm;
        }
    }

    public boolean isNotEmpty(){
        synchronized (this){
            return head != tail;
        }
    }

    public boolean isEmpty(){
        synchronized (this){
            return head == tail;
        }
    }

    public void clear(){
        synchronized (this){
            // Moving head to the empty tail node drops all queued items.
            this.head=this.tail;

        }
    }

}
