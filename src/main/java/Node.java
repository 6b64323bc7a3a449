/**
 * Singly linked key/value node; value and hits are volatile, hits starting at zero.
 */
public class Node 
{
	Object key;
	
	public volatile Object value;
	Node next;
	public int rank;
	
	int sizeE;
	public volatile int hits;
	int sizeF;
	
	
	public Node() 
	{
		hits = 0;
	}
}
