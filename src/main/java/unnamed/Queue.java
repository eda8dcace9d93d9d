/*
 * First-in first-out queue kept as a singly linked list: enqueue appends at the tail, dequeue
 * removes from the head, and size counts the items held.
 */
package unnamed;

public final class Queue

{

	private ListNode head;

	private ListNode tail;

	private int size;
	
	public Queue() {
        head = null; tail = null;
    }
	
	private boolean isEmpty() { if (head == null) return true; else return false; }
	
	public int size() { return size; }
	
	public void enqueue(Object item) {
        ListNode node = new ListNode(this); ListNode.setValue(node, item);
        if (isEmpty()) { head = node; tail = node; }
        else { ListNode.setNext(tail, node); tail = node; } size ++;
    }
    
    public Object dequeue() throws RuntimeException {
        if (isEmpty()) { throw new RuntimeException("Queue underflow"); }
        Object value = ListNode.getValue(head); head = ListNode.getNext(head); size --;
        // Clearing tail when the last item leaves makes the next enqueue set both ends again.
        // Dequeue on an empty queue throws.
        if (isEmpty()) tail = null; return value;
    }
    
    public void clear() { head = null; tail = null; size = 0; }

	

}
