package RendaRa;

/**
 * A run of objects packed edge to edge, linked in both directions to its neighbouring clusters;
 * min is the top edge and size the packed height.
 */
class Cluster {
	Cluster prevCluster;
	Cluster nextCluster;
	SpacedObject firstSO;
	SpacedObject lastSO;
	int size=0;
	int min=0;
	private int max=0;

	public Cluster(SpacedObject o) {
		// Links left from an earlier spacing of the same objects would join them to other clusters.
		o.prev=null;
		o.next=null;
		firstSO=o;
		lastSO=o;
		size=o.getSize();
		min=o.getDistance();
		max=min+size;
	}

	public int getMin() {
		return min;
	}
	public void setMin(int min) {
		this.min=min;
		max=min+max;
	}

	public int getMax() {
		// Derived from min and size rather than the max field, so it stays correct after min is
		// reassigned directly.
		return min+size;
	}

	public void append(Cluster cluster) {
		mergeClusters(this,cluster);
	}
	public void appendTo(Cluster cluster) {
		mergeClusters(cluster,this);
	}
	
	/**
	 * Lays the items out back to back from min, e.g. min 10 with sizes 4 and 6 places them at 10
	 * and 14.
	 */
	public void commitDistances() {
		if (firstSO==null)
			return;

		firstSO.setDistance(min);
		SpacedObject curr=firstSO.next;
		while(curr!=null) {
			curr.setDistance(curr.prev.getDistance()+curr.prev.getSize());
			curr=curr.next;
		}
	}
	/*
 receiver- cluster that is receiving the items from the donor- receiver survives 
 donor- cluster that is giving its items away to the receiver- donor is orphaned
	 */
	private static void mergeClusters(Cluster receiver,Cluster donor) {
		// Merging a cluster with itself would link its list to itself, so that case is ignored.
		if (receiver==donor)
			return;

		SpacedObject donorFirst=donor.firstSO;
		SpacedObject donorLast=donor.lastSO;

		if (donorFirst==null)
			return;

		if (donorLast==null)
			return;

		// Move nodes from donor supercluster into this supercluster
		if (receiver.firstSO==null) {
			// Take the donor's items and make them our own
			receiver.firstSO=donorFirst;
			receiver.lastSO=donorLast;
		}
		else {
			// Append the donor's items to the end of our own
			donorFirst.prev=receiver.lastSO;
			receiver.lastSO.next=donorFirst;
			receiver.lastSO=donorLast;
		}
		receiver.size+=donor.size;
		receiver.max+=donor.size;

		// Dispose of the donors items
		donor.firstSO=null;
		donor.lastSO=null;
		donor.size=0;

		// Remove the donor from the cluster chain
		receiver.nextCluster=donor.nextCluster;
		if (receiver.nextCluster!=null)
			receiver.nextCluster.prevCluster=receiver;

		donor.prevCluster=null;
		donor.nextCluster=null;
	}

	public static void link(Cluster c1,Cluster c2) {
		// Detaches the old neighbours first so no cluster is left pointing at one that no longer
		// points back.
		if (c1.nextCluster!=null)
			c1.nextCluster.prevCluster=null;
		if (c2.prevCluster!=null)
			c2.prevCluster.nextCluster=null;
		c1.nextCluster=c2;
		c2.prevCluster=c1;
	}

	public void clear() {
		dispose(this);
	}

	/**
	 * Walks forward from c only, unlinking each cluster as it goes; clusters before c are left as
	 * they are.
	 */
	private static void dispose(Cluster c) {
		Cluster currC=c;
		while(currC!=null) {
			if (currC.firstSO!=null) {
				currC.firstSO.clear();
				currC.firstSO=null;
			}
			currC.lastSO=null;

			if (currC.nextCluster==null) {
				break; // we're done disposing...
			}
			else {
				Cluster nextC=currC.nextCluster;
				currC.nextCluster=null;
				currC=nextC;
				currC.prevCluster=null;
			}
		}
	}
}
