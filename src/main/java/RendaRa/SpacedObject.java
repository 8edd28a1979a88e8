/*
 * Base for anything the spacer can place along one axis: subclasses map size and position to a
 * field of the wrapped object, and prev and next link the objects grouped in one cluster.
 */
package RendaRa;

public abstract class SpacedObject<T>{
	SpacedObject<T> prev;
	SpacedObject<T> next;
	T object;
	public SpacedObject(T object) {
		this.object=object;
	}
	public T getObject() {
		return (object);
	}
	public abstract int getSortValue();
	public abstract int getSize();
	public abstract int getDistance();
	public abstract void setDistance(int distance);
	public void clear() {
	}
	void degradeChain() {
		if (this.prev!=null)
			this.prev.next=null;
		this.prev=null;
		SpacedObject<T> tmp=this.next;
		while (tmp!=null) {
			SpacedObject<T> following=tmp.next;
			if (tmp.prev!=null)
				tmp.next=null;
			tmp=following;
		}
	}
}
