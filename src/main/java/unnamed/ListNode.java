/*
 * Singly linked node holding a value and a link to the next node, read and written through static
 * accessors whose setters return the value just stored.
 */
package unnamed;

final class ListNode {

    private Object value;
    private ListNode next;

	private ListNode(Queue list, byte marker) {
	}

	static Object getValue(ListNode node) {
		return node.value;
	}

	ListNode(Queue list) {
		this(list, (byte) 0);
	}

	static Object setValue(ListNode node, Object obj) {
		return node.value = obj;
	}

	static ListNode setNext(ListNode node, ListNode next) {
		return node.next = next;
	}

	static ListNode getNext(ListNode node) {
		return node.next;
	}
}
