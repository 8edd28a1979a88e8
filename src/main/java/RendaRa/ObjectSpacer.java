/*
 * Spreads objects along one axis inside a range so that none overlap. Each object starts as its
 * own cluster in a chain, either the static chain fed by add or a fresh chain built from a list.
 * Spacing merges overlapping neighbours until a pass makes no merge, then writes the positions
 * back. The static state is shared by every caller, and the no-argument spaceObjects uses the
 * range last given to setMinMax, which is 0 to 0 before any call.
 */
package RendaRa;

import java.util.ArrayList;
import java.util.Comparator;

public class ObjectSpacer {
private static int min=0;
private static int max=0;
private static Cluster root;
private static Cluster last;
private static int count = 0;

public static final int NONE = 0;
public static final int ASCENDING = 1;
public static final int DESCENDING = 2;

public ObjectSpacer() {}

public static void clearList() {
	if (root != null)
		last = null;
	if (root != null) {
		root.clear();
		root = null;
	}
	last = null;
	count = 0;
}
public static void setMinMax(int newMin, int newMax) {
	min = newMin;
	max = newMax;
}
public static void add(SpacedObject o) {
	Cluster c = new Cluster(o);

	if (root == null) {
		root = c;
		last = root;
	} else {
		last.nextCluster=c;
		c.prevCluster=last;
		last = c;
	}
	count++;
}
public static int getItemCount() {
	return (count);
}
// comparator for ascending sort
static Comparator ascendingSort = (o1, o2) -> {
	SpacedObject f1 = (SpacedObject) o1;
	SpacedObject f2 = (SpacedObject) o2;

	int s1 = f1.getSortValue();
	int s2 = f2.getSortValue();
	if (s1<s2)
		return -1;
	else if (s1>s2)
		return 1;
	else
		return 0;
};
// comparator for decending sort
static Comparator descendingSort = (o1, o2) -> {
	SpacedObject f1 = (SpacedObject) o1;
	SpacedObject f2 = (SpacedObject) o2;

	int s1 = f1.getSortValue();
	int s2 = f2.getSortValue();
	if (s1>s2)
		return -1;
	else if (s1<s2)
		return 1;
	else
		return 0;
};

public static void spaceObjects() {
	spaceClusters(root,min,max);
}

public static void spaceObjects(int min,int max) {
	spaceClusters(root,min,max);
}

/**
 * Works on its own chain and leaves the static one alone; the stable list sort keeps equal sort
 * values in list order, and an unknown sortType sorts nothing, like NONE.
 */
public static void spaceObjects(ArrayList<SpacedObject> list, int minDist, int maxDist,int sortType) {
	if (list==null || list.isEmpty())
		return;

	switch(sortType) {
		case NONE:
			break;

		case ASCENDING:
			list.sort(ascendingSort);
			break;

		case DESCENDING:
			list.sort(descendingSort);
			break;
	}
	Cluster outRoot=getClusterChain(list);
	spaceClusters(outRoot,minDist,maxDist);
}

private static Cluster getClusterChain(ArrayList<SpacedObject> list) {
	Cluster outRoot=new Cluster(list.get(0));
	Cluster current=outRoot;
	for (int x=1;x<list.size();x++) {
		Cluster.link(current,new Cluster(list.get(x)));
		current=current.nextCluster;
	}
	return(outRoot);
}

private static void spaceClusters(Cluster root,int minDist,int maxDist) {
	boolean shiftedClusters=false;

	// Handle any clusters that have drifted out of boundaries
	Cluster curr=root;
	while(curr!=null) {
		if (curr.min<minDist)
			curr.min=minDist;
		else if (curr.getMax()>maxDist){
			curr.min=maxDist-curr.size;
		}
		if (curr.nextCluster!=null) {
			if (curr.nextCluster.min<minDist)
				curr.nextCluster.min=minDist;
			else if (curr.nextCluster.getMax()>maxDist)
				curr.nextCluster.min=maxDist-curr.nextCluster.size;

			// Neighbours that merely touch are not merged. With range 0 to 100, a cluster at 10 of
			// size 20 ends at 30, past the next one's start at 25 (size 10, end 35); the merged
			// cluster of size 30 is centred on (10+35)/2=22, so it starts at 7. A cluster larger
			// than the range starts at maxDist minus its size, below minDist.
			if (curr.getMax()>curr.nextCluster.min) {
				shiftedClusters=true;
				int midX=(curr.min+curr.nextCluster.getMax())/2;
				curr.append(curr.nextCluster);
				curr.min=Math.min(Math.max(midX-curr.size/2,minDist),maxDist-curr.size);
			}
		}

		curr=curr.nextCluster;
	}
	// Each merge removes a cluster, so passes repeat at most once per merge; a merged cluster
	// meets its new neighbour only in the next pass.
	if (shiftedClusters)
		spaceClusters(root,minDist,maxDist);
	else {
		// Commit any changes since last calling group was queried
		curr=root;
		while(curr!=null) {
			curr.commitDistances();
			curr=curr.nextCluster;
		}
	}

}

}
